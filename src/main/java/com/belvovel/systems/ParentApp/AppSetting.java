/*
 * Settings screen for the parent app that also runs a full refresh of the student's locally stored
 * data. Tapping the sync icon clears the stored sync date and queues twelve Volley POST requests
 * to the institute's server. Each response handler parses the JSON and replaces one local table
 * through DbHelperAdapter, mostly by deleting it and then saving one bean per array element. The
 * syllabus handler, whose request is queued last, schedules a five-second delayed step that hides
 * the shared progress dialog and stores and shows the new sync time. onCreate also reads the
 * student's ids from SharedPrefs, which the request URLs and bodies are built from, asks for an
 * advert whose reply can swap the banner image and link, and can show a tap-target tour guarded by
 * a stored flag.
 */
package com.belvovel.systems.ParentApp;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.Bean.ExamListBean;
import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.Bean.FeeDetailBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Bean.LibraryBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Bean.StudyMaterialBean;
import com.belvovel.systems.Bean.SubjectBean;
import com.belvovel.systems.Bean.SyllabusBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;
import com.belvovel.systems.model.LanguageType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on BaseActivity's onCreate having set a layout that contains content_frame and nav_view,
 * and on the inherited actionBarDrawerToggle used in onOptionsItemSelected.
 */
public class AppSetting extends BaseActivity {
    TextView txt, txt1, txt2, txt3;
    CardView settingsCard, teamViewerCard;
    /**
     * The banner image, whose picture and click target start as bundled defaults and may be
     * replaced by showAd.
     */
    ImageView mAdView;
    String date;
    /**
     * Holds the tour flag read from default preferences in onCreate.
     */
    boolean flag1;
    /**
     * Built fresh on every sync tap and hidden only by the delayed step in getObjectsyllabus; that
     * step can rely on it being set because the syllabus request is only ever sent from the sync
     * listener.
     */
    ProgressDialog progressbar;
    ComponentName context;
    /**
     * Used only for the connectivity check that decides whether a sync tap sends anything.
     */
    RequiredFunction rf = new RequiredFunction();
    /**
     * The five ids are copied from SharedPrefs in onCreate and read at send time by the getParams
     * overrides; adImageUrl and adLink hold the first advert from showAd and are read by the
     * banner's click listener when it fires.
     */
    String user_id, student_id, institute_code, class_id, section_id, adImageUrl, adLink;
    /**
     * Each handler replaces its list with the Parser result, but the rows saved to the database
     * are rebuilt from the raw JSON, so these lists do not feed the tables.
     */
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    public ArrayList<AttendanceBean> resultsAttendance = new ArrayList<AttendanceBean>();
    public ArrayList<HomeworkBean> resultsHomework = new ArrayList<HomeworkBean>();
    public ArrayList<SubjectBean> resultsSubject = new ArrayList<SubjectBean>();
    public ArrayList<ClassRoutineBean> resultsclassrouting = new ArrayList<ClassRoutineBean>();
    public ArrayList<StudyMaterialBean> resultsstudy = new ArrayList<StudyMaterialBean>();
    public ArrayList<SyllabusBean> resultssyllabus = new ArrayList<SyllabusBean>();
    public ArrayList<ExamListBean> resultsexam = new ArrayList<ExamListBean>();
    public ArrayList<NoticeBoardBean> resultsNotice = new ArrayList<NoticeBoardBean>();
    public ArrayList<FeeBean> resultsFees = new ArrayList<FeeBean>();
    public ArrayList<LibraryBean> resultsLibrary = new ArrayList<LibraryBean>();
    /**
     * The sync icon starts the refresh; lastSyncedText shows the time stored in the Date_details
     * preferences.
     */
    ImageView syncIcon;
    TextView lastSyncedText;
    private String selectedLanguage;
    LanguageType languageType=new LanguageType();

