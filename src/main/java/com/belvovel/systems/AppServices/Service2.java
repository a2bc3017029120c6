/*
 * Refreshes the notice and class routine tables by reusing Service1's post, pending counter and
 * stop logic, with its own start step that reads only the student id and institute code. Unlike
 * Service1, each handler deletes its table as soon as the answer parses as JSON, so an empty array
 * or object still clears the stored rows.
 */
package com.belvovel.systems.AppServices;

import android.content.Intent;

import com.android.volley.Response;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Refreshes the notice and class routine tables in the background, through Service1's requests,
 * then stops itself once both have answered.
 */
public class Service2 extends Service1 {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPrefs sp = new SharedPrefs(getApplicationContext());
        student_id = sp.GetPreferencesStudentId();
        institute_code = sp.GetPreferencesInstituteCode();

        Map<String, String> params = new HashMap<String, String>();
        // One map serves both requests, so both send the same student_id form field.
        params.put("student_id", student_id);
        post("GetAllNotice", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getObjectNotice(response);
            }
        });
        post("GetClassRoutine", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                getObjectClassRoutine(response);
            }
        });
        return START_NOT_STICKY;
    }

    public void getObjectNotice(String response) {
        try {
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            JSONArray array = new JSONArray(response);
            // The delete follows a successful parse of the array. An answer that is not a JSON
            // array leaves the old notices in place, while "[]" clears them.
            db.deleteNotice();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String title = object.getString("title");
                String notice = object.getString("notice");
                String date = object.getString("date");
                db.saveNotice(new NoticeBoardBean(title, notice, date));
            }
        } catch (Exception e) {
        }
    }

    public void getObjectClassRoutine(String response) {
        try {
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            // The answer is keyed by day, then by period.
            JSONObject obj = new JSONObject(response);
            // An empty outer object also has null names(), so the next line throws after this
            // delete, and the catch ends the refresh with the table empty.
            db.deleteClassRoutine();
            // names() lists the day keys; copying them through toString gives an array the loop
            // can index.
            JSONArray names = new JSONArray(obj.names().toString());
            for (int i = 0; i < names.length(); i++) {
                JSONObject dayObj = obj.getJSONObject(names.getString(i));
                // An empty day object has null names(), so that day adds no rows and the loop
                // moves on.
                if (dayObj.names() == null) {
                    continue;
                }
                JSONArray lectureNos = new JSONArray(dayObj.names().toString());
                for (int j = 0; j < lectureNos.length(); j++) {
                    JSONObject temp = dayObj.getJSONObject(lectureNos.getString(j));
                    // The day and period keys are stored as text. For
                    // {"D1":{"1":{...},"2":{...}},"D2":{}} this saves two rows, both with day D1
                    // and with lecture_no 1 and 2, and D2 is skipped.
                    String day = names.get(i).toString();
                    String lecture_no = lectureNos.get(j).toString();
                    String time_start = temp.getString("time_start");
                    String time_start_min = temp.getString("time_start_min");
                    String time_end = temp.getString("time_end");
                    String time_end_min = temp.getString("time_end_min");
                    String subject = temp.getString("subject");
                    String day_no = temp.getString("day_no");
                    // The hour values are passed before the two minute values here, unlike the
                    // order they are read in above.
                    db.saveClassRoutine(new ClassRoutineBean(time_start, time_end, time_start_min, time_end_min, subject, day, lecture_no, day_no));
                }
            }
        } catch (Exception e) {
        }
    }
}
