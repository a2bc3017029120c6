/*
 * Shows the current student's notices in a list, reading them first from the local database and
 * asking the school server for them when the database is empty or the user pulls to refresh.
 * Server replies go to getObject, which replaces the stored notices with the reply's rows and
 * rebuilds the adapter from the database, so the list shows database contents rather than the
 * parsed reply itself. A separate request through loadAd and showAd sets the banner image and its
 * click target, with a bundled image and a fixed store link as the default. When the "flagNotice"
 * preference holds false, a guided tour over the toolbar is shown once.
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
import com.belvovel.systems.Adapter.NoticeBoardAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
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
 * Relies on the navigation drawer and actionBarDrawerToggle inherited from BaseActivity, and
 * registers itself as the swipe listener so a pull-down calls onRefresh.
 */
public class NoticeBoardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rows read through db.AllNotice(); this is the list the adapter shows, replaced after each
     * non-empty server reply.
     */
    ArrayList<NoticeBoardBean> myData;
    /**
     * Read from SharedPrefs in onCreate; institute_code becomes part of the path of every request
     * URL and is "" when nothing was saved.
     */
    String user_id,institute_code;
    /**
     * Sent as the only POST parameter of the notice request.
     */
    String student_id;
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager mLayoutManager;
    RequiredFunction rf = new RequiredFunction();
    DbHelperAdapter db;
    SwipeRefreshLayout swipe;
    TextView empty_msg;
    private Toolbar mToolbar;
    ImageView mAdView;
    /**
     * Notices parsed from the last server reply, used only to decide whether that reply was empty;
     * the list itself is refilled from the database.
     */
    public ArrayList<NoticeBoardBean> results= new ArrayList<>();
    /**
     * Ads parsed from the last ad reply; showAd uses only the first entry.
     */
    public ArrayList<AdsBean> ads=new ArrayList<>();
    /**
     * Holds the "flagNotice" preference, which defaults to true when unset; the tour below runs
     * only when it is false.
     */
    boolean flag1;
    /**
     * Fields of the first ad, where the literal "-" means no value; adLink is read again each time
     * the banner is tapped.
     */
    String adImageUrl,adLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_notice_board, contentFrameLayout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // Marks the drawer entry at index 8, the ninth item, as the current screen.
        navigationView.getMenu().getItem(8).setChecked(true);

        mAdView=(ImageView)findViewById(R.id.adView);
        if (rf.isConnected(this)) {
            loadAd();
        }
        // This listener is the default click target until showAd replaces it with one built from
        // the ad reply.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });
        loadAd();
        // Volley answers asynchronously, so this bundled image is in place first and showAd may
        // later swap in the ad's own image.
        Glide.with(this).load(R.drawable.ads).into(mAdView);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView) findViewById(R.id.main_toolbar_title);
        tv.setText("Noticeboard");
        tv.setTypeface(font);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(font);
        // Each getter returns "" for an unset key, so a missing id reaches the request as an empty
        // string rather than null.
        SharedPrefs sp = new SharedPrefs(getApplicationContext());
        user_id = sp.GetPreferencesParentId();
        student_id=sp.GetPreferencesStudentId();
        institute_code=sp.GetPreferencesInstituteCode();
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewNoticeboard);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);


            // The list is filled from the local database first so stored notices show without a
            // network call.
            db = new DbHelperAdapter(this);
        myData = db.AllNotice();
        try {

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new NoticeBoardAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            // The server is asked only when the database holds no notices; getObject then swaps in
            // a new adapter when the reply comes.
            if (myData.size() <= 0) {
              loadRecyclerViewData();

            }

            }catch (Exception e){}
        // Clears the spinner in case it is showing; the fetch's own callbacks clear it again when
        // a reply or error arrives.
        if (swipe.isRefreshing()) {

            swipe.setRefreshing(false);
        }


        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(NoticeBoardActivity.this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        flag1 = sharedPreferences.getBoolean("flagNotice", true);

        Display display = getWindowManager().getDefaultDisplay();

        // The swipe drawable becomes the icon of the first tour target below.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.swip);
        int width1 = drawable.getIntrinsicWidth();
        width1 =width1*(-2);
        int height1 = drawable.getIntrinsicHeight();
        height1 =height1*(-2);

        Rect bounds = new Rect(0, 0, width1, height1);
        bounds.offset(display.getWidth()/1, display.getHeight()/1);


        // Italicizes the trailing word "sometimes" by spanning from the text's length minus that
        // word's length up to the end; this text describes the drawer-icon target.
        SpannableString spanString = new SpannableString("It allows you to go back, sometimes");
        spanString.setSpan(new StyleSpan(Typeface.ITALIC), (spanString.length() - "sometimes".length()), spanString.length(), 0);

        // The preference is set to true before the tour appears, so later visits skip it even if
        // the tour is cancelled or the app closes mid-tour.
        if (!flag1) {
            editor.putBoolean("flagNotice", true);
            editor.commit();
            // The sequence holds one target, the toolbar navigation icon with id 1, and starts
            // only after the title target below is tapped.
            final TapTargetSequence sequence = new TapTargetSequence(this).targets(

                    TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", spanString).id(1)).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {

                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {


                    // On cancel, opens a dialog and highlights its positive button; tapping the
                    // highlight dismisses the dialog, and the message shows lastTarget.id(), which
                    // is 1 for the only target.
                    final AlertDialog dialog = new AlertDialog.Builder(NoticeBoardActivity.this).setTitle("Uh oh").setMessage("You canceled the sequence").setPositiveButton("Oops", null).show();
                    TapTargetView.showFor(dialog,
                            TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!", "You canceled the sequence at step " + lastTarget.id()).cancelable(false).tintTarget(false), new TapTargetView.Listener() {
                                @Override
                                public void onTargetClick(TapTargetView view) {
                                    super.onTargetClick(view);

                                    dialog.dismiss();
                                }
                            });
                }
            });

            // Underlines the trailing word "TapTargetView" with the same end-relative span
            // arithmetic as above.
            SpannableString spanString1 = new SpannableString("This is the sample app for TapTargetView");
            spanString1.setSpan(new UnderlineSpan(), (spanString1.length() - "TapTargetView".length()), spanString1.length(), 0);

            // The first target highlights the toolbar title and cannot be dismissed by tapping
            // outside it; tapping it fetches the notices and then starts the drawer-icon sequence.
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spanString1).cancelable(false).icon(drawable).tintTarget(false), new TapTargetView.Listener() {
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






    /**
     * Posts student_id to GetAllNotice.php under the host built from URL.ip and institute_code,
     * and Volley passes the reply to getObject on the main thread. On a network or server error
     * only the spinner stops and the current list stays, and an exception while building the
     * request is ignored.
     */
    public void loadRecyclerViewData() {
        //process the JSONData

        String url = "http://" + URL.ip + institute_code + "/services/parentapp/GetAllNotice.php";
        try {
            StringRequest jsonReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            NoticeBoardActivity.this.getObject(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipe.setRefreshing(false);

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("student_id",student_id);
                    return params;
                }
            };

            // Queues on the app-wide request queue with the tag "json_obj_req"; the method returns
            // before any reply arrives.
            AppController.getInstance().addToRequestQueue(jsonReq,
                    "json_obj_req");
        } catch (Exception ex) {

        }

    }


    /**
     * Expects a JSON array of objects, each with "title", "notice" and "date" strings, and reads
     * it twice: Parser fills results for the emptiness check, and JSONArray supplies the rows
     * written to the database. If reading a row throws, the rows saved before it stay and the rest
     * of the method is skipped, including the spinner reset.
     */
    public void getObject(String response ) {
        try {
            results = new Parser().parseNoticeBoardBean(response);

            //get the JSONArray
            JSONArray JA = new JSONArray(response);
            // This local helper does the writes; the list is read back afterwards through the
            // field this.db.
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            // All stored notices are deleted before saving, so the database mirrors the latest
            // reply; for example, a reply of three notices leaves exactly three rows.
            db.deleteNotice();

            for (int i = 0; i < JA.length() ; i++) {
                JSONObject JO = (JSONObject) JA.get(i);
                String title = JO.getString("title");
                String notice = JO.getString("notice");
                String date = JO.getString("date");

                db.saveNotice(new NoticeBoardBean(title, notice, date));

            }
            // The database was already cleared above, so an empty reply also empties the stored
            // notices, and the next visit fetches from the server again.
            if (results.size() <= 0) {

                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            } else {
                //clear the arraylist
                myData.clear();
                //get all the data from db
                myData = this.db.AllNotice();
                //create the AppAdapter
                adapter = new NoticeBoardAdapter(getApplicationContext(), myData);
                // The adapter built just above wraps rows read back from the database, so the list
                // shows exactly what the loop saved, in the order AllNotice returns.
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(adapter);
                // Makes the list visible again in case an earlier empty reply hid it.
                mRecyclerView.setVisibility(View.VISIBLE);

                swipe.setRefreshing(false);
            }

        } catch (Exception e) {

        }

    }


    @Override
    public void onStart(){
        super.onStart();

    }
    @Override
    public void onResume(){
        super.onResume();

    }
    /**
     * Posts ad_section "noticeboard" and the institute code as domain_name to advertise.php, and
     * the reply goes to showAd. Errors are ignored, so the bundled image and the default click
     * target from onCreate stay.
     */
    private void loadAd() {
        SharedPrefs sp = new SharedPrefs(getApplicationContext());
        // onCreate calls this before it reads institute_code itself, so the code is read here to
        // build the URL and the domain_name parameter.
        institute_code = sp.GetPreferencesInstituteCode();

        //process the JSONData
        String url = "http://" + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest jsonReq = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {

                            NoticeBoardActivity.this.showAd(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ad_section","noticeboard");
                    params.put("domain_name",institute_code);

                    return params;
                }


            };

            AppController.getInstance().addToRequestQueue(jsonReq,
                    "json_obj_req");
        } catch (Exception ex) {

        }

    }


    /**
     * Only the first ad counts. With no ads, or with both image and link "-", the bundled image
     * and store link are used. Otherwise a tap opens adLink, or the store link when adLink is "-",
     * and the ad image loads only when it is not "-". For example, an image of "-" with a real
     * link keeps the current image but opens that link. A parse exception leaves the banner as it
     * was.
     */
    public void showAd(String response) {
        try {

            ads = new Parser().parseAdsBean(response);

            if (ads.size() > 0) {
                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();
                //Neither an ad image nor a link is set
                if (adImageUrl.equals("-") && adLink.equals("-")) {

                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }

                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);

                } else {
                    //Show the ad image and open its link; a "-" keeps the default image or opens the store
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // adLink is read from the field at tap time, so a later showAd call
                            // also changes where this listener goes.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }

                    });
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }


                }
            } else {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }

                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }
        } catch (Exception e) {

        }

    }
    /**
     * Runs on a pull-down. When online it starts a fetch and hides the empty message, and the
     * reply updates the list later. When offline it rebuilds the adapter from the myData already
     * in memory and shows the empty message if there are none. Either way the spinner stops at the
     * end, before any network reply.
     */
    @Override
    public void onRefresh() {
        if (swipe.isRefreshing()) {
            if (rf.isConnected(this)) {
                loadRecyclerViewData();

                empty_msg.setVisibility(View.INVISIBLE);
            } else {
                adapter = new NoticeBoardAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(adapter);
                empty_msg.setVisibility(View.INVISIBLE);
                if (myData.size() <= 0) {
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }

            }
            swipe.setRefreshing(false);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the inherited drawer toggle handle the home button tap, which opens or closes the
        // drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back opens MainActivity instead of calling super, so this activity is not finished here.
     */
    @Override
    public void onBackPressed()
    {
        try{
            Intent home = new Intent(this, MainActivity.class);
            startActivity(home);

        }catch(Exception e){
        }
    }}
