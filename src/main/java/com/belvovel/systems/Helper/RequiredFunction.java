package com.belvovel.systems.Helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RequiredFunction {

    /**
     * Any exception while reading the network state is swallowed and the method returns false. An
     * error therefore looks the same as having no connection.
     */
    public boolean isConnected(Activity activity) {
        ConnectivityManager connectivityManager;
        NetworkInfo activeNetInfo = null;
        Boolean isConnected = false;
        try {
            connectivityManager = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        if (activeNetInfo != null) {
            isConnected = activeNetInfo.isConnected();
        }
        return isConnected;
    }

    /**
     * Unlike isConnected, this method does not catch exceptions.
     */
    public boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the "response" value, or null when s is not a JSON object or has no such key. Any
     * case of "failure" comes back in lowercase; for example, "FAILURE" becomes "failure". Other
     * values are returned unchanged.
     */
    public String checkResponse(String s, Activity context) {
        String response = null;
        try {
            JSONObject obj = new JSONObject(s);
            response = obj.getString("response");
            if (response.equalsIgnoreCase("failure")) {
                response = "failure";
            } else {
                response = obj.getString("response");
            }
            return response;
        } catch (JSONException e1) {
            return response;
        }
    }

}
