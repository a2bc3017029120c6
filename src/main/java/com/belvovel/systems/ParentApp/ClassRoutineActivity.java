/*
 * Shows the student's weekly class routine in a list with sticky headers. The routine is read
 * first from the local database and is fetched from the institute's server only when that cache is
 * empty and the device is online. Each server reply is parsed twice: Parser builds the list that
 * is shown, and a manual JSON walk rebuilds the cached rows in the database. Replies arrive later
 * on Volley callbacks, so onCreate finishes with the cached view and getObject swaps in a new
 * adapter afterwards. A second request fills the ad banner through showAd, and a one-step toolbar
 * tutorial runs when the stored flag is false.
 */
package com.belvovel.systems.ParentApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.belvovel.systems.Adapter.CRoutineAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.ClassRoutineBean;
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
 * Takes the drawer, header, menu fonts and slide animations from BaseActivity, then inflates its
 * own layout into the base content frame.
 */
public class ClassRoutineActivity extends BaseActivity {

    public RecyclerView.Adapter adapter;
    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Replaced by the Parser result in getObject. onCreate reads the cache into a separate local
     * list, so this field stays empty until a server reply arrives.
     */
    public ArrayList<ClassRoutineBean> results = new ArrayList<ClassRoutineBean>();
    /**
     * Holds the parsed ads, and showAd uses only the first entry.
     */
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();

