/*
 * Shows a student's exam list in a swipe-to-refresh RecyclerView, with an ad image above it,
 * inside the drawer layout supplied by BaseActivity. onCreate first shows exams cached in the
 * local database and only asks the server when that cache is empty. loadRecyclerViewData posts the
 * student id, and getObject replaces the cached rows with the response and rebinds the list from
 * the database. Ads follow the same path: loadAd posts a request and showAd picks the image and
 * the click target. myData is shared by the adapter and by the item-click handler set in onResume,
 * so clicked positions index into it.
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
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.belvovel.systems.Adapter.ExamListAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.ExamListBean;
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
 * The activity is its own refresh listener, so onRefresh below runs on every pull-to-refresh
 * gesture.
 */
public class ExamList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager mLayoutManager;
    private Toolbar mToolbar;
    /**
     * Exams parsed from the last server response; only its size is used, to choose between the
     * empty message and the list.
     */
    public ArrayList<ExamListBean> results = new ArrayList<ExamListBean>();
    SwipeRefreshLayout swipe;
    TextView empty_msg;
    DbHelperAdapter db;
    /**
     * Rows read from the local exam table; the adapter displays this list and the click handler
     * reads the tapped row from it by position.
     */
    ArrayList<ExamListBean> myData;
    /**
     * Filled from stored preferences in onCreate; institute_code is joined into both request URLs
     * and student_id is the exam request's only parameter.
     */
    String user_id, student_id, institute_code;
    RequiredFunction rf = new RequiredFunction();
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    ImageView mAdView;
    /**
     * Image URL and link of the first returned ad, where "-" means no value was supplied.
     */
    String adImageUrl, adLink;
    /**
     * Walkthrough flag from default preferences; it reads as true when the key has never been
     * stored.
     */
    boolean flag1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the content frame of the parent layout, so that frame
        // must already exist when this runs.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_exam_list, contentFrameLayout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the drawer menu item at index 7 as checked while this screen is shown.
        navigationView.getMenu().getItem(7).setChecked(true);
        mAdView = (ImageView) findViewById(R.id.adView);
        if (rf.isConnected(ExamList.this)) {
            loadAd();
        }
        // Default click target until showAd replaces it: opens the app's store page.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });


        loadAd();
        // Placeholder ad image, shown until showAd loads a server image over it.
        Glide.with(ExamList.this)
                .load(R.drawable.ads)
                .into(mAdView);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) findViewById(R.id.main_toolbar_title);
        title.setText("Exam list");
        title.setTypeface(font);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
        user_id = sharedPrefs.GetPreferencesParentId();
        student_id = sharedPrefs.GetPreferencesStudentId();
        institute_code = sharedPrefs.GetPreferencesInstituteCode();
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(font);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewExamList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        db = new DbHelperAdapter(ExamList.this);
        // Loads cached exams, so the list can show data before any network call finishes.
        myData = db.AllExam();

        try {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new ExamListAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            // An empty cache triggers a server fetch; getObject then fills the table and rebinds
            // the list.
            if (myData.size() <= 0) {
                loadRecyclerViewData();
            }
        } catch (Exception e) {
        }
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ExamList.this);
        final SharedPreferences.Editor editor = preferences.edit();
        flag1 = preferences.getBoolean("flagExamList", true);
        Display display = getWindowManager().getDefaultDisplay();

        final Drawable targetIconDrawable = ContextCompat.getDrawable(ExamList.this, R.drawable.swip);

        Rect bounds = new Rect(0, 0,
                targetIconDrawable.getIntrinsicWidth() * -2,
                targetIconDrawable.getIntrinsicHeight() * -2);
        bounds.offset(display.getWidth() / 1, display.getHeight() / 1);

        // Description for the navigation icon target, with the last word in italics: the text is
        // 35 characters long, so the span runs from 35 - 9 = 26 to 35.
        final SpannableString sassyDesc = new SpannableString("It allows you to go back, sometimes");
        sassyDesc.setSpan(
                new StyleSpan(Typeface.ITALIC),
                sassyDesc.length() - "sometimes".length(),
                sassyDesc.length(),
                0);

        // Walkthrough is shown only while the "flagExamList" preference is false
        if (!flag1) {
            // Stores true before showing anything, so the walkthrough appears at most once; commit
            // writes synchronously.
            editor.putBoolean("flagExamList", true);
            editor.commit();

            // One-step sequence on the toolbar navigation icon; it starts only after the first
            // target below is clicked.
            final TapTargetSequence sequence = new TapTargetSequence(ExamList.this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", sassyDesc).id(1)
                    )
                    .listener(new TapTargetSequence.Listener() {
                        // This listener will tell us when interesting(tm) events happen in regards
                        // to the sequence
                        @Override
                        public void onSequenceFinish() {
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            // On cancel, shows a dialog and highlights its positive button;
                            // clicking that highlight dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(ExamList.this)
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

            // Underlines the last 13 characters: the text is 40 long, so the span runs from 27 to
            // 40.
            SpannableString spannableString1 = new SpannableString("This is the sample app for TapTargetView");
            spannableString1.setSpan(
                    new UnderlineSpan(),
                    spannableString1.length() - "TapTargetView".length(),
                    spannableString1.length(),
                    0);
            // First target sits on the toolbar title and cannot be cancelled, so the user must
            // click it, which fetches exams and then starts the sequence.
            TapTargetView.showFor(ExamList.this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spannableString1)
                            .cancelable(false)
                            .icon(targetIconDrawable)
                            .tintTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            loadRecyclerViewData();
                            sequence.start();
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        }
                    });

        }
    }


    private void loadRecyclerViewData() {
        String ip = URL.ip;
        // The address is URL.ip followed directly by the institute code, then the exam service
        // path.
        String url = "http://" + ip + institute_code + "/services/parentapp/GetExamList.php";
        try {
            com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getObject(response);
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {

                    // On failure only the spinner stops; the list and the cached table stay as
                    // they were.
                    swipe.setRefreshing(false);
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The student id is sent as a form parameter of the POST body.
                    params.put("student_id", student_id);
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {
        }

    }

    public void getObject(String jsonString) {
        new ArrayList<ExamListBean>();
        try {
            Parser parser = new Parser();
            // The parser's result decides which view is shown, while the rows saved to the
            // database come from a separate parse of the same text below.
            results = parser.parseExamListBean(jsonString);
            // The response must be a JSON array of objects each holding exam_id, name, date and
            // year; non-array text or a missing key throws, and the catch leaves the views
            // unchanged, after the table may already have been emptied.
            JSONArray jsonArr = new JSONArray(jsonString);
            DbHelperAdapter dbAdapter = new DbHelperAdapter(getApplicationContext());
            // Clears the cached exams first, so the table holds only this response's rows.
            dbAdapter.deleteExam();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonobject = jsonArr.getJSONObject(i);
                String exam_id = jsonobject.getString("exam_id");
                String name = jsonobject.getString("name");
                String date = jsonobject.getString("date");
                String year = jsonobject.getString("year");
                dbAdapter.saveExam(new ExamListBean(exam_id, name, date, year));

            }
            // Example: a response of [] gives a results size of 0, so the message is shown and the
            // list hidden, with the table already empty.
            if (results.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            } else {
                // The list is re-read through the field db from the table just written, so display
                // and cache agree; a new adapter is built because myData now refers to a new list.
                myData.clear();
                myData = db.AllExam();
                adapter = new ExamListAdapter(getApplicationContext(), myData);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle from the parent class gets the first chance to handle the home button,
        // which opens or closes the drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity instead of the default back behaviour; super is not called, so this
        // activity is not finished here.
        try {
            Intent intent = new Intent(ExamList.this, MainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void loadAd() {
        SharedPrefs shf = new SharedPrefs(getApplicationContext());
        // Rereads the institute code because the first call from onCreate runs before that field
        // is set from preferences.
        institute_code = shf.GetPreferencesInstituteCode();
        String ip = URL.ip;
        String url = "http://" + ip + institute_code + "/services/parentapp/advertise.php";
        try {
            com.android.volley.toolbox.StringRequest strReq = new com.android.volley.toolbox.StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showAd(response);
                }
            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {


                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // The ad section is fixed for this screen; the institute code goes along as
                    // the domain name.
                    params.put("ad_section", "exam marks");
                    params.put("domain_name", institute_code);
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {
        }

    }


    public void showAd(String jsonString) {
        ArrayList<AdsBean> results = new ArrayList<AdsBean>();
        try {
            Parser parser = new Parser();
            ads = parser.parseAdsBean(jsonString);
            // Only the first ad in the parsed list is used.
            if (ads.size() > 0) {
                adImageUrl = ads.get(0).getAd_image_url();
                Log.d("dsfssjxtrg", "" + ads.size());
                adLink = ads.get(0).getUrl();
                // Three cases follow: image and link both "-" restore the placeholder and store
                // link; an image with link "-" loads that image and clicks open the store; image
                // "-" with a link keeps the current image but clicks open that link.
                if (adImageUrl.equals("-") && (adLink.equals("-"))) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });
                    Glide.with(ExamList.this)
                            .load(R.drawable.ads)
                            .into(mAdView);
                } else {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    // When the image is "-" the view keeps whatever it already shows, usually the
                    // placeholder loaded in onCreate.
                    if (!adImageUrl.equals("-")) {
                        Glide.with(ExamList.this)
                                .load(adImageUrl)
                                .into(mAdView);
                    }
                }

            } else {
                // No ads returned: placeholder image and store link, as in onCreate.
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });
                Glide.with(ExamList.this)
                        .load(R.drawable.ads)
                        .into(mAdView);

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ((ExamListAdapter) adapter).setOnItemClickListener(new ExamListAdapter.MyClickListener() {
                @Override
                public void onItemClick(final int position, View v) {
                    // Reads the tapped row from myData, so the adapter must be displaying that
                    // same list for the position to match.
                    String exam_id = myData.get(position).getExam_id();
                    String name = myData.get(position).getName();
                    String year = myData.get(position).getYear();
                    // ExamActivity receives the exam id, name and year as string extras under
                    // these keys.
                    Intent intent = new Intent(ExamList.this, ExamActivity.class);
                    intent.putExtra("exam_id", exam_id);
                    intent.putExtra("name", name);
                    intent.putExtra("year", year);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // Acts only while the swipe spinner is showing, which is the case when the gesture
        // triggers this callback.
        if (swipe.isRefreshing()) {

            if (rf.isConnected(this)) {
                // Online refresh: the server response replaces the cache and rebinds the list in
                // getObject.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);

            } else {

                // Offline refresh: rebinds the cached myData and shows the empty message when it
                // holds no rows.
                adapter = new ExamListAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(adapter);
                empty_msg.setVisibility(View.INVISIBLE);
                if (myData.size() <= 0) {
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }
            }
            // Stops the spinner at once, even though an online request may still be running.
            swipe.setRefreshing(false);
        }
    }
}