    /**
     * onCreate declares its own local toolbar, so this field is not assigned by the code here.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout must already be in place, since content_frame is looked up before this
        // screen's layout is inflated into it.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_app_setting, frameLayout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Assumes the drawer menu has at least twelve items; getItem throws for an index past the
        // end.
        navigationView.getMenu().getItem(11).setChecked(true);

        // This local shadows the toolbar field, and it is the one later passed to the tap-target
        // tour.
        Toolbar toolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        Typeface tfregular = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface tfmedium = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans_medium.ttf");

        // The ids are captured once here; if the preferences change while the screen is open,
        // requests keep using these copies, except institute_code, which loadAd reads again.
        SharedPrefs prefs = new SharedPrefs(this.getApplicationContext());
        user_id = prefs.GetPreferencesParentId();
        student_id = prefs.GetPreferencesStudentId();
        institute_code = prefs.GetPreferencesInstituteCode();
        class_id = prefs.GetPreferencesClassID();
        section_id = prefs.GetPreferencesSectionID();
        TextView main_txt_title = (TextView) findViewById(R.id.main_toolbar_title);
        main_txt_title.setText("Setting");
        main_txt_title.setTypeface(tfregular);

        txt = (TextView) findViewById(R.id.txt);
        txt.setTypeface(tfregular);

        txt1 = (TextView) findViewById(R.id.txt1);
        txt1.setTypeface(tfregular);

        txt2 = (TextView) findViewById(R.id.txt2);
        txt2.setTypeface(tfregular);
        // Until showAd installs its own listener, a tap on the banner opens this app's store
        // listing.
        mAdView = (ImageView) findViewById(R.id.adView);
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(browse);
            }
        });

        // loadAd only queues the request, so the next line runs first and shows the bundled
        // placeholder; showAd may later replace both the image and the click target.
        loadAd();
        Glide.with(this).load(R.drawable.ads).into(mAdView);

        lastSyncedText = (TextView) findViewById(R.id.edit1);
        lastSyncedText.setTypeface(tfregular);
        // The sync time is kept under key date in the private Date_details file, written in
        // dd-MMM-yyyy HH:mm form by the syllabus handler's delayed step; the empty default means
        // no completed sync since the last clear, and the label then keeps its layout text.
        SharedPreferences datePrefs = getSharedPreferences("Date_details", Context.MODE_PRIVATE);
        String date_details = datePrefs.getString("date", "");
        if (!date_details.equals("")) {
            lastSyncedText.setText("Last synced on " + date_details);
        }
        // Tapping this icon is the only way the twelve data requests are sent.
        syncIcon = (ImageView) findViewById(R.id.sync);
        syncIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is stored in the field on every tap so the delayed step in
                // getObjectsyllabus can hide it; being cancelable, the user can dismiss it with
                // back while the queued requests keep running.
                progressbar = new ProgressDialog(AppSetting.this);
                progressbar.setMessage("Please wait a moment..");
                progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressbar.setCancelable(true);
                // Without a connection nothing is cleared or requested and only the toast appears.
                if (rf.isConnected(AppSetting.this)) {
                    progressbar.show();

                    // Clearing the whole Date_details file first means the stored time is
                    // rewritten only if the syllabus response gets far enough to schedule its
                    // delayed step; if it doesn't, the file stays empty and the next launch shows
                    // no sync date, while the label on screen keeps its old text.
                    SharedPreferences preferences = getSharedPreferences("Date_details", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.clear();
                    editor.commit();

                    // Requests are only queued here and run concurrently, so their handlers can
                    // run in any order; Volley delivers responses on the main thread, so each
                    // handler finishes before the next starts. Each handler owns one table, except
                    // that the Fees and Fee loaders both fetch GetAllFee.php and both rewrite the
                    // fee table, so whichever reply is handled second decides its rows.
                    GetAttendanceDateAttendance();
                    loadRecyclerViewDataHomework();
                    loadRecyclerViewDataSubject();
                    loadRecyclerViewDataclassrouting();
                    loadRecyclerViewDatastudy();
                    loadRecyclerViewDataExam();
                    loadRecyclerViewDataNotice();
                    loadRecyclerViewDataFees();
                    loadRecyclerViewDataLibrary();
                    loadRecyclerViewDataFee();
                    loadRecyclerViewDataFeeDetails();
                    loadRecyclerViewDataSyllabus();
                }
                else {
                    Toast.makeText(AppSetting.this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        });

        // Opens the system page for this app, where permissions and storage can be managed.
        settingsCard = (CardView) findViewById(R.id.card1);
        settingsCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Targets the app-details page for this package; the catch swallows the failure
                // when no activity can handle the intent, so the tap then does nothing.
                try {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // Opens the store listing of a separate support app through ACTION_VIEW.
        teamViewerCard = (CardView) findViewById(R.id.card2);
        teamViewerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market"));
                startActivity(browse);
            }
        });

        // The tour flag lives in default shared preferences under flagSetting, apart from the
        // Date_details file that a sync clears.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        flag1 = sharedPreferences.getBoolean("flagSetting", true);

        // The tour runs only when flagSetting has been stored as false; a missing key reads as
        // true, so it is skipped by default. Writing true before starting means it is shown at
        // most once per stored false, even if the user cancels it.
        if (!flag1) {
            editor.putBoolean("flagSetting", true).commit();
            // Two targets in order: the toolbar's navigation icon, then the sync icon with
            // explanatory text and custom colours; only finishing the whole sequence shows the
            // toast, while steps and cancels do nothing.
            new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(toolbar, "This is the navigation drawer")
                                    .id(1),TapTarget.forView(findViewById(R.id.sync), "Click here to receive updated information",
                                            "You can download newly added data to your app from here")
                                    .dimColor(android.R.color.transparent)  // Specify a color for the dark circle
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)         // Specify a color for the text
                                    .titleTextColor(R.color.white)
                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
                    Toast.makeText(AppSetting.this, "Congratulations!", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                }
                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {
                }

            }).start();
        }

    }

    /**
     * Each loader follows one pattern: append institute_code straight onto URL.ip to form the host
     * part of the URL, POST form fields from getParams, and pass the body text to a handler. The
     * empty error listener means a failed request leaves that table as it was and shows nothing.
     */
    private void GetAttendanceDateAttendance() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_attendance = "http://" + it + "/services/parentapp/GetAllAttendance.php";
        try {
            // For a POST, Volley sends the map from getParams as a form-encoded body and calls the
            // listener with the raw response text.
            StringRequest postRequestAttendance = new StringRequest(Request.Method.POST, url_view_attendance,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectListAttendance(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // getParams runs when Volley builds the body, so it reads student_id at send
                    // time; attendance is fetched per student.
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            // Every request in this class uses the same tag, json_obj_req, when added to the
            // shared AppController queue.
            AppController.getInstance().addToRequestQueue(postRequestAttendance, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Replaces the attendance table only when Parser yields at least one bean, so an empty array
     * keeps the previous rows; when it does replace them, the rows come from the raw JSON array,
     * not from the parsed beans.
     */
    public void getObjectListAttendance(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsAttendance = p.parseAttendancebean(response);
            // Parsing the array here, before the size check, sends a non-array body into the catch
            // before anything is deleted.
            arr = new JSONArray(response);
            if (resultsAttendance.size() > 0) {
                DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
                db.deleteAttendance();

                arr = new JSONArray(response);
                // Each element must have attendance_date, in_time, out_time and status; getString
                // throws on a missing key after the table was cleared, so for three elements with
                // the second one broken, only the first row is saved.
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject attendanceobj = arr.getJSONObject(j);
                    String attendance_date = attendanceobj.getString("attendance_date");
                    String in_time = attendanceobj.getString("in_time");
                    String out_time = attendanceobj.getString("out_time");
                    String status = attendanceobj.getString("status");
                    db.saveAttendance(new AttendanceBean(attendance_date, in_time, out_time, status));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Homework is keyed by class and section rather than by student, using the ids copied in
     * onCreate.
     */
    private void loadRecyclerViewDataHomework() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_homework = "http://" + it + "/services/parentapp/GetAllHomework.php";
        try {
            StringRequest postRequestHomework = new StringRequest(Request.Method.POST, url_view_homework,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectHomework(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("class_id", class_id);
                    params.put("section_id", section_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestHomework, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Same guard as attendance: the homework table is replaced only when Parser returns at least
     * one bean, and the rows come from the raw array.
     */
    public void getObjectHomework(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsHomework = p.parseHomeworkBean(response);
            arr = new JSONArray(response);
            if (resultsHomework.size() > 0) {
                DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
                db.deleteHomework();
                arr = new JSONArray(response);
                for (int j = 0; j < arr.length(); j++) {
                    JSONObject homeworkobj = arr.getJSONObject(j);
                    String date = homeworkobj.getString("date");
                    String date1 = homeworkobj.getString("date1");
                    String title = homeworkobj.getString("title");
                    String description = homeworkobj.getString("description");
                    String fileName1 = homeworkobj.getString("file_name1");
                    String fileName2 = homeworkobj.getString("file_name2");
                    String fileName3 = homeworkobj.getString("file_name3");
                    String fileName4 = homeworkobj.getString("file_name4");
                    String name = homeworkobj.getString("subject_name");
                    // Nine fields per element, including four file-name slots and subject_name; a
                    // missing key stops the loop after the table has already been cleared.
                    db.saveHomework(new HomeworkBean(date, date1, title, description, fileName1, fileName2,fileName3,fileName4,name));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subjects are fetched per student and handled by getObjectSubject.
     */
    public void loadRecyclerViewDataSubject() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_subjects = "http://" + it + "/services/parentapp/GetAllSubject.php";
        try {
            StringRequest postRequestsubject = new StringRequest(Request.Method.POST, url_view_subjects,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectSubject(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestsubject, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Unlike attendance and homework, subjects are replaced whenever the body parses as a JSON
     * array, so an empty array clears the table and saves nothing.
     */
    public void getObjectSubject(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsSubject = p.parseSubjectBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            arr = new JSONArray(response);
            // Deleting only after the array parse keeps the old subjects when the body is not a
            // JSON array.
            db.deleteSubject();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject subjectobj = arr.getJSONObject(j);
                String name = subjectobj.getString("name");
                String teacher = subjectobj.getString("teacher");
                db.saveSubject(new SubjectBean(name, teacher));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The class routine comes back as a nested object rather than an array, so its handler walks
     * keys instead of indexes.
     */
    private void loadRecyclerViewDataclassrouting() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetClassRoutine.php";
        try {
            StringRequest postRequestclassrouting = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectclassrouting(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestclassrouting, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Each class and section pair holds one object of timing fields and becomes one row, with both
     * ids taken from the keys; for a body mapping class 5 to section A to one timing object, one
     * bean is saved with class_id 5 and section_id A.
     */
    public void getObjectclassrouting(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsclassrouting = p.parseClassRoutineBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            // Response is keyed by class, then by section
            JSONObject obj = new JSONObject(response);
            // The delete follows the object parse, so a body that is not a JSON object keeps the
            // old routine; an empty object makes names() return null, the copy below throws, and
            // the table is left empty.
            db.deleteClassRoutine();
            JSONArray names = new JSONArray(obj.names().toString());
            for (int j = 0; j < names.length(); j++) {
                JSONObject sections = obj.getJSONObject(names.getString(j));
                // A class with no sections is skipped instead of ending the whole import.
                if (sections.names() == null) {
                    continue;
                }
                JSONArray names1 = new JSONArray(sections.names().toString());

                for (int i = 0; i < names1.length(); i++) {
                    JSONObject temp = sections.getJSONObject(names1.getString(i));
                    JSONArray names3 = new JSONArray(temp.names().toString());

                    // These locals shadow the class_id and section_id fields, so the stored ids
                    // are the response keys, not the ids of the logged-in student.
                    String class_id = (names.get(j).toString());
                    String section_id = (names1.get(i).toString());

                    // The start and end values and their _min companions are stored as the strings
                    // sent; the bean takes both starts, then both _min values, so argument
                    // positions differ from read order.
                    String time_start = temp.getString("time_start");
                    String time_start_min = temp.getString("time_start_min");
                    String time_end = temp.getString("time_end");
                    String time_end_min = temp.getString("time_end_min");
                    String subject = temp.getString("subject");
                    String day_no = temp.getString("day_no");
                    db.saveClassRoutine(new ClassRoutineBean(time_start, time_end, time_start_min, time_end_min, subject, class_id, section_id, day_no));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Study material is fetched per student and handled by getObjectstudy.
     */
    private void loadRecyclerViewDatastudy() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllStudyMaterial.php";
        try {
            StringRequest postRequeststudy = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectstudy(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequeststudy, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * The study-material table is cleared whenever the body parses as a JSON array, so an empty
     * array leaves it empty.
     */
    public void getObjectstudy(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsstudy = p.parseStudyMaterialBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            arr = new JSONArray(response);
            db.deleteStudyMaterial();

            for (int j = 0; j < arr.length(); j++) {
                JSONObject studyobj = arr.getJSONObject(j);
                String date = studyobj.getString("date");
                String title = studyobj.getString("title");
                String description = studyobj.getString("description");


                // The JSON key class is saved into the bean's class slot, alongside the download
                // value.
                String class_id = studyobj.getString("class");
                String download = studyobj.getString("download");

                db.saveStudyMaterial(new StudyMaterialBean(date, title, description, class_id, download));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Queued last by the sync tap; its handler is the one that ends the sync.
     */
    private void loadRecyclerViewDataSyllabus() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllSyllabus.php";
        try {
            StringRequest postRequestsyllabus = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectsyllabus(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestsyllabus, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Besides rewriting the syllabus table, this handler is the only place that ends a sync, by
     * scheduling the delayed step below.
     */
    public void getObjectsyllabus(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultssyllabus = p.parseSyllabusBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            arr = new JSONArray(response);
            db.deleteSyllabus();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject syllabusobj = arr.getJSONObject(j);
                String date = syllabusobj.getString("date");
                String title = syllabusobj.getString("title");
                String description = syllabusobj.getString("description");
                String class_id = syllabusobj.getString("class");
                String download = syllabusobj.getString("download");
                db.saveSyllabus(new SyllabusBean(date, title, description, class_id, download));
            }
            // Syllabus is requested last; give the other requests time before finishing the sync
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        // Runs on the thread that created the Handler, the same main thread that
                        // delivers Volley responses, and uses the dialog stored by the sync tap
                        // that queued this request.
                        public void run() {
                            progressbar.hide();
                            // Without an explicit locale the month abbreviation follows the
                            // device's default; the result is a two-digit day, short month,
                            // four-digit year and 24-hour time.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                            String syncDate = dateFormat.format(Calendar.getInstance().getTime());
                            SharedPreferences preferences = getSharedPreferences("Date_details", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("date", syncDate);
                            editor.commit();
                            // commit is synchronous, so reading the key back returns the string
                            // just written, which becomes the label text.
                            String date_details = preferences.getString("date", "");
                            lastSyncedText.setText("Last synced on " + date_details);
                            Toast.makeText(AppSetting.this, "Data synced successfully", Toast.LENGTH_LONG).show();

                        }
                    }, 5000);
        } catch (Exception e) {

        }
    }

    /**
     * Exams are fetched per student; this override alone declares its parameter map with String
     * types.
     */
    private void loadRecyclerViewDataExam() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetExamList.php";
        try {
            StringRequest postRequestexamlist = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectExam(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestexamlist, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Every element must have exam_id, name, date and year; an empty array clears the exam table.
     */
    public void getObjectExam(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsexam = p.parseExamListBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            arr = new JSONArray(response);
            db.deleteExam();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject examobj = arr.getJSONObject(j);
                String exam_id = examobj.getString("exam_id");
                String name = examobj.getString("name");
                String date = examobj.getString("date");
                String year = examobj.getString("year");
                db.saveExam(new ExamListBean(exam_id, name, date, year));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Notices are fetched per student and handled by getObjectNotice.
     */
    public void loadRecyclerViewDataNotice() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_notices = "http://" + it + "/services/parentapp/GetAllNotice.php";
        try {
            StringRequest postRequestnotice = new StringRequest(Request.Method.POST, url_view_notices,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectNotice(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestnotice, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Notice text comes from key notice and its date from date; the table is cleared whenever the
     * body is a JSON array.
     */
    public void getObjectNotice(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsNotice = p.parseNoticeBoardBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            arr = new JSONArray(response);
            db.deleteNotice();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject noticeobj = arr.getJSONObject(j);
                String title = noticeobj.getString("title");
                String notice1 = noticeobj.getString("notice");
                String date1 = noticeobj.getString("date");
                db.saveNotice(new NoticeBoardBean(title, notice1, date1));

            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same GetAllFee.php endpoint and parameters as loadRecyclerViewDataFee; both
     * handlers rewrite the fee table.
     */
    private void loadRecyclerViewDataFees() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllFee.php";
        try {
            StringRequest postRequestfees = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectFees(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestfees, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Ten fields go to FeeBean in the order title, invoice id, amount, status, date, payment date,
     * balance, paid, description, method; balance comes before paid, so reads and constructor
     * arguments must stay aligned by position.
     */
    public void getObjectFees(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsFees = p.parseFeeBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());

            arr = new JSONArray(response);
            db.deleteFee();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject feesobj = arr.getJSONObject(j);
                String title = feesobj.getString("title");
                String invoiceid = feesobj.getString("invoice_id");
                String amount = feesobj.getString("amount");
                String status = feesobj.getString("status");
                String date = feesobj.getString("date");
                String paymentdate = feesobj.getString("payment_sub_date");
                String balancefees = feesobj.getString("balance_fee");
                String paidfees = feesobj.getString("paid_fee");
                String description = feesobj.getString("description");
                String paymentmethod = feesobj.getString("payment_method");

                db.saveFees(new FeeBean(title,invoiceid, amount, status, date,paymentdate,balancefees,paidfees,description,paymentmethod));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Library books are fetched per student from GetAllBook.php and handled by getObjectLibrary.
     */
    private void loadRecyclerViewDataLibrary() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllBook.php";
        try {
            StringRequest postRequestlibrary = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectLibrary(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestlibrary, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * The library table is cleared once the body parses as an array; price and status are kept as
     * the strings sent.
     */
    public void getObjectLibrary(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            resultsLibrary = p.parseLibraryBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            arr = new JSONArray(response);
            db.deleteLibrary();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject libraryobj = arr.getJSONObject(j);
                String name = libraryobj.getString("name");
                String author = libraryobj.getString("author");
                String price = libraryobj.getString("price");
                String status = libraryobj.getString("status");
                db.saveLibrary(new LibraryBean(name, author, price, status));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Second request to GetAllFee.php; its handler reads the same ten keys under shorter names.
     */
    private void loadRecyclerViewDataFee() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllFee.php";
        try {
            StringRequest postRequestfee = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectFee(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestfee, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * The Parser result is discarded here, and the keys are read in a different order than in
     * getObjectFees but passed to FeeBean in the same positions, so both handlers store the same
     * rows for the same reply.
     */
    public void getObjectFee(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            p.parseFeeBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            arr = new JSONArray(response);
            db.deleteFee();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject feeobj = arr.getJSONObject(j);
                String title = feeobj.getString("title");
                String amount = feeobj.getString("amount");
                String status = feeobj.getString("status");
                String date = feeobj.getString("date");

                String paydate = feeobj.getString("payment_sub_date");
                String paymethod = feeobj.getString("payment_method");
                String desc = feeobj.getString("description");
                String inid = feeobj.getString("invoice_id");
                String paid = feeobj.getString("paid_fee");
                String balance = feeobj.getString("balance_fee");

                db.saveFees(new FeeBean(title,inid, amount, status, date,paydate,balance,paid,desc,paymethod));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Payments come from their own endpoint and are stored in the fee detail table.
     */
    private void loadRecyclerViewDataFeeDetails() {
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_topics = "http://" + it + "/services/parentapp/GetAllPayments.php";
        try {
            StringRequest postRequestfeedetails = new StringRequest(Request.Method.POST, url_view_topics,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            getObjectFeeDetails(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestfeedetails, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Parser's result is not kept; the nine payment fields come straight from each array element,
     * and the fee detail table is cleared once the body parses as an array.
     */
    public void getObjectFeeDetails(String response) {
        try {
            Parser p = new Parser();
            JSONArray arr = new JSONArray();
            p.parseFeePymentBean(response);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            arr = new JSONArray(response);
            db.deleteFeeDetail();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject feepymentobj = arr.getJSONObject(j);
                String title = feepymentobj.getString("title");
                String expense_category_id = feepymentobj.getString("expense_category_id");
                String payment_type = feepymentobj.getString("payment_type");
                String invoiceid = feepymentobj.getString("invoice_id");
                String method = feepymentobj.getString("method");
                String description = feepymentobj.getString("description");
                String amount = feepymentobj.getString("amount");
                String year = feepymentobj.getString("year");
                String date = feepymentobj.getString("date");
                db.saveFeesPyment(new FeeDetailBean(title, expense_category_id, payment_type, invoiceid, method, description, amount, year,date));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads institute_code again from SharedPrefs, posts ad_section Setting with domain_name set
     * to that code, and hands the reply to showAd.
     */
    private void loadAd() {
        SharedPrefs prefs = new SharedPrefs(this.getApplicationContext());
        institute_code = prefs.GetPreferencesInstituteCode();
        String tag_json_obj = "json_obj_req";
        String it = URL.ip + institute_code;
        String url_view_ads = "http://" + it + "/services/parentapp/advertise.php";
        try {
            StringRequest postRequestAds = new StringRequest(Request.Method.POST, url_view_ads,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //Parse the server response here.
                            showAd(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map params = new HashMap();
                    params.put("ad_section", "Setting");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(postRequestAds, tag_json_obj);

        } catch (Exception e) {

        }
    }

    /**
     * Uses only the first advert. A dash in ad_image_url or url stands for no value: when both are
     * dashes the store link and bundled image return; otherwise a dash link falls back to the
     * store link and a dash image leaves the current picture. An empty list acts like both dashes.
     */
    public void showAd(String response) {
        ArrayList<AdsBean> Ads = new ArrayList<AdsBean>();

        try {
            Parser p = new Parser();

                Ads = p.parseAdsBean(response);
                // The field takes the parsed list before any check, so it is updated even if a
                // later step throws.
                ads = Ads;
                if (ads.size() > 0) {
                    adImageUrl = ads.get(0).getAd_image_url();
                    Log.d("dsfssjxtrg", "" + Ads.size());

                    adLink = ads.get(0).getUrl();
                    // A null image url or link throws here, and the catch leaves the banner and
                    // listener as they were set in onCreate.
                    if (adImageUrl.equals("-") && (adLink.equals("-"))) {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                                startActivity(browse);
                            }
                        });
                        Glide.with(this).load(R.drawable.ads).into(mAdView);
                    } else {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // adLink is read when the banner is clicked, not when the listener
                                // is set, so it follows the latest showAd result.
                                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                                startActivity(browse);
                            }
                        });
                        if (!adImageUrl.equals("-")) {
                            // Loading with the activity ties the request to this screen's
                            // lifecycle; the fetched picture replaces the placeholder.
                            Glide.with(this).load(adImageUrl).into(mAdView);
                        }
                    }
                } else {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(browse);
                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);
                }

        } catch (Exception e) {

        }
    }


    /**
     * The drawer toggle gets the first look, so the toolbar home button opens or closes the
     * drawer; other items fall through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
