/*
 * Shows one fee invoice's details and its payment history for the stored student, with a banner ad
 * and a one-time tutorial. onCreate fills the header views from Intent extras, lists payments
 * cached in the local database for invoice_id, and asks the server for all of the student's
 * payments. getObject then replaces the cached payment table with the response and reloads the
 * list for the invoice. loadAd must run before loadRecyclerViewData because it assigns
 * institute_code, which the payments URL needs. showAd picks the banner image and click target,
 * and onRefresh either refetches or, when offline, redisplays the cached list.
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
import android.widget.LinearLayout;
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
import com.belvovel.systems.Adapter.FeeDetailAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.FeeDetailBean;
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
 * actionBarDrawerToggle, used in onOptionsItemSelected, is inherited from BaseActivity;
 * registering as the swipe listener routes pull-to-refresh gestures to onRefresh.
 */
public class Fees_Details extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Header values copied from the Intent extras in onCreate; title must be present because
     * onCreate upper-cases it.
     */
    String title;
    String Amount;
    String Date;
    String Description;
    String PaymentMethod;
    TextView amount, date, description, method;
    TextView amount2, amount1, amount3, date1, description1, Title, title1, payment, PaidFee, balancefee;
    ImageView mAdView;
    TextView Balance;
    TextView paid;
    /**
     * Replaced with a new FeeDetailAdapter each time the list is reloaded, never updated in place.
     */
    public RecyclerView.Adapter adapter;
    String student_id;
    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    public ArrayList<AdsBean> ads = new ArrayList<>();
    /**
     * Filled from the parser in getObject, but the list on screen is read back from the database
     * through myData.
     */
    public ArrayList<FeeDetailBean> results = new ArrayList<>();
    /**
     * Set by showAd from the first ad, where "-" in either field means no value. Banner listeners
     * read adLink when tapped, so a later showAd call also changes where an earlier listener
     * leads.
     */
    String adImageUrl, adLink;
    DbHelperAdapter db;
    ArrayList<FeeDetailBean> myData;
    /**
     * invoice_id selects which stored payments are listed; FeeBalance and Fee_Paid are only
     * displayed.
     */
    String invoice_id, FeeBalance, Fee_Paid;
    LinearLayout linearLayout;
    SwipeRefreshLayout swipe;
    RequiredFunction rf = new RequiredFunction();
    /**
     * Tutorial switch loaded from default preferences under "flagDetails".
     */
    boolean flag1;
    TextView empty_msg;
    TextView Balancefees;
    TextView PaidFees;
    /**
     * Joined into every server URL and sent as domain_name; loadAd reads it from preferences, and
     * onCreate reads it again.
     */
    String institute_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // The fee layout is inflated into the content_frame container, so every view lookup below
        // depends on this step.
        getLayoutInflater().inflate(R.layout.activity_fees__details, contentFrameLayout);

  /*mark this screen as selected in the navigation drawer*/
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu().getItem(9).setChecked(true);

        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface medium = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans_medium.ttf");

        amount2 = (TextView) findViewById(R.id.amount2);
        amount2.setTypeface(typeface);
        amount1 = (TextView) findViewById(R.id.amount1);
        amount1.setTypeface(typeface);
        date1 = (TextView) findViewById(R.id.date1);
        date1.setTypeface(typeface);
        method = (TextView) findViewById(R.id.method1);
        method.setTypeface(typeface);
        payment = (TextView) findViewById(R.id.payment);
        payment.setTypeface(typeface);
        PaidFee = (TextView) findViewById(R.id.PaidFee);
        PaidFee.setTypeface(typeface);
        balancefee = (TextView) findViewById(R.id.balancefee);
        balancefee.setTypeface(typeface);
        Title = (TextView) findViewById(R.id.title);
        Title.setTypeface(typeface);
        amount = (TextView) findViewById(R.id.amount);
        amount.setTypeface(typeface);
        linearLayout = (LinearLayout) findViewById(R.id.descll);
        Balance = (TextView) findViewById(R.id.balancefees);
        Balance.setTypeface(typeface);
        paid = (TextView) findViewById(R.id.PaidFees);
        paid.setTypeface(typeface);
        Balance.setText(FeeBalance);

        Intent intent = getIntent();
        // Each header value comes from an extra set by the caller; a missing extra gives null.
        invoice_id = intent.getStringExtra("invoice_id");
        FeeBalance = intent.getStringExtra("balance_fee");
        Fee_Paid = intent.getStringExtra("paidfees");
        title = intent.getStringExtra("title");
        Amount = intent.getStringExtra("amount");
        Date = intent.getStringExtra("date");
        Description = intent.getStringExtra("description");
        PaymentMethod = intent.getStringExtra("payment_method");

        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        // The student id is the only POST parameter of the payments request, so it must be
        // assigned before loadRecyclerViewData is called.
        student_id = prefs.GetPreferencesStudentId();

            Balance.setText(FeeBalance);
            paid.setText(Fee_Paid);


        // Throws NullPointerException if the caller sent no "title" extra.
        Title.setText(title.toUpperCase());
        amount.setText(Amount);

         /*advertisement section method*/

        mAdView = (ImageView) findViewById(R.id.adView);


        if (rf.isConnected(Fees_Details.this)) {
            loadAd();
        }



        // Default click target, kept until showAd installs its own listener after an ad response
        // arrives.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openURL = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(openURL);
            }
        });

        // loadAd assigns institute_code from preferences, and the payments URL built on the next
        // line depends on it.
        loadAd();
        loadRecyclerViewData();

        // Placeholder banner, shown until showAd loads a server image; it stays if no image
        // arrives.
        Glide.with(this).load(R.drawable.ads).into(mAdView);


        /*toolbar setup*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView toolbarTitle = (TextView) findViewById(R.id.main_toolbar_title);
        toolbarTitle.setText("Fees Details");
        toolbarTitle.setTypeface(typeface);

        ImageView backpress = (ImageView) findViewById(R.id.backpress);
        backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts FeeActivity anew and closes this screen, unlike the system back key,
                // which only pops this activity.
                startActivity(new Intent(Fees_Details.this, FeeActivity.class));
                finish();
            }
        });

        // Same view ids as Balance and paid, so these fields refer to the same two TextViews.
        Balancefees = (TextView) findViewById(R.id.balancefees);
        Balancefees.setTypeface(typeface);
        PaidFees = (TextView) findViewById(R.id.PaidFees);
        PaidFees.setTypeface(typeface);

        /*shared preference for institute code*/

        institute_code = prefs.GetPreferencesInstituteCode();

        description = (TextView) findViewById(R.id.description);
        // A null or empty description hides its whole container instead of showing a blank row.
        if (Description != null && !Description.equals("")){
            description.setText(Description);
        }
        else{
            linearLayout.setVisibility(View.GONE);
        }

        description.setTypeface(typeface);

        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(typeface);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewFee);

        // Replaced by a new LinearLayoutManager inside the try block below.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);

        // Built with the activity context; getObject reads the refreshed rows back through this
        // instance.
        db = new DbHelperAdapter(Fees_Details.this);

        try {
            // Cached payments for this invoice are shown at once, before any network reply. Any
            // exception here is swallowed, and the screen stays without an adapter.
            myData = db.AllFeePyment(invoice_id);

            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new FeeDetailAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            // An empty cache triggers another fetch; getObject rebinds the list when the reply
            // arrives.
            if (myData.size() <= 0) {

                loadRecyclerViewData();
            }
        }
        catch (Exception e){

        }

        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        // get the shared data
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // The default is true, so the tutorial below runs only when false has been stored under
        // this key.
        flag1 = sharedPreferences.getBoolean("flagDetails", true);
        /*Tutorial code */
        // Rect derived from the icon size and display size; it is not used further
        Display display =getWindowManager().getDefaultDisplay();
        Drawable droid = ContextCompat.getDrawable(this, R.drawable.ic_android_black_24dp);

        // The negative size makes right and bottom smaller than left and top. For a 24-pixel icon
        // on a 1080x1920 display, the offset gives left 1080, top 1920, right 1032, bottom 1872.
        Rect droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * -2, droid.getIntrinsicHeight() * -2);
        droidTarget.offset(display.getWidth() / 1, display.getHeight() / 1);

        SpannableString sassyDesc = new SpannableString("It allows you to go back, sometimes");
        // The italic span covers the last word: the text has 32 characters and "sometimes" has 9,
        // so the span runs from index 23 to 32.
        sassyDesc.setSpan(new StyleSpan(Typeface.ITALIC), sassyDesc.length() - "sometimes".length(), sassyDesc.length(), 0);

        /*tutorial code*/
        if (!flag1) {
            // Stores true before anything is shown, so the tutorial appears at most once even if
            // the user leaves midway.
            editor.putBoolean("flagDetails", true);
            editor.commit(); // Very important to save the preference
         /*sequence listener is added to the target view */
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            /* it should lets you navigate the left drawer*/
                            TapTarget.forToolbarNavigationIcon(toolbar, "This is the navigation drawer", sassyDesc)
                                    .id(1),

                            TapTarget.forToolbarMenuItem(toolbar, R.id.backpress, "This is a back icon", "")
                                    .transparentTarget(true)
                                    .id(2)
                    )
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                        }

                        @Override
                        public void onSequenceCanceled(TapTarget tapTarget) {
                            // Shown when the user cancels the sequence; the TapTargetView below
                            // points at the dialog's positive button.
                            final AlertDialog dialog = new AlertDialog.Builder(Fees_Details.this)
                                    .setTitle("Uh oh")
                                    .setMessage("You canceled the sequence")
                                    .setPositiveButton("Oops", null).show();
                            // tapTarget.id() is 1 or 2, the ids given to the two sequence targets,
                            // so the message names the step that was cancelled.
                            TapTargetView.showFor(dialog,
                                    TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!", "You canceled the sequence at step " + tapTarget.id())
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

            // Underline the library name in the description
            SpannableString span = new SpannableString("This is the sample app for TapTargetView");
            // The underline spans the last 13 characters: the text is 40 long, so the span runs
            // from index 27 to 40.
            span.setSpan(new UnderlineSpan(), span.length() - "TapTargetView".length(), span.length(), 0);

        /*The basic TapTarget is an oval target of a preset size with a title and description*/
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", span)       // label in the bubble
                            .cancelable(false)                   // Whether tapping outside the outer circle dismisses the view
                            .icon(droid)
                            .tintTarget(false),                  // Do not tint the target view
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);      // This call is optional
                            // The two-step sequence begins only after the user taps this first
                            // target; because it is not cancelable, taps outside it do not dismiss
                            // it.
                            sequence.start();
                        }

                        @Override
                        public void onTargetDismissed(TapTargetView tapTargetView, boolean b) {

                        }
                    });


        }

    }


    private void loadRecyclerViewData() {
        // URL.ip and institute_code are joined with no separator, so any slash between them must
        // already be part of one of the two values.
        String url = "http://" + URL.ip + institute_code + "/services/parentapp/GetAllPayments.php";
        try {
            StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                    // Success passes the raw body to getObject, which rewrites the cache and the
                    // list and stops the refresh indicator.
                    getObject(response);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the indicator stops and the cached list stays on screen
                    // unchanged.
                    swipe.setRefreshing(false);
                }

            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the student is sent, so the reply holds all of that student's payments;
                    // filtering by invoice happens when the rows are read back from the database.
                    params.put("student_id", student_id);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(req, "json_obj_req");
        } catch (Exception e) {

        }
    }

    public void getObject(String result) {
        try {
            Parser parser = new Parser();
            results = parser.parseFeePymentBean(result);

            JSONArray jsonArray = new JSONArray(result);
            //Replace the stored fee payments with the ones from the response
            DbHelperAdapter DB = new DbHelperAdapter(getApplicationContext());
            // Clears the stored fee payments so the table holds only what this response contains.
            DB.deleteFeeDetail();

            for (int i = 0; i < jsonArray.length(); i++) {
                //getting the json object from the json array
                JSONObject obj = jsonArray.getJSONObject(i);
                //getting the payment fields from the json object
                String title, expense_category_id, payment_type, invoice_id, method, description, amount, year, date;
                // Every element must have all nine keys; a missing key makes getString throw into
                // the empty catch, leaving only the rows saved so far and an unchanged list.
                title = obj.getString("title");
                expense_category_id = obj.getString("expense_category_id");
                payment_type = obj.getString("payment_type");
                invoice_id = obj.getString("invoice_id");
                method = obj.getString("method");
                description = obj.getString("description");
                amount = obj.getString("amount");
                year = obj.getString("year");
                date = obj.getString("date");
                // The loop-local invoice_id is each payment's own invoice, so payments for every
                // invoice are stored.
                DB.saveFeesPyment(new FeeDetailBean(title, expense_category_id, payment_type, invoice_id, method, description, amount, year, date));

            }

            // Empties the list the old adapter still holds before the new adapter replaces it.
            myData.clear();
            // Outside the loop, invoice_id is again the field from the Intent, so only this
            // invoice's payments are reloaded.
            this.myData = db.AllFeePyment(invoice_id);
            adapter = new FeeDetailAdapter(getApplicationContext(), this.myData);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(adapter);
            // Reached only when every step above succeeded; otherwise the indicator is left to
            // onRefresh or the error listener.
            swipe.setRefreshing(false);
        } catch (Exception e) {

        }
    }
         /*advertisement code*/

    private void loadAd() {

        /*shared preference for institute code*/

        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        // Refreshes institute_code from preferences, which is why onCreate calls this before
        // loadRecyclerViewData.
        institute_code = prefs.GetPreferencesInstituteCode();
        String url = "http://" + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {


                /*response from server */
                    showAd(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                protected Map<String, String> getParams() throws AuthFailureError {
              /* Post Params in application*/
                    Map<String, String> params = new HashMap<String, String>();
                    // The server picks the ad for the "fees" section of this institute's domain.
                    params.put("ad_section", "fees");
                    params.put("domain_name", institute_code);

                    return params;
                }
            };
            // Errors are ignored, so the placeholder banner and the store link stay in place.
            AppController.getInstance().addToRequestQueue(req, "json_obj_req");
        } catch (Exception e) {

        }


    }

    public void showAd(String result) {

        try {
            Parser parser = new Parser();
            // Only the first parsed ad is used; an empty list falls through to the placeholder
            // branch.
            ads = parser.parseAdsBean(result);

            if (ads.size() > 0) {

                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();

                // When both fields are "-", the placeholder image and the store link are used.
                if (adImageUrl.equals("-") && adLink.equals("-")) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(openURL);
                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);

                } else {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When only the link is "-", the tap still opens the store page;
                            // otherwise it opens adLink as read at tap time.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    // When the image is "-" but the link is real, the placeholder from onCreate
                    // stays visible and leads to adLink.
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }
                }


            } else {
                // No ads in the response: the banner goes back to the placeholder image and the
                // store link.
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(openURL);
                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }


        } catch (Exception e) {

        }
    }


    @Override
    public void onBackPressed() {
        // Only pops this activity, without starting FeeActivity the way the toolbar back icon
        // does.
        super.onBackPressed();
    }


    @Override
    public void onRefresh() {

        // Acts only while the indicator is showing, as it is after a user swipe.
        if (swipe.isRefreshing()) {
            //Getting the fees detail for add in recyclerview when connected to Internet
            if (rf.isConnected(Fees_Details.this)) {
                // Online, the list is rebuilt later by getObject, and the empty message stays
                // hidden even if no payments come back.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            } else {
                // Offline, the list is rebound to whatever myData already holds from the database.
                adapter = new FeeDetailAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(adapter);
                empty_msg.setVisibility(View.INVISIBLE);
                // Shows the empty message only when the offline cache has no payments.
                if (myData.size() <= 0) {
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }

            }
            // Stops the indicator at once in both branches, even while the online request is still
            // pending.
            swipe.setRefreshing(false);
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            // Returning true consumes the event when the drawer toggle handled it; other items go
            // to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
