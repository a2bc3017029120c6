/*
 * Runs as a started service that reads the student's ids from SharedPrefs and posts two form
 * requests through the shared Volley queue. When the answers arrive, it replaces the attendance
 * and homework tables in the local database with the rows from the JSON arrays. post counts each
 * request into pending, and both the success and the error path count it back out, so stopSelf
 * comes only after both requests have answered. Service2 reuses the same fields, post and counter
 * with other endpoints.
 */
package com.belvovel.systems.AppServices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.SharedPrefs;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.URL.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the attendance and homework tables in the background, then stops itself once both
 * requests have answered.
 */
public class Service1 extends Service {
    /**
     * These are filled in onStartCommand before any post, because post builds the URL from
     * institute_code at the time of the call.
     */
    String student_id, class_id, section_id, institute_code;
    /**
     * Counts requests sent but not yet answered. For the two posts below it goes 0, 1, 2, then
     * back to 1 and 0, and stopSelf runs at 0.
     */
    int pending = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPrefs sp = new SharedPrefs(getApplicationContext());
        student_id = sp.GetPreferencesStudentId();
        class_id = sp.GetPreferencesClassID();
        section_id = sp.GetPreferencesSectionID();
        institute_code = sp.GetPreferencesInstituteCode();

        Map<String, String> params = new HashMap<String, String>();
        params.put("student_id", student_id);
        // Both posts are queued before any answer comes. Volley delivers answers on the main
        // thread after this method returns, so pending reaches 2 before the first decrement.
        post("GetAllAttendance", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getObjectAttendance(response);
            }
        });

        params = new HashMap<String, String>();
        params.put("class_id", class_id);
        params.put("section_id", section_id);
        post("GetAllHomework", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getObjectHomework(response);
            }
        });
        // If the process is killed, the system does not restart the service on its own; the
        // refresh waits for the next start.
        return START_NOT_STICKY;
    }

    /**
     * Posts the form to the school's endpoint and hands the answer to the handler. Each request
     * counts once, whatever its outcome; the last one to answer stops the service.
     */
    void post(String name, final Map<String, String> params, final Response.Listener<String> handler) {
        pending++;
        String url = "http://" + URL.ip + institute_code + "/services/parentapp/" + name + ".php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The handler runs before requestDone, so the table write finishes before
                        // the service may stop. The handlers catch their own exceptions, so
                        // requestDone is still reached.
                        handler.onResponse(response);
                        requestDone();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestDone();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form body of the POST.
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    private void requestDone() {
        pending--;
        if (pending <= 0) {
            stopSelf();
        }
    }

    public void getObjectAttendance(String response) {
        try {
            ArrayList<AttendanceBean> results = new Parser().parseAttendancebean(response);
            JSONArray jsonArray = new JSONArray(response);
            // The parser's list only decides whether to refresh; the rows saved come from the raw
            // array. An empty answer leaves the stored attendance as it was, while a non-empty one
            // deletes all rows first.
            if (results.size() > 0) {
                DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
                db.deleteAttendance();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws if a key is missing, which ends the loop after the delete
                    // with only the rows saved so far.
                    String date = object.getString("attendance_date");
                    String in_time = object.getString("in_time");
                    String out_time = object.getString("out_time");
                    String status = object.getString("status");
                    db.saveAttendance(new AttendanceBean(date, in_time, out_time, status));
                }
            }
        } catch (Exception e) {
        }
    }

    public void getObjectHomework(String response) {
        try {
            ArrayList<HomeworkBean> results = new Parser().parseHomeworkBean(response);
            JSONArray a = new JSONArray(response);
            // This is the same gate as for attendance: only a non-empty parse clears and rewrites
            // the homework table.
            if (results.size() > 0) {
                DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
                db.deleteHomework();
                for (int i = 0; i < a.length(); i++) {
                    JSONObject obj = a.getJSONObject(i);
                    String date = obj.getString("date");
                    String date1 = obj.getString("date1");
                    String title = obj.getString("title");
                    String description = obj.getString("description");
                    String file_name1 = obj.getString("file_name1");
                    String file_name2 = obj.getString("file_name2");
                    String file_name3 = obj.getString("file_name3");
                    String file_name4 = obj.getString("file_name4");
                    String subject_name = obj.getString("subject_name");
                    // The nine values go in the constructor's order, with subject_name last.
                    db.saveHomework(new HomeworkBean(date, date1, title, description, file_name1, file_name2, file_name3, file_name4, subject_name));
                }
            }
        } catch (Exception e) {
        }
    }
}
