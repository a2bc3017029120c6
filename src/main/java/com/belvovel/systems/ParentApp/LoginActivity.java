/*
 * Collects a username, password and institute code, then posts them with the app version and
 * push-notification player id to that institute's login service. On success it stores the returned
 * profile in the "360Parent" preferences and opens AfterLogin. The click handler checks
 * connectivity and non-empty fields, and CheckLogin then disables the inputs and queues a Volley
 * request. On each failure path, showJSON or the error listener re-enables the inputs, so any new
 * exit path must do the same.
 */
package com.belvovel.systems.ParentApp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.onesignal.OneSignal;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Form field names the login service expects for the credentials.
     */
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";
    private SharedPreferences prefs;
    Button login;
    EditText username,password,institute_code;
    SharedPreferences sharedpreferences;
    RequiredFunction rf = new RequiredFunction();
    ProgressBarHandler handle;
    String authentication_key,device_type,version_code,version_name,version;
    SharedPreferences oneSignalsheardpref;
    private String prefName = "Temp";
    /**
     * Counts back presses; it is never reset, so after the first press every later back press goes
     * to the home screen.
     */
    int backButtonCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Sets up push notifications so they appear as system notifications even while the app is
        // in the foreground, and unsubscribes the device when the user disables notifications.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        handle=new ProgressBarHandler(this);

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/blogger_sans.ttf");
        login=(Button) findViewById(R.id.loginButton);
        login.setTypeface(custom_font);
        username=(EditText)findViewById(R.id.username);
        username.setTypeface(custom_font);
        password=(EditText)findViewById(R.id.password);
        password.setTypeface(custom_font);
        institute_code=(EditText)findViewById(R.id.institute_code);
        institute_code.setTypeface(custom_font);

        // The file that receives the logged-in profile in showJSON.
        sharedpreferences = getSharedPreferences("360Parent", Context.MODE_PRIVATE);
        prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                version_code = String.valueOf(10003);
                version = "3.1";
                // The sent name carries a leading space, giving " 3.1".
                version_name=" "+version;
                device_type="Android";
                oneSignalsheardpref = getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
                // Push player id stored by OneSignal; an empty string is sent when none has been
                // stored yet.
                authentication_key= oneSignalsheardpref.getString("GT_PLAYER_ID", "");

                prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
                if(rf.isConnected(LoginActivity.this)){

                    // All three fields must be non-empty; the check compares with "" only, so
                    // whitespace-only input passes.
                    if(!username.getText().toString().equals("") && !password.getText().toString().equals("") && !institute_code.getText().toString().equals("")){
                        try {
                            handle.show();
                            // The institute code is URI-encoded because it becomes a path segment
                            // in CheckLogin's URL; for example "my school" becomes "my%20school".
                            CheckLogin(username.getText().toString(), password.getText().toString(),Uri.encode(institute_code.getText().toString()),version_name,version_code,device_type,authentication_key);

                        } catch (Exception e) {
                        }
                    }else {
                        handle.hide();
                        institute_code.setEnabled(true);
                        username.setEnabled(true);
                        password.setEnabled(true);
                        login.setClickable(true);
                        login.setFocusable(true);
                        Toast.makeText(getApplicationContext(), "Incorrect Username or Password or Indtitute code", Toast.LENGTH_LONG).show();
                    }
                }else{
                    try{
                        Toast.makeText(getApplicationContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }catch (Resources.NotFoundException notfnd ){
                    }
                }
            }
        });

    }

    //  method to autheticate the user
    private void CheckLogin(final String userName, final String pass, final String instituteCode, final String version_name, final String version_code, final String device_type, final String authenticationkey) {
        String url = "http://"+URL.login+"/"+instituteCode+"/services/parentapp/user_parent_login.php";
        // Inputs and the button stay disabled while the request is pending, which prevents a
        // second submission.
        institute_code.setEnabled(false);
        username.setEnabled(false);
        password.setEnabled(false);
        login.setClickable(false);
        login.setFocusable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showJSON(response,instituteCode);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try{
                            handle.hide();
                            institute_code.setEnabled(true);
                            username.setEnabled(true);
                            password.setEnabled(true);
                            login.setClickable(true);
                            login.setFocusable(true);
                            // Any network failure, timeouts included, is reported as poor internet
                            // after the form is unlocked.
                            Toast.makeText(LoginActivity.this, R.string.poor_internet, Toast.LENGTH_LONG).show();
                        }catch (Resources.NotFoundException notfnd) { }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put(KEY_USERNAME, userName);
                map.put(KEY_PASSWORD, pass);
                map.put("version_code", version_code);
                map.put("version_name", version_name);
                map.put("device_type", device_type);
                map.put("authentication_key", authenticationkey);
                return map;
            }

        };
        AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
    }

    private void showJSON(String response,String instituteCode){
        // checkResponse returns "failure" for a rejected login; any other value is treated as JSON
        // text holding the profile.
        String error_status=rf.checkResponse(response,this);
        if(error_status.equals("failure")){
            try {
                handle.hide();
                institute_code.setEnabled(true);
                username.setEnabled(true);
                password.setEnabled(true);
                login.setClickable(true);
                login.setFocusable(true);
                Toast.makeText(LoginActivity.this, R.string.invalid_username_password, Toast.LENGTH_SHORT).show();
            } catch(Exception E) { }
        }else {
            String parent_id="",student_id="",parent_name="",student_name="",un="",pwd="",address="",phone="",class_id="",section_id="",section_name="",class_name="",school_name="";
            try {
                // Every key must be present; a missing one throws before the editor is created, so
                // nothing is written.
                JSONObject jdata = new JSONObject(error_status);
                parent_id = jdata.getString("student_id");
                student_id = jdata.getString("student_id");
                parent_name = jdata.getString("name");
                student_name = jdata.getString("student_name");
                un = jdata.getString("username");
                pwd = jdata.getString("password");
                address = jdata.getString("address");
                phone = jdata.getString("phone");
                class_id = jdata.getString("class_id");
                section_id = jdata.getString("section_id");
                section_name = jdata.getString("section_name");
                class_name = jdata.getString("class_name");
                school_name = jdata.getString("school_name");

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("parent_id", parent_id);
                editor.putString("student_id", student_id);
                editor.putString("parent_name", parent_name);
                editor.putString("student_name", student_name);
                editor.putString("username",un);
                editor.putString("password",pwd);
                editor.putString("institute_code",instituteCode);
                editor.putString("address", address);
                editor.putString("phone", phone);
                editor.putString("class_id", class_id);
                editor.putString("section_id", section_id);
                // Stored as the string "true", not a boolean.
                editor.putString("loginStatus", "true");
                editor.putString("section_name", section_name);
                editor.putString("class_name", class_name);
                editor.putString("school_name", school_name);


                // commit writes synchronously, so AfterLogin can read these values as soon as it
                // starts.
                editor.commit();
                handle.hide();

            } catch (JSONException e) {
                Log.d("dvgjzsedcx", "" + e);
                handle.hide();
                institute_code.setEnabled(true);
                username.setEnabled(true);
                password.setEnabled(true);
                login.setClickable(true);
                login.setFocusable(true);
                Toast.makeText(LoginActivity.this, R.string.poor_internet, Toast.LENGTH_LONG).show();
                return;
            }
            // Reached only after the profile has been committed; the inputs stay disabled because
            // the user leaves this screen.
            startActivity(new Intent(LoginActivity.this,AfterLogin.class));

        }
    }
    @Override
    public void onBackPressed() {
        // The second press sends a HOME intent, which moves the app to the background rather than
        // ending its process.
        if (backButtonCount >= 1) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            try {  Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_SHORT).show();
                backButtonCount++;
            } catch (Exception e) { }
        }
    }
}
