/*
 * Shows a student's library books in a pull-to-refresh list inside the base activity's content
 * frame, with an ad banner above it and a one-time tap-target tour. onCreate reads the stored
 * parent, student and institute identifiers and binds the adapter to rows cached by
 * DbHelperAdapter. It calls the server only when that cache is empty. loadRecyclerViewData posts
 * the student id, and getObject replaces the cached rows with the response before rebuilding the
 * adapter from the database. onRefresh repeats the fetch when online and otherwise shows myData
 * again. loadAd and showAd fetch the library ad and point the banner's image and click target at
 * it, falling back to a bundled drawable.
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
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.getkeepsafe.taptargetview.TapTargetView;
import com.belvovel.systems.Adapter.LibraryAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.LibraryBean;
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
 * Implements OnRefreshListener so the pull-down gesture on the swipe layout calls onRefresh.
 */
public class LibraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    String user_id;
    String student_id;
    String institute_code;
    RequiredFunction rf =new RequiredFunction();
    public LibraryAdapter adapter;
    /**
     * Holds the parsed response, used only to test whether the server returned any books; the list
     * itself is built from myData.
     */
    public ArrayList<LibraryBean> results = new ArrayList<>();
    DbHelperAdapter db;
    /**
     * Rows read from the local library table; the adapter is built on this list, and getObject
     * reassigns it after re-reading the table.
     */
    ArrayList<LibraryBean> myData;

    TextView empty_msg;

    SwipeRefreshLayout swipe;
    String adImageUrl,adLink;
