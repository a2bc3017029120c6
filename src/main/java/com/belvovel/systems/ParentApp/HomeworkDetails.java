/*
 * Shows one homework item passed in through the launching Intent: its title, an optional
 * description, a reformatted submission date, and a grid of attached images. The image URLs are
 * built from the institute code stored in shared preferences. Tapping a grid cell opens
 * ImageViewActivity at that position, passing the raw file names. Meanwhile loadAd posts to the
 * institute's advertise service, and when the response arrives showAd swaps the banner image and
 * its click target; otherwise the bundled default banner stays. A one-time TapTargetView
 * walkthrough is gated by a boolean kept in default shared preferences.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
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
import com.belvovel.systems.Adapter.GridImageAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.ImageBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeworkDetails extends BaseActivity {

    /**
     * Static, so it is shared across instances and survives between visits; onCreate clears it
     * before refilling so that entries from an earlier homework do not pile up.
     */
    public static ArrayList<ImageBean> image_list = new ArrayList<>();
    Toolbar mToolbar;
    ImageBean imageBean;
    private GridView gridView;
    String adLink;
    String homeworkTitle, homeworkSubmittedDate, homeworkDescription,institute_code;
    TextView homework_title,homewwork_Sdate,Hdescription;
    /**
     * Scheme prefix that is joined with URL.document, the institute code and the uploads path to
     * form each image URL.
     */
    String u_ip ="http://";
    /**
     * Raw attachment file names from the Intent; this same list, not the built URLs, is handed to
     * ImageViewActivity.
     */
    ArrayList<String> data;
    /**
     * showAd replaces this list wholesale with each parsed response, and only its first entry is
     * used.
     */
    public ArrayList<AdsBean> ads = new ArrayList<>();

    String adImageUrl;
    ImageView mAdView;
    RequiredFunction rf;
    /**
     * Walkthrough flag read in onCreate; the tutorial block runs only when it is false.
     */
    boolean flag1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout content = (FrameLayout)findViewById(R.id.content_frame);

        getLayoutInflater().inflate(R.layout.activity_homework_details, content);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        final Menu menu = navigationView.getMenu();
        // Index 4 is the fifth drawer entry, and checking it highlights this screen's section in
        // the navigation drawer.
        final MenuItem menuItem = menu.getItem(4);



        menuItem.setChecked(true);



        mAdView = (ImageView) findViewById(R.id.adView);
        rf = new RequiredFunction();

        // This is the default click target until showAd replaces the listener; it opens the fixed
        // store listing in whatever handles ACTION_VIEW.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(launchNewIntent);

            }
        });
        // The request is only queued here and runs asynchronously, so the default banner loaded
        // just below is what shows until the response reaches showAd.
        loadAd();


        Glide.with(this).load(R.drawable.ads).into(mAdView);

        Typeface font = Typeface.createFromAsset( getAssets(), "fonts/blogger_sans.ttf" );


        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView mTitle = (TextView) findViewById(R.id.main_toolbar_title);
        mTitle.setText("Homework Details");

        mTitle.setTypeface(font);

        ImageView backpress = (ImageView) findViewById(R.id.backpress);
        // The toolbar arrow starts HomeworkActivity explicitly and finishes this screen so it is
        // not left on the back stack, unlike the system back key, which only finishes.
        backpress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeworkDetails.this,HomeworkActivity.class);
                startActivity(intent);
                finish();
            }
        });

        SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
        institute_code = sharedPrefs.GetPreferencesInstituteCode();
        // getExtras() and these strings are dereferenced without checks, so the caller must supply
        // homework_title, submission_date, homework_details and images.
        homeworkTitle=getIntent().getExtras().getString("homework_title");
        homeworkSubmittedDate=getIntent().getExtras().getString("submission_date");
        homeworkDescription=getIntent().getExtras().getString("homework_details");
        homework_title=(TextView)findViewById(R.id.title);
        homework_title.setText(homeworkTitle.toUpperCase());
        homework_title.setTypeface(font);

        Hdescription=(TextView)findViewById(R.id.description);
        // A single "-" marks an empty description, so the view is removed from the layout rather
        // than showing the dash.
        if(homeworkDescription.equals("-"))
        {
            Hdescription.setVisibility(View.GONE);
        }
        else
        {
            Hdescription.setText(homeworkDescription);
        }
        Hdescription.setTypeface(font);
        homewwork_Sdate=(TextView)findViewById(R.id.sub_date);
        homewwork_Sdate.setTypeface(font);
        // The date must be day-month-year separated by hyphens, with numeric parts; a missing part
        // or a non-number throws out of onCreate. The month is reduced by one because Calendar
        // months start at 0, so a month field of 3 becomes 2 and formats as Mar.
        String[] date = homeworkSubmittedDate.split("-");
        int year = Integer.parseInt(date[2]);
        int month = Integer.parseInt(date[1]) - 1;
        int dayOfMonth = Integer.parseInt(date[0]);
        // Only the date fields are set, so the time of day stays at the current time, which the
        // MMM dd, yyyy pattern ignores anyway.
        Calendar calDate = Calendar.getInstance();
        calDate.set(year, month, dayOfMonth);
        Date d = new Date(calDate.getTimeInMillis());

        // The month abbreviation comes from the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        String cdate = sdf.format(d);
        homewwork_Sdate.setText("Submission Date- "+cdate);


        image_list.clear();


        data = getIntent().getStringArrayListExtra("images");


        this.gridView = (GridView) findViewById(R.id.grid_view);


        // Each file name becomes a full URL; an empty list leaves the grid empty.
        for (int i=0;i<data.size();i++)
        {
            imageBean = new ImageBean();
            imageBean.setImagePath(u_ip+URL.document+institute_code+"/uploads/document/"+data.get(i));
            image_list.add(imageBean);
        }



        // Without a connection the adapter is never attached, so the grid stays blank and has no
        // click handling even though image_list was filled.
        if (rf.isConnected(HomeworkDetails.this)) {
        final GridImageAdapter adapter = new GridImageAdapter(HomeworkDetails.this, image_list);
        this.gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Passes the tapped index and the raw file names; ImageViewActivity rebuilds
                    // the URLs itself.
                    Intent i = new Intent(HomeworkDetails.this,ImageViewActivity.class);
                    i.putExtra("id",position);
                    i.putStringArrayListExtra("list",data);
                    startActivity(i);
                }
            });
    }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeworkDetails.this);
        SharedPreferences.Editor editor = prefs.edit();
        // A missing key reads as true, so the walkthrough below is skipped unless false has been
        // stored under flagDetails.
        flag1 = prefs.getBoolean("flagDetails",true);

        // Initializing variables for creating the view
        final Display display = getWindowManager().getDefaultDisplay();
        Drawable icon = ContextCompat.getDrawable(HomeworkDetails.this, R.drawable.ic_android_black_24dp);
        final Rect rect = new Rect(0, 0, icon.getIntrinsicWidth() * -2, icon.getIntrinsicHeight() * -2);
        rect.offset(display.getWidth() / 1, display.getHeight() / 1);


        // Italicises the trailing word by spanning from the total length minus the word's length
        // to the end; this becomes the first sequence target's description.
        SpannableString spannableString = new SpannableString("It allows you to go back, sometimes");
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), spannableString.length() - "sometimes".length(),
                spannableString.length(), 0);

        // The tutorial is shown only while the flag is unset, then the flag is stored
        if(!flag1) {
            // commit writes synchronously before anything is shown, so leaving partway through
            // still prevents a repeat.
            editor.putBoolean("flagDetails", true).commit();
            // This two-step sequence starts only from the bounds target's click handler below:
            // first the toolbar navigation icon, then the back button item.
            final TapTargetSequence sequence2 = new TapTargetSequence(this)
                    .targets(TapTarget.forToolbarNavigationIcon(mToolbar,
                            "This is the navigation drawer", spannableString).id(1),
                            TapTarget.forToolbarMenuItem(mToolbar,
                                    R.id.backpress,
                                    "This is a back button",
                                    "It allows you to go back, sometimes")

                                    .transparentTarget(true)
                                    .id(2))
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                            Log.d("TapTargetView", "Clicked on " + lastTarget.id());
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            // On cancel, a dialog is shown with a non-cancelable target placed on
                            // its positive button, and tapping that target dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(HomeworkDetails.this)
                                    .setTitle("Uh oh")
                                    .setMessage("You canceled the sequence")
                                    .setPositiveButton("Oops", null).show();
                            TapTargetView.showFor(dialog,
                                    TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE),
                                            "Uh oh!", "You canceled the sequence at step " + lastTarget.id())
                                            .cancelable(false)
                                            .tintTarget(false),
                                    new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            super.onTargetClick(view);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });

            SpannableString spannableString1 = new SpannableString("This is the sample app for TapTargetView");
            spannableString1.setSpan(new UnderlineSpan(), spannableString1.length() - "TapTargetView".length(),
                    spannableString1.length(), 0);

            // This is the walkthrough's entry point; because it is not cancelable it ends only by
            // a tap, which then starts sequence2.
            TapTargetView.showFor(this, TapTarget.forBounds(rect, "Oh look!", "You can point to any part of the screen. " +
                    "You also can't cancel this one!")
                    .cancelable(false).icon(icon).tintTarget(false), new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                    super.onTargetClick(view);
                    sequence2.start();
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    Log.d("TapTargetViewSample", "You dismissed me :(");
                }
            });
        }



    }

    @Override
    public void onBackPressed(){
        // System back keeps the default behaviour, which finishes this activity without starting
        // HomeworkActivity.
        super.onBackPressed();
    }

    /**
     * Re-reads the institute code, which selects both the host path segment and the domain_name
     * parameter.
     */
    private void loadAd() {

        SharedPrefs sharedPrefs = new SharedPrefs(getApplicationContext());
        institute_code = sharedPrefs.GetPreferencesInstituteCode();

        String ADS_URL = "http://"+URL.ip + institute_code + "/services/parentapp/advertise.php";

        try {
            StringRequest postRequest1 = new StringRequest(Request.Method.POST, ADS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers the body on the main thread, so showAd can update
                            // mAdView directly.
                            showAd(response);

                        }
                    },
                    new Response.ErrorListener() {
                        // Failures are dropped, leaving the default banner and store-listing click
                        // set in onCreate in place.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Form fields for the POST body; ad_section identifies this screen as
                    // homework.
                    params.put("ad_section", "homework");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            // Queued on the app-wide queue from AppController under the json_obj_req tag.
            AppController.getInstance().addToRequestQueue(postRequest1, "json_obj_req");
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Only the first parsed ad is used, and "-" in a field means no value. If both fields are "-",
     * or there are no ads, the default banner and store listing are shown. Otherwise a click opens
     * the ad link, or the store listing when only the link is "-". The image is replaced only when
     * its URL is not "-", so an ad with a link but no image keeps the current banner. Parse errors
     * are swallowed and leave the banner as it was.
     */
    public void showAd(String res) {

        ArrayList<AdsBean> listData = new ArrayList<>();
        try {
            listData =  new Parser().parseAdsBean(res);
            ads= listData;
            if(ads.size()>0)
            {
                adImageUrl = ads.get(0).getAd_image_url();
                Log.d("dsfssjxtrg", "" + listData.size());
                adLink = ads.get(0).getUrl();
                if(adImageUrl.equals("-") && adLink.equals("-")) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(launchNewIntent);

                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);

                }
                else
                {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // adLink is a field read at click time, so the listener follows
                            // whatever value the latest showAd call stored.
                            Intent launchNewIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(launchNewIntent);

                        }
                    });
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }
                }
            }
            else
            {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent launchNewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(launchNewIntent);

                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }


        }
        catch (Exception e)
        {

        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle from BaseActivity gets the item first, and returning true stops
        // further handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
