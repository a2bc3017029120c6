/*
 * Lists a student's study materials from a local database cache, and fetches them from the school
 * server when the cache is empty or the user pulls to refresh. onCreate reads the student id and
 * institute code from SharedPrefs and shows what DbHelperAdapter.AllStudy returns.
 * loadRecyclerViewData posts to the server, and getObject replaces the stored rows with the
 * answer, then rebuilds the list from the database. loadAd and showAd run their own request, which
 * can replace the placeholder banner and its tap target. The row tap handler, set in onResume,
 * opens a stored file or downloads it, after asking for storage permission through
 * requestStoragePermission.
 */
package com.belvovel.systems.ParentApp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.belvovel.systems.Adapter.StudyMaterialAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.StudyMaterialBean;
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

public class StudyMaterialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mToolbar;
    DbHelperAdapter db;
    public RecyclerView.Adapter adapter;
    public RecyclerView mRecyclerView;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * Holds the last list from Parser.parseStudyMaterialBean; getObject only tests its size, while
     * the rows shown come from the database.
     */
    public ArrayList<StudyMaterialBean> results = new ArrayList<StudyMaterialBean>();
    /**
     * Holds the ads parsed from the advertise answer; showAd reads only the first one.
     */
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    ImageView mAdView;
    TextView empty_msg;
    SwipeRefreshLayout swipe;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the storage permission.
     */
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    /**
     * Request code for the app details settings screen opened from the permission dialog.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Preferences file "permissionStatus", loaded on each row tap; it holds a true flag, keyed by
     * the storage permission's name, once that permission has been asked for.
     */
    private SharedPreferences permissionStatus;
    /**
     * Rows shown by the adapter; after each non-empty fetch they are replaced by a fresh database
     * read.
     */
    ArrayList<StudyMaterialBean> myData;
    RequiredFunction rf = new RequiredFunction();
    /**
     * Scheme put before URL.ip and URL.document in every request and download address.
     */
    String append_url = "http://";
    /**
     * Both come from the first ad; the banner's click listener reads adLink at the moment of the
     * tap, not when the listener is set.
     */
    String adImageUrl, adLink;
    /**
     * Read from SharedPrefs in onCreate; loadAd runs earlier, so it reads institute_code itself.
     */
    String student_id, institute_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content_frame_layout = (FrameLayout) findViewById(R.id.content_frame);
        // The screen's own layout is added into the existing content_frame instead of being set
        // with setContentView.
        getLayoutInflater().inflate(R.layout.activity_study_material, content_frame_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the drawer's menu item at index 5 as the current screen.
        navigationView.getMenu().getItem(5).setChecked(true);
        mAdView = (ImageView) findViewById(R.id.adView);
        // Until an ad answer arrives, a tap on the banner opens the app's store page.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(i);
            }
        });
        // This only queues the ad request. Volley delivers its answer on the main thread after
        // onCreate returns, so the placeholder load below starts before showAd can replace it.
        loadAd();
        Glide.with(this).load(R.drawable.ads).into(mAdView);
        Typeface blogger_ttf = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView tv = (TextView) findViewById(R.id.main_toolbar_title);
        tv.setText("Study Material");
        tv.setTypeface(blogger_ttf);
        SharedPrefs s = new SharedPrefs(getApplicationContext());
        student_id = s.GetPreferencesStudentId();
        institute_code = s.GetPreferencesInstituteCode();

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(blogger_ttf);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewStudyMaterial);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        db = new DbHelperAdapter(StudyMaterialActivity.this);
        // Rows stored by an earlier fetch, so the list can show without a network.
        myData = db.AllStudy();
        adapter = new StudyMaterialAdapter(getApplicationContext(), myData);
        mRecyclerView.setAdapter(adapter);
        // The server is called here only when nothing is stored; otherwise new material appears
        // only after a pull to refresh.
        if (myData.size() <= 0) {
            loadRecyclerViewData();
        }
    }

    private void loadRecyclerViewData() {
        // The institute code is a path segment, so each institute is served under its own prefix
        // on the same host.
        String url = append_url + URL.ip + institute_code + "/services/parentapp/GetAllStudyMaterial.php";
        try {
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getObject(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only stops the spinner; the list keeps what it showed
                    // before.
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
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        } catch (Exception e) {
        }
    }

    /**
     * Takes the server's JSON array, clears and refills the table, then shows either the empty
     * message or a list read back from the refreshed table. If an object lacks one of the five
     * keys, getString throws after the earlier objects were saved, so the table keeps only those
     * and the screen is not updated. Example: an answer of three objects leaves exactly three
     * stored rows.
     */
    public void getObject(String response) {
        try {
            results = new Parser().parseStudyMaterialBean(response);
            JSONArray ja1 = new JSONArray(response);
            DbHelperAdapter dbAdapter = new DbHelperAdapter(getApplicationContext());
            // Deleting before the loop makes the table match exactly this answer, with no rows
            // left from earlier fetches.
            dbAdapter.deleteStudyMaterial();
            for (int i = 0; i < ja1.length(); i++) {
                JSONObject jo = ja1.getJSONObject(i);
                String date = jo.getString("date");
                String title = jo.getString("title");
                String description = jo.getString("description");
                String class_ = jo.getString("class");
                String download = jo.getString("download");
                dbAdapter.saveStudyMaterial(new StudyMaterialBean(date, title, description, class_, download));
            }
            // An empty array still empties the table above, so the cache stays empty until the
            // next fetch.
            if (results.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                // A new adapter is built around the fresh read. The list is made visible again
                // because an earlier empty answer may have hidden it.
                myData.clear();
                myData = db.AllStudy();
                this.adapter = new StudyMaterialAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(this.adapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // This sits after the catch, so the spinner stops even when parsing failed.
        swipe.setRefreshing(false);
    }

    /*************
     * Advertisement
     ************/
    private void loadAd() {
        SharedPrefs s = new SharedPrefs(getApplicationContext());
        // Read again here because onCreate calls loadAd before it reads the preferences.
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
                    // Asks for the ad of the study material section of this institute.
                    params.put("ad_section", "study material");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(request, "json_obj_req");
        } catch (Exception e) {
        }
    }

    /**
     * Uses only the first ad. If the image is "-" and there is a link, the placeholder stays and a
     * tap opens the link. If there is an image and the link is "-", the image replaces the
     * placeholder and a tap opens the store page. If both are "-", or there is no ad, nothing
     * changes.
     */
    public void showAd(String response) {
        try {
            ads = new Parser().parseAdsBean(response);
            if (ads.size() > 0) {
                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();
            }
            // No ad, or "-" for both image and link: keep the default one
            if (ads.size() > 0 && !(adImageUrl.equals("-") && adLink.equals("-"))) {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                        startActivity(browserIntent);
                    }
                });
                if (!adImageUrl.equals("-")) {
                    // Glide.with(this) ties the load to this activity's lifecycle.
                    Glide.with(this).load(adImageUrl).into(mAdView);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((StudyMaterialAdapter) adapter).setOnItemClickListener(new StudyMaterialAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Loaded before the check because requestStoragePermission reads and writes this
                // preference.
                permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
                if (ActivityCompat.checkSelfPermission(StudyMaterialActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermission();
                    // Without the permission, the tap only asks for it and goes no further.
                    return;
                }
                String downloadDoc = myData.get(position).getDownloadLink();
                File root = android.os.Environment.getExternalStorageDirectory();
                // The local file is named by the row's download link inside the 360Track folder on
                // external storage. The tap stops when rf.isInsideFolder returns false for that
                // folder and this file.
                File file = new File(root.getAbsolutePath() + "/360Track/" + downloadDoc);
                if (!rf.isInsideFolder(new File(root.getAbsolutePath() + "/360Track"), file)) {
                    return;
                }
                // A file already on storage is opened without a network request. Otherwise it is
                // fetched from URL.document plus the institute code, /uploads/study_material/ and
                // the link, or a no-internet toast is shown.
                if (file.exists()) {
                    rf.openFile(StudyMaterialActivity.this, file);
                } else if (rf.isConnected(StudyMaterialActivity.this)) {
                    try {
                        String url = append_url + URL.document + institute_code + "/uploads/study_material/" + downloadDoc;
                        rf.download(StudyMaterialActivity.this, url, downloadDoc);
                    } catch (Exception e) {
                    }
                } else {
                    Toast.makeText(StudyMaterialActivity.this, R.string.no_internet, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Explains and asks for the storage permission, or sends the user to the app's settings when
     * it was asked for before.
     */
    private void requestStoragePermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(StudyMaterialActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // There are three cases. On the first request there is no rationale and no flag, so the
        // system prompt shows directly. After a plain denial Android wants a rationale, so the
        // dialog's Grant asks again. After a denial with no further asking there is no rationale
        // but the flag is set, so Grant opens the app's settings page, since requestPermissions
        // would show nothing then.
        final boolean toSettings = !showRationale && permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        if (showRationale || toSettings) {
            AlertDialog.Builder builder = new AlertDialog.Builder(StudyMaterialActivity.this);
            builder.setTitle("Need Storage Permission");
            builder.setMessage("This app needs storage permission.");
            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    if (toSettings) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    } else {
                        ActivityCompat.requestPermissions(StudyMaterialActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                EXTERNAL_STORAGE_PERMISSION_CONSTANT);
                    }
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
            ActivityCompat.requestPermissions(StudyMaterialActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_PERMISSION_CONSTANT);
        }
        // Written after every path, even when the dialog is cancelled, so from the second call on
        // a missing rationale is read as the no-further-asking state. commit writes synchronously.
        permissionStatus.edit().putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle, inherited from BaseActivity, gets the home button first.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity. super.onBackPressed is not called, so the press does
        // not finish this screen.
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onRefresh() {
        // When online, it fetches again and hides the message; getObject shows the message again
        // if the answer is empty. When offline, it rebuilds the adapter from the rows already in
        // memory and shows the message only when there are none.
        if (rf.isConnected(StudyMaterialActivity.this)) {
            loadRecyclerViewData();
            empty_msg.setVisibility(View.INVISIBLE);
        } else {
            adapter = new StudyMaterialAdapter(getApplicationContext(), myData);
            mRecyclerView.setAdapter(adapter);
            empty_msg.setVisibility(View.INVISIBLE);
            if (myData.size() <= 0) {
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
            }
        }
        // Stops the spinner at once, even while the online request is still in flight; getObject
        // and the error listener stop it again when the request completes.
        swipe.setRefreshing(false);
    }
}