ImageView mAdView;

    public ArrayList<AdsBean> ads = new ArrayList<>();
    private Toolbar mToolbar;
    /**
     * Loaded from the "flagLibrary" preference with default true; the tour below runs only when
     * the stored value is false.
     */
    boolean flag1 ;
    String COMPLETED_ONBOARDING_PREF_NAME;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen layout is inflated into the content_frame set up by super.onCreate rather
        // than through setContentView, so the surrounding navigation layout stays in place.
        FrameLayout fl = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_library,fl);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu m = navigationView.getMenu();
        // Marks the drawer entry at index 10 as the current screen.
        MenuItem menuItem = m.getItem(10);
        menuItem.setChecked(true);

        mAdView=(ImageView)findViewById(R.id.adView);
        if(rf.isConnected(this)){  loadAd();  }

        // Default click target for the banner, a fixed app-store listing; showAd replaces this
        // listener once an ad response arrives.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });
        loadAd();
        // The bundled ads image stays visible until showAd loads an image from the server.
        Glide.with(this).load(R.drawable.ads).into(mAdView);

        final Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView t;
        t=(TextView)findViewById(R.id. main_toolbar_title);
        t.setText("Library");
        t.setTypeface(custom_font);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Identifiers saved at login; institute_code becomes part of the host in every request URL
        // built here.
        SharedPrefs  ss=new SharedPrefs(getApplicationContext());
        user_id = ss.GetPreferencesParentId();
        student_id = ss.GetPreferencesStudentId();
        institute_code = ss.GetPreferencesInstituteCode();

        empty_msg=(TextView)findViewById(R.id.empty_msg);
        empty_msg.setTypeface(custom_font);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);

        mRecyclerView =(RecyclerView)findViewById(R.id.recyclerViewLibrary);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        db = new DbHelperAdapter(this);
        // Rows saved by the last successful fetch; when offline, the screen can show only these.
        myData = db.AllLibrary();

        try {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);

            adapter = new LibraryAdapter(getApplicationContext(),myData);
            mRecyclerView.setAdapter(adapter);

            // A non-empty cache is shown as it is with no network call, so newer server data
            // arrives only through pull-to-refresh; an empty cache triggers an immediate fetch.
            if(myData.size() > 0){
            }
            else{
                loadRecyclerViewData();
            }
        } catch (Exception e) {
        }
        if(swipe.isRefreshing())  swipe.setRefreshing(false);

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        flag1 = sharedPreferences.getBoolean("flagLibrary", true);

        Display display = getWindowManager().getDefaultDisplay();
        Drawable td = ContextCompat.getDrawable(this, R.drawable.swip);
        Rect rects = new Rect(0, 0, td.getIntrinsicWidth()*-2, td.getIntrinsicHeight()*-2);
        rects.offset(display.getWidth()/1, display.getHeight()/1);
        SpannableString sassyDesc = new SpannableString("It allows you to go back, sometimes");
        // Italicises only the trailing word: the text has 35 characters and "sometimes" has 9, so
        // the span covers 26 to 35.
        sassyDesc.setSpan(new StyleSpan(Typeface.ITALIC), sassyDesc.length()- "sometimes".length(),sassyDesc.length() ,0);

        if (!flag1) {
            // Stored as true before the tour is shown, so it appears only once even if the user
            // leaves partway through.
            editor.putBoolean("flagLibrary", true);
            editor.commit();

            // A one-step sequence on the toolbar's navigation icon; it starts only when the user
            // taps the first highlight below.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", sassyDesc).id(1)
                    )
                    .listener(new TapTargetSequence.Listener() {
                        // This listener will tell us when interesting(tm) events happen in regards
                        // to the sequence
                        @Override
                        public void onSequenceFinish() {
                            // Records completion under the key held in
                            // COMPLETED_ONBOARDING_PREF_NAME, using apply for an asynchronous
                            // write.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                            editor.putBoolean(COMPLETED_ONBOARDING_PREF_NAME, true);
                            editor.apply();

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        }

                        @Override
                        public void onSequenceCanceled(final TapTarget lastTarget) {
                            // On cancel, shows a dialog and highlights its button with the id of
                            // the step reached; with one target this id is 1.
                            final AlertDialog dialog = new AlertDialog.Builder(LibraryActivity.this)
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
            SpannableString ss1 = new SpannableString("This is the sample app for TapTargetView");
            // Underlines the trailing "TapTargetView" by spanning from length minus that word's
            // length to the end.
            ss1.setSpan(new UnderlineSpan(), ss1.length() - "TapTargetView".length(), ss1.length(), 0);
            // First highlight, on the toolbar title. It is not cancelable, so a tap on the target
            // starts the sequence and a tap on the outer circle only shows a toast.
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id. main_toolbar_title), "Hello, world!", ss1)
                            .cancelable(false)
                            .drawShadow(true)
                            .icon(td)
                            .tintTarget(false),
                    new TapTargetView.Listener() {
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            sequence.start();
                        }
                        @Override
                        public void onOuterCircleClick(TapTargetView view) {
                            super.onOuterCircleClick(view);
                            Toast.makeText(view.getContext(), "You clicked the outer circle!", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        }
                    });
        }

    }
    // fetch the student's books from the server; the response is stored locally and shown
    private  void loadRecyclerViewData() {


        // POST endpoint formed by joining URL.ip and the institute code directly, followed by the
        // service path.
        String url ="http://"+ URL.ip+institute_code+"/services/parentapp/GetAllBook.php";
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            getObject(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error only the spinner stops; the list and the cached
                            // table are left unchanged.
                            swipe.setRefreshing(false);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    // The form body carries only the student id.
                    map.put("student_id", student_id);
                    return map;
                }

            };
            // Queued on the shared AppController queue; Volley delivers the response to getObject
            // on the main thread.
            AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
        }catch (Exception e){}
    }

    /**
     * Parses the response twice: Parser decides whether any books came back, and a JSONArray pass
     * writes each book to the local table. The table is cleared first, so it mirrors the latest
     * response. If any element lacks one of the four keys, getString throws, the catch swallows
     * it, and the table is left holding only the rows saved before that element, with the list not
     * rebuilt.
     */
    public void getObject(String response) {

        ArrayList<LibraryBean> r1 = new ArrayList<LibraryBean>();
        try {
            results = new Parser().parseLibraryBean(response);

            JSONArray ja = new JSONArray(response);
            DbHelperAdapter db1 = new DbHelperAdapter(getApplicationContext());
            // The delete happens before parsing the rows, so a failure partway through leaves the
            // table partly filled.
            db1.deleteLibrary();

            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.getJSONObject(i);

                // Each element must have string values for name, author, price and status.
                String name=jo.getString("name");
                String author=jo.getString("author");
                String price=jo.getString("price");
                String status=jo.getString("status");

                db1.saveLibrary(new LibraryBean(name,author,price,status));
            }
            // Empty result: the message is shown and the list hidden. The table has already been
            // cleared at this point, so a later offline refresh also finds nothing cached.
            if(results.size() <= 0){
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            } else{
                myData.clear();
                // Re-reads the table just written, so the list shows stored rows rather than the
                // parsed results.
                myData = db.AllLibrary();
                adapter = new LibraryAdapter(getApplicationContext(),myData);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(adapter);
                // Makes the list visible again in case an earlier empty result hid it.
                mRecyclerView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);

            }

        }catch (Exception E){}
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onRefresh() {
        // Acts only while the layout reports refreshing, which is the case when the user has
        // pulled to refresh.
        if(swipe.isRefreshing()){
            if(rf.isConnected(this)){
                // The fetch is asynchronous; the message is hidden now, and getObject decides
                // later whether to show it again.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            }else{
                // Offline path: rebinds the cached myData and shows the empty message only when
                // that list has no rows.
                adapter = new LibraryAdapter(getApplicationContext(),myData);
                mRecyclerView.setAdapter(adapter);
                empty_msg.setVisibility(View.INVISIBLE);
                if(myData.size() > 0){ }
                else{  empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText(R.string.empty_msg); }

            }
            // Stops the spinner at once, so in the online path it disappears before the response
            // arrives.
            swipe.setRefreshing(false);
        }
    }

    private  void loadAd() {

        // Re-reads the institute code so the ad URL does not depend on onCreate having already set
        // the field.
        SharedPrefs  ss=new SharedPrefs(getApplicationContext());
        institute_code = ss.GetPreferencesInstituteCode();
        String url ="http://"+ URL.ip+institute_code+"/services/parentapp/advertise.php";
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            showAd(response);
                        }
                    },
                    new Response.ErrorListener() {
                        // Errors are ignored, so the bundled banner and the store listing remain
                        // in place.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    // Requests the ad for the library section of this institute.
                    map.put("ad_section", "library");
                    map.put("domain_name", institute_code);
                    return map;
                }

            };
            AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
        }catch (Exception e){}
    }

    /**
     * Only the first ad is used, and "-" in either field means that value is absent. If both are
     * "-", or no ad is returned, the bundled image and store link are set. Otherwise a "-" link
     * falls back to the store listing and a "-" image keeps the current picture. For example, a
     * real image with link "-" shows the server image, and tapping it opens the store listing.
     */
    public void showAd(String response) {

        ArrayList<AdsBean> r = new ArrayList<AdsBean>();
        try {
            ads = new Parser().parseAdsBean(response);

            if(ads.size() >0){
                adImageUrl=ads.get(0).getAd_image_url();
                adLink=ads.get(0).getUrl();
                if(adImageUrl.equals("-") && adLink.equals("-")){

                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);

                }
                else {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the adLink field at click time, so a later showAd call changes
                            // where the banner leads.
                            Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }}
            }
            else{
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }
        }catch (Exception e){}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited drawer toggle gets the first chance to handle the home button, which opens
        // or closes the drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        try{
            // Back opens MainActivity instead of the default behaviour; this activity is not
            // finished here.
            startActivity(new Intent(LibraryActivity.this, MainActivity.class));
        }
        catch (Exception e){  }
    }

}
