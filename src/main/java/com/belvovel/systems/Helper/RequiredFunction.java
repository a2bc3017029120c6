/*
 * Groups stateless helpers for activities: network checks, reading the status field of a JSON
 * reply, opening a local file through the FileProvider, queueing a download, and testing whether a
 * file lies under a folder. Each call is independent of the others.
 */
package com.belvovel.systems.Helper;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class RequiredFunction {

    /**
     * Reports not connected both when getting the connectivity service throws and when there is no
     * active network.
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

    public boolean isNetConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns the string under the key response, turning any capitalisation of failure into
     * lowercase. For example, {"response":"FAILURE"} gives failure and {"response":"ok"} gives ok,
     * while text that is not a JSON object, or lacks the key, gives null.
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

    /**
     * Opens a downloaded file (syllabus, study material) through the FileProvider, with a MIME
     * type chosen from its name.
     */
    public void openFile(Activity activity, File file) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority.
        Uri return_uri = FileProvider.getUriForFile(activity,
                "com.belvovel.systems.provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Matching tests for a substring anywhere in the URI, and the first branch that matches
        // wins. So notes.pdf.txt opens as PDF, .docx is caught by the .doc test, and .png is sent
        // as image/jpeg.
        if (return_uri.toString().contains(".doc") || return_uri.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(return_uri, "application/msword");
        } else if (return_uri.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(return_uri, "application/pdf");
        } else if (return_uri.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(return_uri, "image/gif");
        } else if (return_uri.toString().contains(".jpg") || return_uri.toString().contains(".jpeg") || return_uri.toString().contains(".png")) {
            // JPG file
            intent.setDataAndType(return_uri, "image/jpeg");
        } else if (return_uri.toString().contains(".txt")) {
            // Text file
            intent.setDataAndType(return_uri, "text/plain");
        } else {
            intent.setDataAndType(return_uri, "*/*");
        }
        // setFlags clears any earlier flags before NEW_TASK is added. The read grant lets the
        // viewing app open the provider URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Hands the file's address to DownloadManager, which saves it in 360Track.
     */
    public void download(Activity activity, String url, String downloadDoc) {
        // The title is the last path segment, so .../files/notes.pdf gives notes.pdf. Because
        // split drops trailing empty parts, a URL ending in / uses the segment before it, and any
        // query string stays in the title.
        String[] a = url.split("/");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("Downloading File");
        request.setTitle(a[a.length - 1]);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setDestinationInExternalPublicDir("/360Track/", downloadDoc);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    public boolean isInsideFolder(File base, File file) {
        try {
            // Canonical paths resolve .. and symbolic links, and the added separator stops
            // /data/app2 from matching a base of /data/app. The base folder itself, and any
            // IOException, give false.
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

}
