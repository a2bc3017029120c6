package com.belvovel.systems.ParentApp;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.belvovel.systems.AppServices.Service1;
import com.belvovel.systems.AppServices.Service2;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Intro screen that opens MainActivity after five seconds and then closes itself; leaving it
 * earlier cancels that.
 */
public class AfterLogin extends AppCompatActivity {
    private RequiredFunction rf;
    TextView t2;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_page);
        // The font is loaded from assets; if the file is missing, this call throws.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        t2 = (TextView) findViewById(R.id.t2);
        t2.setTypeface(typeface);

        rf = new RequiredFunction();

        // Both services start only if a network is connected at this moment; otherwise they are
        // not started here.
        if (rf.isConnected(AfterLogin.this)) {
            startService(new Intent(AfterLogin.this, Service1.class));
            startService(new Intent(AfterLogin.this, Service2.class));
        }

        timer = new Timer();
        // run() executes once, on the Timer's own background thread rather than the main thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // run on another thread
                Intent intent = new Intent(AfterLogin.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        // start it
        timer.schedule(timerTask, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the intro (back, or a rotation that makes it anew) drops this schedule
        timer.cancel();
        super.onDestroy();
    }
}
