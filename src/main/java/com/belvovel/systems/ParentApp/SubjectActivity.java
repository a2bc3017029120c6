/*
 * Shows the student's subjects and their teachers, reading first from the local database and
 * asking the institute's server only when nothing is stored or the user pulls to refresh. A server
 * reply is parsed, written into the local subject table after the table is cleared, and the list
 * is then rebuilt from the database, so the rows on screen come from the stored copy. When
 * offline, a refresh just rebinds the cached list. A banner at the bottom is filled from a
 * separate ad request, with a bundled drawable and a store link used when the server sends no ad
 * or placeholder values. A one-time TapTargetView tour runs only when the "flagSubject" preference
 * is stored as false.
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
import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.belvovel.systems.Adapter.SubjectAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.SubjectBean;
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

public class SubjectActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener
{
        /**
         * Created in onCreate and read through AllSubject both for the first list and for the list
         * rebuilt after a server reply.
         */
        DbHelperAdapter db;
        public RecyclerView mRecyclerView;
        public RecyclerView.Adapter adapter;
        /**
         * Rows as read from the local database; the adapter shows this list and an offline refresh
         * reuses it unchanged.
         */
        ArrayList<SubjectBean> myData;
        public RecyclerView.LayoutManager mLayoutManager;
        SwipeRefreshLayout swipe;
        TextView empty_msg;
        private Toolbar mToolbar;
        /**
         * Header row over the list; hidden until data is bound, and made invisible when the server
         * returns no subjects.
         */
        TableLayout item;
        ImageView mAdView;

        TextView sub,teacher;

        /**
         * Parsed server reply, used in getObject only to choose the empty or non-empty branch; the
         * rows shown come from the database.
         */
        public  ArrayList<SubjectBean> results = new ArrayList<SubjectBean>();

        /**
         * Parsed ad entries; only the first one is ever read.
         */
        public  ArrayList<AdsBean> ads = new ArrayList<AdsBean>();

        RequiredFunction rf=new RequiredFunction();


        /**
         * Read from SharedPrefs in onCreate; institute_code becomes part of the host in both
         * request URLs and is read again in loadAd.
         */
        String user_id,student_id,institute_code;

        /**
         * Values of the first ad, where "-" means no value; adLink is a field because the click
         * listener reads it at click time.
         */
        String adImageUrl, adLink;

    /**
     * Copy of the "flagSubject" preference; the tour branch runs only when it is false.
     */
    boolean flag1;

    /*-----------------------------------------------------------------------*/

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {

            super.onCreate(savedInstanceState);

            // The subject layout is inflated into content_frame instead of being set with
            // setContentView, so the screen sits inside the layout set up by BaseActivity.
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
            getLayoutInflater().inflate(R.layout.activity_subject, frameLayout);


            NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);

            //to set selected item
            Menu menu=navigationView.getMenu();
            // Index 2 of the drawer menu marks this screen as current, so a change to the drawer's
            // order needs a matching change here.
            MenuItem menuItem=menu.getItem(2);
            menuItem.setChecked(true);

            mAdView= (ImageView) findViewById(R.id.adView);

            // The ad request is sent only when a connection is reported here.
            if(rf.isConnected(SubjectActivity.this))
            {
                loadAd();
            }

            // Default click target is the store listing; showAd swaps in another listener once an
            // ad reply arrives.
            mAdView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                    startActivity(marketIntent);
                }
            });

            // Sent again here without the connectivity check; the bundled image loaded next is
            // shown until showAd loads another image into the same view.
            loadAd();

            Glide.with(SubjectActivity.this)
                    .load(R.drawable.ads)
                    .into(mAdView);

            // One typeface from assets is applied to the title, the empty message and both header
            // cells.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");

            mToolbar = (Toolbar) findViewById(R.id.inner_layout);
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            TextView mTitle = (TextView) findViewById(R.id.main_toolbar_title);
            mTitle.setText("Subjects");
            mTitle.setTypeface(face);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            empty_msg=(TextView)findViewById(R.id.empty_msg);
            empty_msg.setTypeface(face);

            item=(TableLayout)findViewById(R.id.item);
            item.setVisibility(View.GONE);

            sub=(TextView) findViewById(R.id.subject);
            sub.setTypeface(face);

            teacher=(TextView) findViewById(R.id.teacher);
            teacher.setTypeface(face);

            SharedPrefs sp = new SharedPrefs(getApplicationContext());
            user_id = sp.GetPreferencesParentId();
            student_id = sp.GetPreferencesStudentId();
            institute_code = sp.GetPreferencesInstituteCode();

            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewSubject);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The manager kept in mLayoutManager is the one getObject reuses when it rebinds the
            // list.
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
            swipe.setOnRefreshListener(this);

            db = new DbHelperAdapter(SubjectActivity.this);

            // Reads the stored subjects so the screen can fill without waiting for the network.
            myData=db.AllSubject();

            try
            {
                mRecyclerView.setHasFixedSize(true);

                // use a linear layout manager
                mLayoutManager = new LinearLayoutManager(getApplicationContext());
                mRecyclerView.setLayoutManager(mLayoutManager);

                adapter= new SubjectAdapter(getApplicationContext(), myData);

                // specify an adapter
                mRecyclerView.setAdapter(adapter);

                item.setVisibility(View.VISIBLE);


                // nothing stored locally yet, fetch from the server
                if(myData.size()<=0)
                {
                    // Only an empty local table triggers a fetch; with stored rows the server is
                    // not contacted until the user pulls to refresh.
                    loadRecyclerViewData();
                }

            }
            catch (Exception e)
            {}



                // Stops the spinner in case a refresh is showing by this point.
                if (swipe.isRefreshing())
                {
                    swipe.setRefreshing(false);
                }


       /*___________________________________Showcase View_______________________________________*/

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            // A missing key reads as true, so the tour runs only once a false value has been
            // stored under this key.
            flag1 = settings.getBoolean("flagSubject", true);

            final Display display = getWindowManager().getDefaultDisplay();
            final Drawable droid = ContextCompat.getDrawable(this, R.drawable.swip);
            final Rect droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * -2, droid.getIntrinsicHeight() * -2);
            droidTarget.offset(display.getWidth() / 1, display.getHeight() / 1);

            SpannableString s = new SpannableString("It allows you to go back, sometimes");
            // The italic span covers the trailing word: the text is 32 characters and "sometimes"
            // is 9, so the span runs from 23 to 32.
            s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - "sometimes".length(), s.length(), 0);

            if(!flag1 ==true)
            {
                // Stored as true and committed at once, so the tour is not shown again on the next
                // visit.
                editor.putBoolean("flagSubject", true);
                editor.commit();

                // Built here but started only when the user clicks the first target below.
                final TapTargetSequence sequence = new TapTargetSequence(this)
                        .targets(
                                TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", s).id(1)
                        )
                        .listener(new TapTargetSequence.Listener() {
                            @Override
                            public void onSequenceFinish() {

                            }

                            @Override
                            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                            }

                            @Override
                            public void onSequenceCanceled(TapTarget lastTarget) {

                                // On cancel, a dialog is shown and its positive button is
                                // highlighted; clicking that target dismisses the dialog.
                                final AlertDialog dialog = new AlertDialog.Builder(SubjectActivity.this)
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

                SpannableString title = new SpannableString("This is the sample app for TapTargetView");
                // Underlines the trailing "TapTargetView": the title is 40 characters and the word
                // is 13, giving the span 27 to 40.
                title.setSpan(new UnderlineSpan(), title.length() - "TapTargetView".length(), title.length(), 0);

                // The first target is the toolbar title and cannot be cancelled, so the user must
                // click it; that click fetches the subjects and starts the sequence.
                TapTargetView.showFor(this,
                        TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", title)
                                .cancelable(false)
                                .icon(droid)
                                .tintTarget(false), new TapTargetView.Listener() {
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


/*----------------------------------------------------------------------------------*/

        public void loadRecyclerViewData()
        {
            String url = "http://"+ URL.ip+ institute_code+"/services/parentapp/GetAllSubject.php";

            try
            {

                StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                        getObject(response);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error only the spinner stops; the list and the empty
                        // message stay as they were.
                        swipe.setRefreshing(false);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // Only student_id is sent; the server picks the subjects from it alone.
                        params.put("student_id", student_id);

                        return params;
                    }
                };


                // Queued on the app-wide Volley queue under a tag; Volley delivers the reply on
                // the main thread, so getObject may touch views.
                AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");

            }
            catch (Exception e)
            {}

        }

        public void getObject(String response)
        {

            try
            {
                Parser p = new Parser();
                // The parser result only decides emptiness; the loop below parses the raw JSON
                // again to save each row.
                results = p.parseSubjectBean(response);

                JSONArray jsonArray = new JSONArray(response);
                DbHelperAdapter dbHelper = new DbHelperAdapter(getApplicationContext());
                // The table is cleared before the inserts so a refresh replaces rows rather than
                // adding to them; if an object lacks "name" or "teacher", getString throws, the
                // catch swallows it and the table keeps only the rows saved so far.
                dbHelper.deleteSubject();

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    String subject_name=obj.getString("name");
                    String subject_teacher=obj.getString("teacher");

                    dbHelper.saveSubject(new SubjectBean(subject_name, subject_teacher));
                }


                if (results.size() <= 0)
                {
                    // An empty reply hides the list and header and shows the empty message in
                    // their place.
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);

                    mRecyclerView.setVisibility(View.GONE);
                    item.setVisibility(View.INVISIBLE);

                    swipe.setRefreshing(false);
                }
                else
                {
                    myData.clear();
                    // Reloads from the table just written, so the screen shows exactly what was
                    // stored.
                    myData=db.AllSubject();
                    item.setVisibility(View.VISIBLE);

                    // A new adapter is needed because myData now refers to the list object that
                    // AllSubject just returned.
                    adapter= new SubjectAdapter(getApplicationContext(), myData);
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setAdapter(adapter);
                    mRecyclerView.setVisibility(View.VISIBLE);

                    // stop refreshing
                    swipe.setRefreshing(false);
                }
            }
            catch (Exception e)
            {

            }


        }


/*------------------------------------------------------------------------------------------*/

    @Override
    public void onStart() {
        super.onStart();

    }

/*------------------------------------------------------------------------------------------*/

        private void loadAd()
        {
            SharedPrefs sp = new SharedPrefs(getApplicationContext());
            // Read again so the ad URL uses the current institute code.
            institute_code = sp.GetPreferencesInstituteCode();


            String url = "http://"+ URL.ip+ institute_code +"/services/parentapp/advertise.php";

            try
            {
                StringRequest jsObjRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
                {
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
                        // Names this screen to the ad service, so it can answer with an ad for the
                        // subject section.
                        params.put("ad_section", "subject");
                        params.put("domain_name", institute_code);

                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(jsObjRequest, "json_obj_req");
            }
            catch (Exception e)
            {

            }

        }

        public void showAd(String response)
        {

            try
            {
                Parser p = new Parser();
                ads = p.parseAdsBean(response);

                if (ads.size() > 0)
                {
                    adImageUrl = ads.get(0).getAd_image_url();
                    adLink = ads.get(0).getUrl();


                    // Both values "-" means no ad, so the bundled image and the store link are
                    // used.
                    if (adImageUrl.equals("-") && adLink.equals("-")) {

                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                                startActivity(marketIntent);
                            }
                        });

                        Glide.with(SubjectActivity.this).load(R.drawable.ads)
                                .into(mAdView);

                    } else {


                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                                startActivity(marketIntent);
                            }
                        });

                        // With no image but a real link, the view keeps whatever image it already
                        // shows.
                        if (!adImageUrl.equals("-")) {
                            Glide.with(SubjectActivity.this).load(adImageUrl)
                                    .into(mAdView);
                        }

                    }

                } else {
                    // An empty ad list gets the same defaults as an all-placeholder ad.
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(marketIntent);
                        }
                    });

                    Glide.with(SubjectActivity.this).load(R.drawable.ads)
                            .into(mAdView);
                }

            }
            catch (Exception e)
            {

            }

        }


/*------------------------------------------------------------------------------------------*/


        @Override
        public void onRefresh()
        {

            if(rf.isConnected(SubjectActivity.this))
            {
                // Online: the message is hidden now, and getObject shows it again if the server
                // returns no subjects.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Offline: the cached list is rebound and the message shows only when that list is
                // empty.
                adapter= new SubjectAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(adapter);

                empty_msg.setVisibility(View.INVISIBLE);
                item.setVisibility(View.VISIBLE);

                if(myData.size()<=0)
                {
                    item.setVisibility(View.INVISIBLE);
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg);
                }
            }
            // The spinner stops right away, even while a fetch started above is still in flight.
            swipe.setRefreshing(false);

        }


        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // The action bar home/up action should open or close the drawer.
            // ActionBarDrawerToggle will take care of this.
            if (actionBarDrawerToggle.onOptionsItemSelected(item))
            {
                return true;
            }
            return super.onOptionsItemSelected(item);
        }



    @Override
    public void onBackPressed()
    {

        try
        {
            // Starts MainActivity instead of calling super, so this screen is not finished here.
            Intent i=new Intent(SubjectActivity.this,MainActivity.class);
            startActivity(i);
        }
        catch (Exception e){}

    }

}
