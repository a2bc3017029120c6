/*
 * Shows one student's marks for a single exam inside the drawer layout supplied by BaseActivity,
 * with the exam picked by the exam_id, name and year extras. Marks are read first from the local
 * database through DbHelperAdapter. Only when that list is empty and the device is online does
 * loadRecyclerViewData post the student id to the institute's server. The reply reaches getObject,
 * which replaces the stored marks, reloads them for the current exam and swaps in a new
 * ExamAdapter. Pull-to-refresh repeats the fetch when online, and a TapTargetView tour runs when a
 * stored preference flag is false.
 */
package com.belvovel.systems.ParentApp;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.belvovel.systems.Adapter.ExamAdapter;
import com.belvovel.systems.Bean.ExamBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout calls onRefresh on a pull. The swipe,
 * empty_msg, item and mRecyclerView views are shared by onCreate, getObject and onRefresh, so the
 * later methods rely on onCreate having bound them.
 */
public class ExamActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled by Parser.parseExamBean in getObject; what appears on screen comes from myData
     * instead.
     */
    public ArrayList<ExamBean> results = new ArrayList<>();
    SwipeRefreshLayout swipe;
    DbHelperAdapter db;
    /**
     * Rows returned by AllMarks for exam_id. onCreate and onRefresh choose between the table and
     * the empty message by its size, and getObject replaces it after each download.
     */
    ArrayList<ExamBean> myData;
    /**
     * Set INVISIBLE whenever there are no marks, with empty_msg made visible in its place.
     */
    TableLayout item;
    RequiredFunction rf = new RequiredFunction();
    /**
     * student_id is the only POST parameter and is stamped on each saved ExamBean; institute_code
     * becomes part of the server path; exam_id selects which stored marks are read back.
     */
    String student_id, user_id, institute_code, name, year, exam_id;
    TextView subject, marks, grade, max_marks, empty_msg, exam;
    ImageView mAdView;
    private Toolbar mToolbar;
    /**
     * Copy of the flagExamActivity preference; the tour is shown only when it reads false.
     */
    boolean flag1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated into BaseActivity's content_frame rather than set with
        // setContentView, so the drawer and frame from the base layout stay in place.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_exam, frameLayout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Marks the drawer entry at index 7 as the current screen, which depends on the menu
        // keeping that order.
        MenuItem menuItem = menu.getItem(7);
        menuItem.setChecked(true);

        mAdView = (ImageView) findViewById(R.id.adView);
        // Tapping the banner image opens the app's Play Store listing through ACTION_VIEW.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });

        mAdView.setImageDrawable(getResources().getDrawable(R.drawable.ads));


        // font is applied to the title and table texts; tf, the medium weight, is used only for
        // the exam heading.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans_medium.ttf");

        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        TextView mTitle = (TextView) findViewById(R.id.main_toolbar_title);
        mTitle.setText("Marksheet");
        mTitle.setTypeface(font);

        ImageView imageView = (ImageView) findViewById(R.id.backpress);
        // The toolbar back image starts ExamList and finishes this activity, while the system back
        // key keeps the default back-stack behaviour.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExamActivity.this, ExamList.class));
                finish();
            }
        });


        // These extras come from the launching screen; name must be non-null because it is
        // upper-cased for the heading below.
        name = getIntent().getStringExtra("name");
        year = getIntent().getStringExtra("year");
        exam_id = getIntent().getStringExtra("exam_id");


        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);


        // Parent id, student id and institute code are read from SharedPrefs; of these, only
        // student_id and institute_code feed the request.
        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        user_id = prefs.GetPreferencesParentId();
        student_id = prefs.GetPreferencesStudentId();
        institute_code = prefs.GetPreferencesInstituteCode();

        item = (TableLayout) findViewById(R.id.item);

        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(font);

        subject = (TextView) findViewById(R.id.subject);
        subject.setTypeface(font);

        marks = (TextView) findViewById(R.id.marks);
        marks.setTypeface(font);

        grade = (TextView) findViewById(R.id.grade);
        grade.setTypeface(font);

        max_marks = (TextView) findViewById(R.id.max_marks);
        max_marks.setTypeface(font);

        exam = (TextView) findViewById(R.id.exam);
        exam.setTypeface(tf);
        exam.setText(name.toUpperCase());


        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewExam);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        db = new DbHelperAdapter(this);
        // Cached marks for this exam are shown first; the network is consulted only when none are
        // stored.
        myData = db.AllMarks(exam_id);

        try {
            mRecyclerView.setHasFixedSize(true);
            // The layout manager is set three times in onCreate. This last one, kept in
            // mLayoutManager, is the one in effect and is reused by getObject.
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new ExamAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);

            // With 0 stored rows and a connection, the fetch runs and getObject fills the table
            // later. With 0 rows offline, the table is hidden and empty_msg is shown. Any
            // exception here is swallowed, leaving the screen as set up so far.
            if (myData.size() <= 0) {
                if (rf.isConnected(ExamActivity.this)) {
                    loadRecyclerViewData();
                } else {
                    item.setVisibility(View.INVISIBLE);
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }
            }
        } catch (Exception e) {

        }

        // Clears the indicator if it is showing at the end of setup. The fetch above completes
        // asynchronously and stops it itself, in getObject or in the error listener.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }
        //--------------------- Tap Target View ---------------------------------------

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // With a default of true, a missing preference does not show the tour; only a stored false
        // does. That value is overwritten with true before the tour starts.
        flag1 = sharedPreferences.getBoolean("flagExamActivity", true);
        Display display = getWindowManager().getDefaultDisplay();
        Drawable targetIconDrawable = ContextCompat.getDrawable(this, R.drawable.swip);
        Rect r = new Rect(0, 0, targetIconDrawable.getIntrinsicWidth() * -2, targetIconDrawable.getIntrinsicHeight() * -2);
        r.offset(display.getWidth() / 1, display.getHeight() / 1);

        // The span runs from length minus the length of "sometimes" to the end, 35 - 9 = 26 up to
        // 35, so only the last word is italic.
        SpannableString content = new SpannableString("It allows you to go back, sometimes");
        content.setSpan(new StyleSpan(Typeface.ITALIC), content.length() - "sometimes".length(), content.length(), 0);
        if (!flag1) {
            editor.putBoolean("flagExamActivity", true);
            editor.commit();
            // Two steps: the drawer icon with id 1 and the back icon with id 2. The cancel handler
            // reports these ids as the step number.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", content).id(1),
                            (TapTarget.forToolbarMenuItem(mToolbar, R.id.backpress, "This is a back icon", "")
                                    .transparentTarget(true)
                                    .id(2)))
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            // On cancel, a dialog opens and its positive button is highlighted
                            // with lastTarget's id; clicking the highlight dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(ExamActivity.this)
                                    .setTitle("Uh oh")
                                    .setMessage("You canceled the sequence")
                                    .setPositiveButton("Oops", null).show();
                            TapTargetView.showFor(dialog,
                                    TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!", "You canceled the sequence at step " + lastTarget.id())
                                            .cancelable(false)
                                            .tintTarget(false), new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            super.onTargetClick(view);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });


            SpannableString content1 = new SpannableString("This is the sample app for TapTargetView");
            // The underline covers the final 13 characters, 27 up to 40, which is the word
            // TapTargetView.
            content1.setSpan(new UnderlineSpan(), content1.length() - "TapTargetView".length(), content1.length(), 0);

            // The title highlight comes first and cannot be cancelled by tapping outside. Clicking
            // it starts a fetch and then the two-step sequence, so the sequence runs only after
            // this target is clicked.
            TapTargetView.showFor(ExamActivity.this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", content1)
                            .cancelable(false)
                            .icon(targetIconDrawable)
                            .tintTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView tapTargetView) {
                            super.onTargetClick(tapTargetView);
                            loadRecyclerViewData();
                            sequence.start();
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView tapTargetView, boolean cancelled) {
                        }
                    });
        }
    }//oncreate end

    private void loadRecyclerViewData() {
        String tag_json_obj = "json_obj_req";
        // URL.ip is followed directly by institute_code, so each institute gets its own service
        // path.
        String add_url = "http://" + URL.ip + institute_code + "/services/parentapp/GetExamMarks.php";
        StringRequest jsObjRequest = null;
        try {
            jsObjRequest = new StringRequest(Request.Method.POST,
                    add_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers the body on the main thread, so getObject can update
                            // views directly.
                            getObject(response);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure only the indicator is stopped, and the table keeps
                            // whatever it showed.
                            swipe.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("student_id", student_id);
                    return params;
                }
            };
            // Queued on the shared AppController queue under the tag json_obj_req; any exception
            // while building or queuing the request is ignored.
            AppController.getInstance().addToRequestQueue(jsObjRequest, tag_json_obj);
        } catch (Exception e) {
        }
    } // end loadRecyclerview

    public void getObject(String result) {
        try {
            Parser parser = new Parser();
            results = parser.parseExamBean(result);
            JSONArray jArray = new JSONArray(result);
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            // Stored marks are cleared before the reply is written. If a JSON error occurs inside
            // the loop, the catch leaves only the rows saved before it, and the screen is not
            // updated.
            db.deleteMarks();

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject json_data = jArray.getJSONObject(i);
                // This exam_id is local to the loop, so the reload after the loop uses the field
                // taken from the intent.
                String exam_id = json_data.getString("exam_id");
                String subject = json_data.getString("subject");
                String marks = json_data.getString("marks");
                String grade = json_data.getString("grade");
                String high = json_data.getString("HighestMark");

                // Each row is stamped with the current student_id, since none of the fields read
                // from the reply carries it.
                ExamBean e = new ExamBean(subject, marks, grade, high, exam_id, student_id);
               db.saveMarks(e);

            }

            // Clearing empties the list the current adapter holds. A fresh list is then read
            // through the field db, because the local db above shadows it only by name.
            myData.clear();
            myData = this.db.AllMarks(exam_id);

            // If AllMarks returns no rows, the empty message replaces the table; otherwise a new
            // ExamAdapter is set. Both branches stop the indicator.
            if (myData.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                item.setVisibility(View.INVISIBLE);
                swipe.setRefreshing(false);
            } else {
                item.setVisibility(View.VISIBLE);
                adapter = new ExamAdapter(getApplicationContext(), myData);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(adapter);
                swipe.setRefreshing(false);
            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public void onRefresh() {
        // Acts only while the layout reports a refresh in progress.
        if (swipe.isRefreshing()) {
            if (rf.isConnected(ExamActivity.this)) {
                // Online, the fetch starts and the indicator is cleared right after, before
                // getObject runs. Offline, the cached myData is shown again, or the empty message
                // if it has no rows.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            } else {
                item.setVisibility(View.VISIBLE);
                adapter = new ExamAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(adapter);
                empty_msg.setVisibility(View.INVISIBLE);
                if (myData.size() <= 0) {
                    item.setVisibility(View.INVISIBLE);
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }
            }
            swipe.setRefreshing(false);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited actionBarDrawerToggle gets the item first and returns true when it handles
        // the home icon; other items fall through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



}
