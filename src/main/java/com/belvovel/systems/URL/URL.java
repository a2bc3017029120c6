/*
 * Activity subclass holding shared static address strings.
 */
package com.belvovel.systems.URL;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public class URL extends AppCompatActivity {
    public String institute_code;
    public static String ip = "fleetapp.example/";
    public static String login = "fleetapp.example";
    /**
     * Takes the value of ip when the class loads, so later reassigning ip does not change
     * document.
     */
    public static String document = ip;

    Context context;
}