    RequiredFunction rf = new RequiredFunction();
    TextView empty_msg;
    boolean flag1;
    String user_id;
    String student_id;
    String institute_code;
    ImageView mAdView;
    /**
     * Bundle key under which onSaveInstanceState stores the layout manager's state.
     */
    private static final String SCROLL_STATE = "ClassRoutineActivity.SCROLL_STATE";
    SwipeRefreshLayout swipe;
    /**
     * Stored as fields because the listener set in showAd reads adLink when the banner is tapped,
     * not when the listener is set.
     */
    String adImageUrl, adLink;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Inflated into the base layout's content frame, which is why super.onCreate must come
        // first.
        getLayoutInflater().inflate(R.layout.activity_class_routine, frameLayout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the fourth drawer item (index 3) as checked by its position, so reordering the
        // menu changes which item is highlighted.
        navigationView.getMenu().getItem(3).setChecked(true);

        mAdView = (ImageView) findViewById(R.id.adView);

        // When online, asks the server for this screen's banner, and the reply is handled later by
        // showAd.
        if (rf.isConnected(ClassRoutineActivity.this)) {
            loadAd();
        }

        // Sets the default tap target, which opens the app's store listing. showAd may replace it
        // once an ad reply arrives.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });

        loadAd();

        // Shows the bundled ad image at once, and showAd may replace it when the reply arrives.
        Glide.with(this).load(R.drawable.ads).into(mAdView);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        // Makes the screen's inner toolbar the action bar in place of the base toolbar. The drawer
        // toggle still handles the home button through onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView textView = (TextView) findViewById(R.id.main_toolbar_title);
        textView.setText("Class Routine");
        textView.setTypeface(font);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // These stored values feed the requests: student_id is posted as a parameter and
        // institute_code becomes part of the service path.
        SharedPrefs get_info = new SharedPrefs(getApplicationContext());
        user_id = get_info.GetPreferencesParentId();
        student_id = get_info.GetPreferencesStudentId();
        institute_code = get_info.GetPreferencesInstituteCode();
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(font);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewClassRoutine);
        mRecyclerView.setHasFixedSize(true);
        DbHelperAdapter dbAdapter = new DbHelperAdapter(this);
        // Any exception while building the list from the cache is caught and ignored, which leaves
        // the list empty without showing the message.
        try {
            // This local list hides the results field and holds the routine cached in the
            // database.
            ArrayList<ClassRoutineBean> results = dbAdapter.AllClassRoutine();
            mRecyclerView.setHasFixedSize(true);

            // This layout manager is replaced by llm a few lines below.
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            this.adapter = new CRoutineAdapter(this.getApplicationContext(), results);
            mRecyclerView.setAdapter(this.adapter);
            // Portrait gives a vertical list and any other orientation a horizontal one, through
            // getLayoutManagerOrientation.
            final int orientation = getResources().getConfiguration().orientation;
            LinearLayoutManager llm = new LinearLayoutManager(this, getLayoutManagerOrientation(orientation), false);
            mRecyclerView.setLayoutManager(llm);
            // The cast needs CRoutineAdapter to implement StickyRecyclerHeadersAdapter. If it does
            // not, a ClassCastException is thrown and caught by the surrounding catch.
            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) this.adapter);
            mRecyclerView.addItemDecoration(headersDecor);
            // The decoration caches its header views, so it must invalidate them whenever the
            // adapter reports a full data change.
            this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });

            // Cases: online with 0 cached rows sends the request, offline with 0 cached rows shows
            // the empty message, and any cached rows are shown as they are without a request.
            if (rf.isConnected(ClassRoutineActivity.this)) {
                // Fetch from the server only when nothing is cached locally
                if (!(results.size() > 0)) {
                    loadRecyclerViewData();
                }
            } else {
                if (!(results.size() > 0)) {
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }
            }

        } catch (Exception e) {
        }

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = settings.edit();
        // flagSetting defaults to true, so the tutorial runs only when the preference was stored
        // as false. It is then set back to true before the tutorial starts, so it shows once per
        // such reset.
        flag1 = settings.getBoolean("flagSetting", true);

        if (!flag1) {
            editor.putBoolean("flagSetting", true);
            // commit writes synchronously, so the flag is saved before the tutorial begins.
            editor.commit();
            // Highlights the toolbar's navigation icon as a single target with id 1, and all three
            // listener callbacks are empty.
            new TapTargetSequence(this).targets(TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer").id(1)).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {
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

    private void loadRecyclerViewData() {
        // The institute code is added straight after the base host from URL.ip to form the routine
        // service path.
        String url = "http://" + com.belvovel.systems.URL.URL.ip + institute_code + "/services/parentapp/GetClassRoutine.php";
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Volley delivers this on the main thread, so getObject can update
                            // views directly.
                            getObject(response);

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any failure, such as a timeout or a server error, shows the same
                    // poor-connection toast and leaves the current view unchanged.
                    Toast.makeText(getApplicationContext(), R.string.poor_internet, Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the student id is posted, because the institute is chosen by the URL.
                    params.put("student_id", student_id);

                    return params;
                }
            };


            // Queued with the tag json_obj_req, the same tag as the ad request, so Volley can
            // cancel both together by that tag.
            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {


        }
    }

    /**
     * Expects a JSON object keyed by day name, where each day holds an object keyed by lecture
     * number with time_start, time_start_min, time_end, time_end_min, subject and day_no. Any
     * parse or view error is swallowed by the catch.
     */
    public void getObject(String response) {
        try {

            Parser st = new Parser();
            results = st.parseClassRoutineBean(response);
            JSONObject jsonResponse = new JSONObject(response);
            DbHelperAdapter dbAdapter = new DbHelperAdapter(getApplicationContext());
            // The old cache is cleared before any new row is written, so a reply that fails
            // partway leaves only the rows saved before the failure.
            dbAdapter.deleteClassRoutine();

            // An empty routine, or a day with no lectures, has no names
            JSONArray dayNames = jsonResponse.names() == null ? new JSONArray() : new JSONArray(jsonResponse.names()
                    .toString());
            // Worked case: {"Monday":{"1":{...}}} gives dayNames ["Monday"] and lectureNos ["1"],
            // and saves one row with day Monday and lecture_no 1.
            for (int i = 0; i < dayNames.length(); ++i) {
                JSONObject dayObj = jsonResponse.getJSONObject(dayNames
                        .getString(i));
                // A day whose value is an empty object has null names, so it is skipped instead of
                // failing.
                if (dayObj.names() == null) {
                    continue;
                }
                JSONArray lectureNos = new JSONArray(dayObj
                        .names().toString());
                for (int j = 0; j < lectureNos.length(); ++j) {
                    JSONObject lectureObj = dayObj.getJSONObject(lectureNos
                            .getString(j));
                    JSONArray lectureFields = new JSONArray(lectureObj
                            .names().toString());
                    String day = dayNames.get(i).toString();
                    String lecture_no = lectureNos.get(j).toString();
                    // getString throws if any of these fields is missing, which ends the whole
                    // loop through the outer catch.
                    String time_start = lectureObj.getString("time_start");
                    String time_start_min = lectureObj.getString("time_start_min");
                    String time_end = lectureObj.getString("time_end");
                    String time_end_min = lectureObj.getString("time_end_min");
                    String subject = lectureObj.getString("subject");
                    String day_no = lectureObj.getString("day_no");
                    // The constructor takes time_end before the two minute fields, an order that
                    // differs from the order they are read in.
                    ClassRoutineBean classRoutineBean = new ClassRoutineBean(time_start, time_end, time_start_min, time_end_min, subject, day, lecture_no, day_no);
                    dbAdapter.saveClassRoutine(classRoutineBean);
                }


            }

            // What is displayed follows the Parser result, not the rows just saved. An empty
            // result hides the list and shows the empty message.
            if (results.size() <= 0) {

                empty_msg.setText(R.string.empty_msg);
                empty_msg.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);

            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                empty_msg.setVisibility(View.GONE);

                // Builds a new adapter, layout manager and sticky-header decoration the same way
                // onCreate does, so the server data replaces the cached view.
                this.adapter = new CRoutineAdapter(getApplicationContext(), results);
                mRecyclerView.setAdapter(this.adapter);
                final int orientation = getResources().getConfiguration().orientation;
                LinearLayoutManager llm = new LinearLayoutManager(this, getLayoutManagerOrientation(orientation), false);
                mRecyclerView.setLayoutManager(llm);
                final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration((StickyRecyclerHeadersAdapter) this.adapter);
                mRecyclerView.addItemDecoration(headersDecor);
                this.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headersDecor.invalidateHeaders();
                    }
                });

            }

        } catch (Exception e) {


        }
    }

    private void loadAd() {

        SharedPrefs get_info = new SharedPrefs(getApplicationContext());
        // Reads the institute code again here because the first loadAd call in onCreate runs
        // before the field is filled from preferences.
        institute_code = get_info.GetPreferencesInstituteCode();
        String url = "http://" + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            showAd(response);

                        }
                    }, new Response.ErrorListener() {

                // Failed ad requests are ignored, which keeps the bundled image and the default
                // tap target.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Posting parameters
                    Map<String, String> params = new HashMap<String, String>();
                    // Tells the server which screen the ad is for, and domain_name repeats the
                    // institute code.
                    params.put("ad_section", "class routine");
                    params.put("domain_name", institute_code);

                    return params;
                }
            };


            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {


        }
    }

    /**
     * With no ads, or a first ad whose image and link are both "-", this restores the bundled
     * image and the store listing. Otherwise a "-" link falls back to the store listing, and the
     * remote image loads only when it is not "-", so an ad with image "-" and a real link keeps
     * the current image but opens that link.
     */
    public void showAd(String response) {
        try {

            Parser st = new Parser();
            ads = st.parseAdsBean(response);


            if (!(ads.size() > 0)) {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);

            } else {
                adImageUrl = ads.get(0).getAd_image_url();
                Log.d("dsfssjxtrg", "" + ads.size());
                adLink = ads.get(0).getUrl();
                if (adImageUrl.equals("-") && adLink.equals("-")) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);

                } else {

                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Evaluated at tap time from the adLink field, so it uses the value
                            // held when the banner is tapped.
                            intent.setData(Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }

                }
            }


        } catch (Exception e) {


        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

        try {
            // Stores the list's layout manager state under SCROLL_STATE, and any exception here is
            // caught and ignored.
            outState.putParcelable(SCROLL_STATE,
                    mRecyclerView.getLayoutManager().onSaveInstanceState());

            super.onSaveInstanceState(outState);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Passes the home button to BaseActivity's drawer toggle so it opens or closes the drawer,
        // and other items go to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        try {
            // Back starts MainActivity instead of finishing this screen, so it goes through the
            // overridden startActivity and plays the enter slide.
            Intent main = new Intent(ClassRoutineActivity.this, MainActivity.class);
            startActivity(main);
        } catch (Exception e) {

        }
    }

    /**
     * Turns the configuration orientation into a list direction: portrait gives VERTICAL, and
     * landscape or undefined gives HORIZONTAL.
     */
    private int getLayoutManagerOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return LinearLayoutManager.VERTICAL;
        } else {
            return LinearLayoutManager.HORIZONTAL;
        }
    }


}
