/*
 * Shows the syllabus screen and keeps it in step with the server. The list is first read from a
 * local database table and fetched from the server only when that table is empty, on
 * swipe-to-refresh, or when the tutorial target is tapped. Each server response replaces the whole
 * table and then rebuilds the list from it. In parallel, an advert request fills the banner image
 * and its click target. Tapping a row asks for storage permission first, then opens a cached copy
 * of the row's file or downloads it. onResume attaches that click handler to the adapter built in
 * onCreate.
 */
package com.belvovel.systems.ParentApp;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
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
import com.belvovel.systems.Adapter.SyllabusAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.SyllabusBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The layout is inflated into the base activity's content frame, so the drawer and its toggle stay
 * available. Implementing the refresh listener makes a swipe call onRefresh.
 */
public class SyllabusActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mToolbar;
    DbHelperAdapter db;
    public RecyclerView.Adapter adapter;
    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the parser's view of the last server response and is used only to decide between the
     * empty message and the list; the rows actually shown come from myData.
     */
    public ArrayList<SyllabusBean> results = new ArrayList<SyllabusBean>();
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    ImageView mAdView;
    TextView empty_msg;
    SwipeRefreshLayout swipe;
    /**
     * Request code passed to requestPermissions for the storage prompt; 101 below is the request
     * code used when opening the app's settings page.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Private preferences file whose boolean under the permission name records that storage
     * permission has been requested at least once.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    /**
     * Rows read back from the database; the adapter is built over this list, and the click handler
     * indexes it by adapter position to find the file name.
     */
    ArrayList<SyllabusBean> myData;
    RequiredFunction rf = new RequiredFunction();
    String append_url = "http://";
    /**
     * Image URL and click link of the first advert from showAd; the server sends "-" in either
     * field to mean that part is absent.
     */
    String adImageUrl, adLink;
    /**
     * Read from SharedPrefs in onCreate; student_id is the only syllabus request parameter, and
     * institute_code becomes part of every URL path.
     */
    String user_id, student_id, institute_code;
    // Tutorial
    boolean flag1;
    /**
     * Builds the screen, shows cached rows at once, starts the advert request and, when the stored
     * tutorial flag is false, shows the first tutorial target.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content_frame_layout = (FrameLayout) findViewById(R.id.content_frame);
        LayoutInflater inflater = getLayoutInflater();
        // Passing the frame as root attaches the syllabus layout inside the base layout rather
        // than replacing it.
        inflater.inflate(R.layout.activity_syllabus, content_frame_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Index 6 is the seventh drawer entry, checked so the drawer highlights this screen.
        MenuItem menuItem = navigationView.getMenu().getItem(6);
        menuItem.setChecked(true);
        mAdView = (ImageView) findViewById(R.id.adView);
        // Default banner click until showAd installs a listener built from the server's advert.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(i);
            }
        });
        // The request completes later on the main thread, so the bundled image loaded on the next
        // line shows first and showAd may replace it.
        loadAd();
        Glide.with(this).load(R.drawable.ads).into(mAdView);
        final Typeface blogger_ttf = Typeface.createFromAsset(getAssets(),
                "fonts/blogger_sans.ttf");
        Typeface.createFromAsset(getAssets(),
                "fonts/blogger_sans_medium.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView) findViewById(R.id.main_toolbar_title);
        tv.setText("Syllabus");
        tv.setTypeface(blogger_ttf);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Identifiers saved earlier in preferences; they must be present before
        // loadRecyclerViewData builds its URL and parameters.
        SharedPrefs s = new SharedPrefs(getApplicationContext());
        user_id = s.GetPreferencesParentId();
        student_id = s.GetPreferencesStudentId();
        institute_code = s.GetPreferencesInstituteCode();

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(blogger_ttf);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewSyllabus);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        db = new DbHelperAdapter(SyllabusActivity.this);
        // Cached rows from the last successful fetch; the screen shows these without any network
        // call.
        myData = db.AllSyllabus();
        try {
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getApplicationContext());
            mRecyclerView.setLayoutManager(mLayoutManager);
            adapter = new SyllabusAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            // A server fetch runs here only on an empty cache, so stale rows stay until the user
            // swipes to refresh.
            if (myData.size()<=0) {
                loadRecyclerViewData();
            }
        } catch (Exception e) {
        }
        // Clears any spinner state so the screen never opens with the refresh indicator running.
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        // App tutorial
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SyllabusActivity.this);
        final SharedPreferences.Editor editor = prefs.edit();

        // Defaults to true, so the tutorial only runs when "flagSyllabus" was stored as false; the
        // branch below stores true so the next launch skips it.
        flag1 = prefs.getBoolean("flagSyllabus", true);

        Display display = getWindowManager().getDefaultDisplay();

        Drawable img = ContextCompat.getDrawable(this, R.drawable.swip);
        // Starts at (0,0) to (-2w,-2h) of the icon and is then shifted by the screen size; a 48x48
        // icon on a 1080x1920 display gives left 1080, top 1920, right 984, bottom 1824.
        Rect windowRect = new Rect(0, 0, -2 * img.getIntrinsicWidth(), -2 * img.getIntrinsicHeight());
        windowRect.offset(display.getWidth() / 1, display.getHeight() / 1);

        SpannableString spannableString = new SpannableString("It allows you to go back, sometimes");
        // Italicises the last word: the text is 35 characters long and "sometimes" has 9, so the
        // span covers indexes 26 to 35.
        int start = spannableString.length() - "sometimes".length();
        int end = spannableString.length();
        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);

        if (!flag1) {
            editor.putBoolean("flagSyllabus", true);
            editor.commit();
            // Built here but started only from the first target's click handler below, so the
            // drawer prompt follows the title prompt.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", spannableString).id(1)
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

                        // The sequence has one target with id 1, so the dialog text always reports
                        // step 1; the dialog's positive button is then highlighted on top of it.
                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            final AlertDialog dialog = new AlertDialog.Builder(SyllabusActivity.this)
                                    .setTitle("Uh oh")
                                    .setMessage("You canceled the sequence")
                                    .setPositiveButton("Oops", null).show();
                            TapTargetView.showFor(dialog,
                                    TapTarget.forView(dialog.getButton(DialogInterface.BUTTON_POSITIVE), "Uh oh!", "You canceled the sequence at step " + lastTarget.id())
                                            .cancelable(false)
                                            .tintTarget(false),
                                    new TapTargetView.Listener() {
                                        @Override
                                        public void onTargetClick(TapTargetView view) {
                                            super.onTargetClick(view);
                                            // Tapping the highlighted button closes the dialog
                                            // along with the overlay, since the overlay is not
                                            // cancelable.
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });

            spannableString = new SpannableString("This is the sample app for TapTargetView");
            // Underlines the last word: the text has 40 characters and "TapTargetView" has 13, so
            // the span covers indexes 27 to 40.
            start = spannableString.length() - "TapTargetView".length();
            end = spannableString.length();
            spannableString.setSpan(new UnderlineSpan(), start, end, 0);

            // Not cancelable, so the user must tap the title target; that tap also triggers a
            // fetch and starts the drawer sequence.
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spannableString)
                            .cancelable(false)
                            .icon(img)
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
    /**
     * Posts the student id to the syllabus endpoint; a reply goes to getObject, and a failure only
     * stops the refresh spinner and leaves the list unchanged.
     */
    private void loadRecyclerViewData() {
        String url = append_url + URL.ip + institute_code+"/services/parentapp/GetAllSyllabus.php";
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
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

                // Volley calls this while building the form body, so it sends the student_id value
                // held when the request is sent.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("student_id", student_id);
                    return params;
                }

            };
            // Queued on the app-wide queue under the tag "json_obj_req", shared with the advert
            // request; Volley delivers both callbacks on the main thread.
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        } catch (Exception e) {
        }
    }
    /**
     * Parses the reply twice: once through Parser to count rows, once as a raw JSON array to
     * rewrite the table; the list is then reread from the database so display order matches
     * storage.
     */
    public void getObject(String response) {
        ArrayList<SyllabusBean> parseAttend = new ArrayList<SyllabusBean>();
        try {
            Parser parser = new Parser();
            results = parser.parseSyllabusBean(response);

            // Each element must carry date, title, description, class and download; getString
            // throws on a missing key, which jumps to the catch and stops inserting.
            JSONArray ja1 = new JSONArray(response);
            DbHelperAdapter dbAdapter = new DbHelperAdapter(getApplicationContext());
            // The table is emptied before inserting, so after a full pass it holds exactly the
            // rows of this response and never duplicates earlier ones.
            dbAdapter.deleteSyllabus();
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject jo = ja1.getJSONObject(i);
                String date = jo.getString("date");
                String title = jo.getString("title");
                String description = jo.getString("description");
                String class_ = jo.getString("class");
                String download = jo.getString("download");
                SyllabusBean syllabusBean = new SyllabusBean(date, title, description, class_, download);
                dbAdapter.saveSyllabus(syllabusBean);
            }
            // An empty parsed list hides the list and shows the empty message; the table was
            // already cleared above, so the cache is empty too.
            if (results.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
                swipe.setRefreshing(false);
            } else {
                myData.clear();
                // Reassigning myData gives the new adapter and the click handler the rows just
                // saved.
                myData = db.AllSyllabus();
                this.adapter = new SyllabusAdapter(getApplicationContext(), myData);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mRecyclerView.setAdapter(this.adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
                swipe.setRefreshing(false);
            }
        } catch (Exception e) {
        }
    }
    /*************
     * Advertisement
     ************/
    private void loadAd() {
        // Reads the institute code again here because this runs before onCreate loads it from
        // preferences.
        SharedPrefs s = new SharedPrefs(getApplicationContext());
        institute_code = s.GetPreferencesInstituteCode();
        String url = append_url + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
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
                    // The server picks the advert by section name and by the institute code sent
                    // as domain_name.
                    params.put("ad_section", "syllabus");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        } catch (Exception e) {
        }
    }
    /**
     * Uses only the first advert. Both fields "-" shows the bundled image with the store link. An
     * image URL alone loads it, and clicks fall back to the store link. A link alone keeps the
     * current image and opens the link.
     */
    public void showAd(String response) {
        ArrayList<AdsBean> parseAttend = new ArrayList<AdsBean>();
    try {
            Parser parser = new Parser();
            ads = parser.parseAdsBean(response);
            // An empty advert list falls through to the bundled image and store link, the same as
            // the both-"-" case.
            if (ads.size() > 0) {
                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();
                // "-" for both image and link means no ad: show the default one
                    if ((adImageUrl.equals("-")) && (adLink.equals("-"))) {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                                startActivity(i);
                            }
                        });
                        Glide.with(this).load(R.drawable.ads).into(mAdView);
                    } else {
                        mAdView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The link is read when the banner is clicked, so it uses the
                                // adLink stored by the most recent showAd call.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                                startActivity(browserIntent);
                            }
                        });
                        // An image of "-" with a real link keeps whichever image is already shown,
                        // normally the bundled one loaded in onCreate.
                        if (!adImageUrl.equals("-")) {
                            Glide.with(this).load(adImageUrl).into(mAdView);
                        }
                    }
                } else {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(i);
                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Attaches the row click handler on every resume, overwriting the previous one; the cast holds
     * because onCreate always builds a SyllabusAdapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((SyllabusAdapter) adapter).setOnItemClickListener(new SyllabusAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opened on each click so the requested-before flag below reads the latest saved
                // value.
                permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);

                // Without storage permission no file is opened or downloaded; this click only asks
                // for the permission and the user must tap the row again afterwards.
                if (ActivityCompat.checkSelfPermission(SyllabusActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(SyllabusActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //Show an explanation to the user asynchronously -- don't block
                        //this thread waiting for the user's response! After the user
                        //sees the explanation, try again to request the permission.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SyllabusActivity.this);
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs storage permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions(SyllabusActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else if (permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                        //Previously Permission Request was cancelled with 'Dont Ask Again',
                        // Redirect to Settings after showing Information about why you need the permission
                        AlertDialog.Builder builder = new AlertDialog.Builder(SyllabusActivity.this);
                        // Reached when no rationale is due but the permission was requested
                        // before, so a plain request would fail silently; the dialog sends the
                        // user to this app's settings page instead.
                        builder.setTitle("Need Storage Permission");
                        builder.setMessage("This app needs storage permission.");
                        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                sentToSettings = true;
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        //just request the permission
                        ActivityCompat.requestPermissions(SyllabusActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
                    // Saved after every ungranted branch, so any later ungranted click without a
                    // rationale takes the settings branch instead of a direct request.
                    SharedPreferences.Editor editor = permissionStatus.edit();
                    editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
                    editor.commit();
                } else {
                    RequiredFunction rf = new RequiredFunction();
                    // File name of the clicked row, used both as the local file name and as the
                    // last path segment of the download URL.
                    String downloadDoc = myData.get(position).getDownload();
                    File root = android.os.Environment.getExternalStorageDirectory();
                    File file = new File(root.getAbsolutePath() + "/360Track/" + downloadDoc);
                    // The click is ignored when rf.isInsideFolder rejects the resolved path
                    // against the app's folder, so a name that climbs out of it is neither opened
                    // nor downloaded.
                    if (!rf.isInsideFolder(new File(root.getAbsolutePath() + "/360Track"), file)) {
                        return;
                    }
                    // Online: open the local copy if present, otherwise download it. Offline: open
                    // the local copy, or show the no-internet message when there is none.
                    if (rf.isConnected(SyllabusActivity.this)) {
                        try {
                            String url = append_url+URL.document+institute_code+"/uploads/syllabus/" + myData.get(position).getDownload();
                            if (file.exists()) {
                                if (file.exists()) {
                                    rf.openFile(SyllabusActivity.this, file);
                                } else {
                                    Toast.makeText(SyllabusActivity.this, R.string.no_internet, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // rf.download receives the same name that the existence check
                                // used, so later clicks find the file and open it.
                                rf.download(SyllabusActivity.this, url, downloadDoc);
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        if (file.exists()) {
                            rf.openFile(SyllabusActivity.this, file);
                        } else {
                            Toast.makeText(SyllabusActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }
    /**
     * The drawer toggle from the base activity consumes the home button, opening or closing the
     * drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Does not call super, so Back does not finish this screen; it starts the main activity on top
     * instead.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
    /**
     * Online it starts a fetch, whose reply later redraws the list; offline it rebuilds the
     * adapter over cached rows and shows the empty message if there are none.
     */
    @Override
    public void onRefresh() {
        if (rf.isConnected(SyllabusActivity.this)) {
            loadRecyclerViewData();
            empty_msg.setVisibility(View.INVISIBLE);
        } else {
            adapter = new SyllabusAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            empty_msg.setVisibility(View.INVISIBLE);
            if (myData.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
            }
        }
        // Runs on both paths, so the spinner stops at once, before any online fetch has replied.
        swipe.setRefreshing(false);
    }
}
