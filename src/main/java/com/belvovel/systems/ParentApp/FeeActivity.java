/*
 * Shows the student's fee records in a pull-to-refresh list, backed by a local database cache that
 * is refilled from a POST request to the institute's fee service. onCreate reads the ids from
 * SharedPrefs, shows the cached rows through FeeAdapter, and goes to the network only when the
 * cache is empty. loadRecyclerViewData sends the request, and getObject rewrites the cache and
 * rebuilds the adapter from it. A separate request in loadAd feeds showAd, which picks the banner
 * image and where a banner tap goes. onResume wires row taps to Fees_Details, and onRefresh
 * reloads online or redisplays the cache offline.
 */
package com.belvovel.systems.ParentApp;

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
import com.belvovel.systems.Adapter.FeeAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.FeeBean;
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
 * Builds on BaseActivity, which supplies the content frame, the navigation drawer and
 * actionBarDrawerToggle, and serves as the swipe layout's refresh listener.
 */
public class FeeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    RequiredFunction rf = new RequiredFunction();
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager mLayoutManager;
    private Toolbar mToolbar;
    /**
     * Rows read back from the database; the click handler in onResume indexes this list by adapter
     * position, so it must match the list the adapter shows.
     */
    ArrayList<FeeBean> myData;
    DbHelperAdapter db;
    /**
     * Parsed from the latest response; only its size is read, to choose between the empty message
     * and the list.
     */
    public ArrayList<FeeBean> results = new ArrayList<FeeBean>();
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    SwipeRefreshLayout swipe;
    /**
     * Filled from SharedPrefs in onCreate; institute_code is part of every request URL and is read
     * again in loadAd.
     */
    String user_id, student_id, institute_code;
    ImageView mAdView;
    /**
     * Stored "flagFeeActivity" value, defaulting to true when absent; the guided tour below runs
     * only when it is false.
     */
    boolean flag1;
    TextView empty_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fee layout is inflated into BaseActivity's content_frame, so super.onCreate must run
        // first for that frame to exist.
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_fee, contentFrameLayout);
//////////navigation selected item check/////////////
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Marks drawer menu item at index 9 as current, which depends on the menu's item order.
        MenuItem payment = menu.getItem(9);
        payment.setChecked(true);
        mAdView = (ImageView) findViewById(R.id.adView);
        // Here the ad request is sent only when connected; the call at 93 sends another one
        // regardless, and each response runs showAd.
        if (rf.isConnected(this)) {
            loadAd();
        }
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });
        loadAd();

        // Puts the bundled banner in place at once; a later showAd may replace it when an ad
        // response arrives.
        Glide.with(this)
                .load(R.drawable.ads)
                .into(mAdView);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mtitle = (TextView) findViewById(R.id.main_toolbar_title);

        mtitle.setText("Fees");
        mtitle.setTypeface(type);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        user_id = prefs.GetPreferencesParentId();
        student_id = prefs.GetPreferencesStudentId();
        institute_code = prefs.GetPreferencesInstituteCode();
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(type);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewFee);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is set twice; mLayoutManager, the one that stays, is reused by
        // getObject.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        db = new DbHelperAdapter(this);
        // Cached rows are shown first; the network is asked only when the cache is empty,
        // otherwise fresh data comes from a swipe refresh.
        myData = db.AllFee();
        try {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new FeeAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            if (myData.size() <= 0) {
                loadRecyclerViewData();
            }
        } catch (Exception e) {

        }

        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        flag1 = sharedPreferences.getBoolean("flagFeeActivity", true);
        Display display = getWindowManager().getDefaultDisplay();
        final Drawable drawable = ContextCompat.getDrawable(this,R.drawable.swip);
        final Drawable todrawable = ContextCompat.getDrawable(this,R.drawable.ic_android_black_24dp);

        // Size comes from the drawable times -2, then it is moved by the full display size; for a
        // 24x24 drawable on a 1080x1920 display this gives left 1080, top 1920, right 1032, bottom
        // 1872.
        Rect bounds = new Rect(0, 0,
                drawable.getIntrinsicWidth() * -2,
                drawable.getIntrinsicHeight() * -2);
        bounds.offset(display.getWidth() / 1,display.getHeight() / 1);

        // The italic span covers the last nine characters, "sometimes", which is characters 26 to
        // 35 of this 35-character hint.
        String hint = "It allows you to go back, sometimes";
        SpannableString spannableString1 = new SpannableString(hint);
        spannableString1.setSpan(new StyleSpan(Typeface.ITALIC),
                spannableString1.length() - "sometimes".length(),
                spannableString1.length(), 0);
        // The flag is saved as true before the tour appears, so on later launches the stored true
        // value keeps the tour from showing again.
        if (!flag1) {
            editor.putBoolean("flagFeeActivity", true);
            editor.commit();
        // The sequence is only built here; it starts when the user taps the first target at 210.
        final TapTargetSequence sequence= new TapTargetSequence(this)
                .targets(
                TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", spannableString1)
                        .id(1)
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

        // On cancel, a dialog opens with a second tap target over its positive button, and tapping
        // that target dismisses the dialog.
        @Override
        public void onSequenceCanceled(TapTarget lastTarget) {
            final AlertDialog dialog = new AlertDialog.Builder(FeeActivity.this)
                    .setTitle("Uh oh")
                    .setMessage("You canceled the sequence")
                    .setPositiveButton("Oops", null).show();
            TapTargetView.showFor(dialog,
                    TapTarget.forView(dialog.getButton(AlertDialog.BUTTON_POSITIVE), "Uh oh!", "You canceled the sequence at step " + lastTarget.id())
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

        // The underline covers the final "TapTargetView", characters 27 to 40 of this 40-character
        // text.
        String detail_hint = "This is the sample app for TapTargetView";
        SpannableString spannableString2 = new SpannableString(detail_hint);
        spannableString2.setSpan(new UnderlineSpan(),
                spannableString2.length() - "TapTargetView".length(),
                spannableString2.length(), 0);

        // The first target sits on the toolbar title and is not cancelable, so only a tap ends it;
        // that tap fetches fees and then starts the sequence.
        TapTargetView.showFor(this,                 // `this` is an Activity
                TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spannableString2)
                        .cancelable(false)
                        .icon(drawable)
                        .tintTarget(false) ,new TapTargetView.Listener() {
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
     * Sends a POST with the student id to the fee service under the institute code; a success
     * hands the body to getObject, a failure only stops the refresh spinner.
     */
    private void loadRecyclerViewData() {
        String Url = "http://" + URL.ip + institute_code + "/services/parentapp/GetAllFee.php";
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getObject(response);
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
                    params.put("student_id", student_id);
                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {
        }
    }

    /**
     * Reads the response twice: Parser gives the list used for the empty check, while a JSONArray
     * pass supplies the rows written to the database after deleteFee removes the old ones. Any
     * exception ends the method quietly.
     */
    public void getObject(String response) {
        try {
            results = new Parser().parseFeeBean(response);
            JSONArray JA = new JSONArray(response);
            DbHelperAdapter dbhelper = new DbHelperAdapter(getApplicationContext());
            dbhelper.deleteFee();

            // Every element must carry all ten keys; a missing key makes getString throw, which
            // skips the rest of the method through the catch.
            for (int i = 0; i < JA.length(); i++) {
                JSONObject JO = JA.getJSONObject(i);
                String title, amount, status, date, payment_sub_date, payment_method, description,invoice_id,paid_fee,balance_fee;
                title = JO.getString("title");
                amount = JO.getString("amount");
                status = JO.getString("status");
                date = JO.getString("date");
                payment_sub_date = JO.getString("payment_sub_date");
                payment_method = JO.getString("payment_method");
                description = JO.getString("description");
                invoice_id = JO.getString("invoice_id");
                paid_fee = JO.getString("paid_fee");
                balance_fee = JO.getString("balance_fee");

                // The constructor takes values in a different order from the reads above:
                // invoice_id second, and balance_fee before paid_fee.
                FeeBean bean = new FeeBean(title,invoice_id, amount, status, date, payment_sub_date,balance_fee,paid_fee, description, payment_method);
                dbhelper.saveFees(bean);
            }
            // When the parsed list is empty the list view is hidden and the message shown, while
            // the old adapter stays attached.
            if (results.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            } else {
                // The list the old adapter holds is emptied, and then the fresh rows are read back
                // from the database through db, created in onCreate.
                myData.clear();
                myData = db.AllFee();
                adapter = new FeeAdapter(getApplicationContext(), myData);
                mRecyclerView.setLayoutManager(mLayoutManager);
                //adding adapter to recyclerview
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads institute_code again and asks the advert service for the "fees" section; errors are
     * ignored, so the bundled banner stays.
     */
    private void loadAd() {
        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        institute_code = prefs.GetPreferencesInstituteCode();
        String Url = "http://" + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showAd(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ad_section", "fees");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "json_obj_req");
        } catch (Exception e) {
        }
    }
    /**
     * Only the first ad is used, and "-" marks a missing image or link. If both are "-", or there
     * is no ad, the bundled banner and the store page are used. Otherwise a tap opens adLink, or
     * the store page when the link is "-". The image is loaded only when its URL is not "-"; for
     * image "-" with a real link, the current picture stays and a tap opens that link.
     */
    public void showAd(String response) {
        try {
            ads = new Parser().parseAdsBean(response);

            if (ads.size() > 0) {
                // These values are kept in fields so that the click listener below reads adLink
                // when the banner is tapped.
                adImageUrl=(ads.get(0).getAd_image_url());
                adLink=(ads.get(0).getUrl());
                if (adImageUrl.equals("-") && adLink.equals("-")) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });

                    Glide.with(this)
                            .load(R.drawable.ads)
                            .into(mAdView);
                } else {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });

                    if (!adImageUrl.equals("-")) {
                        Glide.with(this)
                                .load(adImageUrl)
                                .into(mAdView);
                    }
                }
            }else{
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });

                Glide.with(this)
                        .load(R.drawable.ads)
                        .into(mAdView);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Casts adapter to FeeAdapter, so it relies on onCreate having set one. A tapped row sends
     * nine of its fields as extras to Fees_Details, looked up in myData by the tapped position.
     */
    @Override
    public void onResume(){
        super.onResume();
        ((FeeAdapter) adapter).setOnItemClickListener(new FeeAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent in = new Intent(FeeActivity.this, Fees_Details.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing Fees_Details in this task, clearing
                // any activities above it, instead of stacking another.
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in.putExtra("balance_fee", myData.get(position).getBalance_fee());
                in.putExtra("invoice_id", myData.get(position).getInvoice_id());
                in.putExtra("paidfees", myData.get(position).getPaid_fee());
                in.putExtra("title", myData.get(position).getTitle());
                in.putExtra("amount", myData.get(position).getAmount());
                in.putExtra("date", myData.get(position).getDate());
                in.putExtra("payment_sub_date", myData.get(position).getPayment_sub_date());
                in.putExtra("description", myData.get(position).getDescription());
                in.putExtra("payment_method", myData.get(position).getPayment_method());
                startActivity(in);
            }
        });
    }

    /**
     * Set by showAd and read by the banner click listener it installs.
     */
    String adImageUrl;
    String adLink;
    /**
     * Acts only while the swipe indicator is showing. Online, it starts a fetch that updates the
     * list when the response arrives. Offline, it rebuilds the adapter from the cached myData and
     * shows the empty message when there are no rows. Either way the indicator is cleared at 420
     * right away.
     */
    @Override
    public void onRefresh() {
        if (swipe.isRefreshing()) {
            if (rf.isConnected(this)) {
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            } else {
                adapter = new FeeAdapter(getApplicationContext(), myData);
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
        // The drawer toggle from BaseActivity handles the toolbar home icon first, and any other
        // item goes to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back starts MainActivity instead of calling super.onBackPressed, so this activity is not
     * finished here.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent dash = new Intent(this, MainActivity.class);
            startActivity(dash);
        } catch (Exception e) {

        }
    }
}
