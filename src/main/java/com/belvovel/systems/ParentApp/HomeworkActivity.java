/*
 * Shows a parent the homework for one day as two lists, read from a local database that a
 * background POST request refreshes. onCreate wires the views, reads the stored ids, starts the ad
 * and homework requests, and then fills both RecyclerViews from the database for the day held in
 * formatedDate, which starts as today. Picking a day in the horizontal calendar rewrites
 * formatedDate and queries the database again. A swipe refresh either refetches from the server
 * or, when offline, rereads the database. The server reply in getObject replaces the stored
 * homework table and then redraws both lists from the database, not from the response itself.
 */
package com.belvovel.systems.ParentApp;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.belvovel.systems.Adapter.HomeworkRecyclerViewAdapter;
import com.belvovel.systems.Adapter.HomeworkToBeSubmittedRecyclerViewAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkActivity  extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private Toolbar mToolbar;
    ProgressDialog mProgressDialog;
    /**
     * Rows for the first list on the selected day. Each database query replaces this reference
     * rather than filling it, so an adapter built earlier keeps pointing at the old list.
     */
    public ArrayList<HomeworkBean> myData = new ArrayList<>();
    /**
     * Rows for the second list on the selected day, from AllHomeworkSubmitted. It is replaced on
     * each query in the same way as myData.
     */
    public ArrayList<HomeworkBean> myDataSubmitted = new ArrayList<>();
    public RecyclerView mRecyclerView;
    public RecyclerView mRecyclerViewSubmitted;
    public RecyclerView.Adapter<HomeworkRecyclerViewAdapter.MyViewHolder> mHomeworkAdapter;
    public RecyclerView.Adapter<HomeworkToBeSubmittedRecyclerViewAdapter.MyViewHolder> mSubmittedAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutManagerSubmitted;
    SwipeRefreshLayout swipe;
    TextView t0,t1;
    /**
     * Filled from SharedPrefs in onCreate. class_id and section_id are the POST parameters of the
     * homework request, and institute_code is spliced into both request URLs.
     */
    String user_id,student_id,class_id,section_id,institute_code;
    DbHelperAdapter db;
    TextView empty_msg;
    /**
     * Parsed server reply. getObject only checks its size; the rows shown come from the database.
     */
    public ArrayList<HomeworkBean> results = new ArrayList<HomeworkBean>();
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    /**
     * Loosely typed adapter slot that getObject and onRefresh assign. Only getObject attaches it
     * to a view.
     */
    public RecyclerView.Adapter adapter;
    RequiredFunction rf=new RequiredFunction();
    public SimpleDateFormat dateFormat;
    /**
     * Database key for the day being shown, in two-digit day, two-digit month and four-digit year
     * joined by hyphens. It starts at the current day and is shared by the calendar listener,
     * getObject and onRefresh.
     */
    String formatedDate=new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    String selectDate;
    boolean flag1;
    ImageView mAdView;
    /**
     * The image URL and link of the first ad. A value of "-" means that part is absent.
     */
    String adImageUrl;
    /**
     * Row counts from onCreate's first database reads. Together they decide whether the empty
     * message is shown.
     */
    int size1=0,size2=0;
    String adLink;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity layout is inflated into the base activity's content frame rather than set
        // with setContentView. This keeps the drawer and toolbar frame of the shared base layout.
        FrameLayout contentFrameLayout= (FrameLayout)findViewById(R.id.content_frame); //Remember this is a FrameLayout
        getLayoutInflater().inflate(R.layout.activity_homework, contentFrameLayout);
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Marks this screen in the drawer by position. The item at index 4 must stay the homework
        // entry if the menu order changes.
        MenuItem menuItem = menu.getItem(4);
        menuItem.setChecked(true);
        mAdView = (ImageView)findViewById(R.id.adView);
        if (rf.isConnected(this)){
            loadAd();
        }
        // Default click target used before any ad reply arrives. showAd replaces this listener
        // once a reply is parsed.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                HomeworkActivity.this.startActivity(intent);
            }
        });
        // Issued without the connectivity check. On a failure it only stops the swipe spinner.
        loadAd();
        // The bundled placeholder image stays until showAd loads a remote image.
        Glide.with(HomeworkActivity.this)
                .load(R.drawable.ads)
                .into(mAdView);
        SharedPrefs SP=new SharedPrefs(getApplicationContext());
        user_id=SP.GetPreferencesParentId();
        student_id=SP.GetPreferencesStudentId();
        class_id=SP.GetPreferencesClassID();
        section_id=SP.GetPreferencesSectionID();
        institute_code=SP.GetPreferencesInstituteCode();
        // The font is loaded once from assets and applied to the title and the three labels.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title= (TextView) findViewById(R.id.main_toolbar_title);
        toolbar_title.setText("Homework");
        toolbar_title.setTypeface(type);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        swipe = (SwipeRefreshLayout)findViewById(R.id.swipe);
        swipe.setOnRefreshListener(this);
        t0=(TextView)findViewById(R.id.t0);
        t0.setTypeface(type);
        t1=(TextView)findViewById(R.id.t1);
        t1.setTypeface(type);
        empty_msg=(TextView)findViewById(R.id.emptytodaylist);
        empty_msg.setTypeface(type);
        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManage=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManage);
        // Replaces the manager set just above. getObject sets this same manager again before it
        // attaches its adapter.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Built on the still-empty list but not attached. A RecyclerView only gets an adapter
        // further down, when the database has rows.
        mHomeworkAdapter = new HomeworkRecyclerViewAdapter(getApplicationContext(), myData);
        mRecyclerViewSubmitted = (RecyclerView)findViewById(R.id.recyclerViewTwo);
        mRecyclerViewSubmitted.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManage1=new LinearLayoutManager(this);
        mRecyclerViewSubmitted.setLayoutManager(linearLayoutManage1);
        mLayoutManagerSubmitted = new LinearLayoutManager(getApplicationContext());
        mRecyclerViewSubmitted.setLayoutManager(mLayoutManagerSubmitted);
        mSubmittedAdapter = new HomeworkToBeSubmittedRecyclerViewAdapter(getApplicationContext(), myDataSubmitted);
        // The fetch only runs when connected. Its reply arrives later and rewrites the table, so
        // the database reads below show the rows stored before this request.
        if (rf.isConnected(this)){
            try {
                loadRecyclerViewData();
            }catch (Exception e){}
        }
        if (swipe.isRefreshing()) {
            swipe.setRefreshing(false);
        }

        // The calendar spans thirty years on each side of now, shows seven days at a time and
        // preselects today. This matches the initial formatedDate.
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 30); // thirty years from now

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.YEAR, -30); // thirty years ago
        HorizontalCalendar calendar = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .startDate(startDate.getTime())
                .endDate(endDate.getTime())
                .datesNumberOnScreen(7)
                .dayNameFormat("EEE")
                .dayNumberFormat("dd")
                .monthFormat("MMM")
                .showDayName(true)
                .showMonthName(false)
                .selectedDateBackground(0) //change background color of the selected date
                .selectorColor(Color.WHITE) //set color of the center selector
                .defaultSelectedDate(new Date())
                .textColor(ContextCompat.getColor(this, R.color.textColor), Color.WHITE) //To change color of text
                .build();
        // The db field assigned here is the one getObject later queries. Volley delivers replies
        // on the main thread, so this runs before any reply is handled.
        try {
            db=new DbHelperAdapter(getApplicationContext());
            myData = db.AllHomework(formatedDate);
            size1= myData.size();
            // An empty day hides the list and its heading. Any rows hide the empty message and
            // attach a fresh adapter.
            if (myData.size() ==0){
                mRecyclerView.setVisibility(View.GONE);
                t0.setVisibility(View.GONE);
            }else {
                empty_msg.setVisibility(View.GONE);
                t0.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mHomeworkAdapter = new HomeworkRecyclerViewAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(mHomeworkAdapter);
            }
        }catch (Exception e){}
        try {

            db=new DbHelperAdapter(getApplicationContext());
            myDataSubmitted = db.AllHomeworkSubmitted(formatedDate);
            size2= myDataSubmitted.size();
            if (myDataSubmitted.size() ==0){
                mRecyclerViewSubmitted.setVisibility(View.GONE);
                t1.setVisibility(View.GONE);
            }else {
                empty_msg.setVisibility(View.GONE);
                t1.setVisibility(View.VISIBLE);
                mRecyclerViewSubmitted.setVisibility(View.VISIBLE);
                mSubmittedAdapter = new HomeworkToBeSubmittedRecyclerViewAdapter(getApplicationContext(), myDataSubmitted);
                mRecyclerViewSubmitted.setAdapter(mSubmittedAdapter);
            }
        }catch (Exception e){}
        // The empty message appears only when neither list has rows. Either list having rows
        // leaves it hidden.
        if (size1==0 && size2==0){
            empty_msg.setVisibility(View.VISIBLE);
            empty_msg.setText(R.string.empty_msg);
            t0.setVisibility(View.GONE);
            t1.setVisibility(View.GONE);
        }

        calendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {
                // Kept as Date.toString text.
                selectDate = date.toString();
                // The pattern follows the layout of Date.toString's text, in a US locale so day
                // and month names parse. A ParseException skips the whole update, leaving
                // formatedDate and the lists unchanged.
                DateFormat format = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                Date convertedDate = null;
                try {
                    convertedDate = format.parse(String.valueOf(date));
                    Calendar cal = Calendar.getInstance();

                    cal.setTime(convertedDate);
                    SimpleDateFormat shortDate = new SimpleDateFormat("dd-MM-yyyy");
                    SimpleDateFormat longDate = new SimpleDateFormat("MMM d, yyyy");
                    // Writing the shared field makes later swipe refreshes and server replies use
                    // the picked day instead of today.
                    formatedDate = shortDate.format(cal.getTime());

                    db=new DbHelperAdapter(getApplicationContext());
                    myData = db.AllHomework(formatedDate);
                    // These locals shadow the fields of the same name, so the fields keep the
                    // counts from onCreate.
                    int size1= myData.size();
                    if (myData.size() ==0){
                        mRecyclerView.setVisibility(View.GONE);
                        t0.setVisibility(View.GONE);
                    }else {
                        empty_msg.setVisibility(View.GONE);
                        t0.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mHomeworkAdapter = new HomeworkRecyclerViewAdapter(getApplicationContext(), myData);
                        mRecyclerView.setAdapter(mHomeworkAdapter);
                    }

                    myDataSubmitted = db.AllHomeworkSubmitted(formatedDate);
                    int size2= myDataSubmitted.size();
                    if (myDataSubmitted.size() ==0){
                        mRecyclerViewSubmitted.setVisibility(View.GONE);
                        t1.setVisibility(View.GONE);
                    }else {
                        empty_msg.setVisibility(View.GONE);
                        t1.setVisibility(View.VISIBLE);
                        mRecyclerViewSubmitted.setVisibility(View.VISIBLE);
                        mSubmittedAdapter = new HomeworkToBeSubmittedRecyclerViewAdapter(getApplicationContext(), myDataSubmitted);
                        mRecyclerViewSubmitted.setAdapter(mSubmittedAdapter);
                    }

                    // Unlike onCreate, an empty day here also hides both lists. Otherwise they
                    // would keep showing the previous day's adapters, since the branches above
                    // only hide each list when its own query is empty.
                    if (size1==0 && size2==0){
                        empty_msg.setVisibility(View.VISIBLE);
                        empty_msg.setText(R.string.empty_msg);
                        t0.setVisibility(View.GONE);
                        t1.setVisibility(View.GONE);
                        mRecyclerViewSubmitted.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                    }

                } catch (ParseException e) {
                }

            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView,
                                         int dx, int dy) {
            }

            @Override
            public boolean onDateLongClicked(Date date, int position) {
                // Returning true consumes the long click, with no other effect.
                return true;
            }
        });
        final SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = wmbPreference.edit();
        // A missing key reads as true. The intro block below therefore runs only when false has
        // been stored under this key.
        flag1 = wmbPreference.getBoolean("flagHomework", true);
        Display display = getWindowManager().getDefaultDisplay();
        final Drawable droid = ContextCompat.getDrawable(this, R.drawable.swip);
        // A rectangle with negative width and height, moved to the bottom-right corner. For a 48
        // px drawable on a 1080 px wide display, left becomes 1080 and right becomes 1080 − 96 =
        // 984.
        Rect droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * -2, droid.getIntrinsicHeight() * -2);
        droidTarget.offset(display.getWidth() / 1, display.getHeight() / 1);
        SpannableString spannableString = new SpannableString("It allows you to go back, sometimes");
        StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
        // Italicises the final word by spanning from the length minus nine characters to the end.
        spannableString.setSpan(styleSpan, spannableString.length() - "sometimes".length(), spannableString.length(), 0);
        // the intro overlay is shown only while the stored flag is false
        if(!flag1)
        {
            // Storing true before showing the overlay means a later launch skips this block.
            editor.putBoolean("flagHomework",true);
            editor.commit();
            // A one-step sequence on the toolbar navigation icon. It only starts after the first
            // overlay's target is tapped.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", spannableString).id(1)
                    ).listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceFinish() {

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                            Log.d("TapTargetView", "Clicked on " + lastTarget.id());
                        }

                        @Override
                        public void onSequenceCanceled(final TapTarget lastTarget) {
                            // Cancelling shows a dialog and then an overlay on its positive
                            // button. Tapping that target dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(HomeworkActivity.this)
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

            SpannableString spannableString1 = new SpannableString("This is the sample app for TapTargetView");
            UnderlineSpan underlineSpan = new UnderlineSpan();
            spannableString1.setSpan(underlineSpan, spannableString1.length() - "TapTargetView".length(), spannableString1.length(), 0);
            // The first overlay points at the title and cannot be dismissed by tapping outside.
            // Tapping the target refetches the homework and then starts the navigation-icon
            // sequence.
            TapTargetView.showFor(this,
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spannableString1)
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
                            Log.d("TapTargetViewSample", "You dismissed me :(");
                        }

                    });
        }
    }
    /**
     * POSTs class and section to a URL built from URL.ip and the institute code, and passes a
     * successful reply to getObject. The error listener is empty, so a failed fetch changes
     * nothing on screen.
     */
    private void loadRecyclerViewData() {
        String url="http://"+URL.ip+institute_code+"/services/parentapp/GetAllHomework.php";
        try{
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
                        }
                    })
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating Map String Params
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("class_id", class_id);
                    params.put("section_id", section_id);

                    return params;
                }
            };

            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
        }catch (Exception e){}
    }

    /**
     * Parses the reply, replaces the stored homework with it, then redraws both lists for
     * formatedDate from the database. Any exception jumps to the empty catch, leaving the screen
     * and the spinner as they were.
     */
    public void getObject(String response ){
        ArrayList<HomeworkBean> homeList = new ArrayList<HomeworkBean>();
        try {
            results = new Parser().parseHomeworkBean(response);
            // Parses the whole reply as a JSON array. A reply that is not an array throws before
            // anything is deleted, so the stored rows survive.
            JSONArray b = new JSONArray(response);
            // An empty parse result keeps the old stored rows and only hides the first list.
            if(results.size()<=0)
            {
                mRecyclerView.setVisibility(View.GONE);
                empty_msg.setText(R.string.empty_msg);

            }
            else
            {
                DbHelperAdapter dbAdapter =new DbHelperAdapter(getApplicationContext());
                // The table is cleared before inserting so it mirrors the latest reply. If a later
                // row throws, the catch ends the loop with only the rows before it saved.
                dbAdapter.deleteHomework();
                JSONArray a = new JSONArray(response);
                for (int i = 0; i < a.length(); i++) {
                    JSONObject obj = a.getJSONObject(i);
                    // Every object needs all nine keys. JSONObject.getString throws JSONException
                    // on a missing key.
                    String date = obj.getString("date");
                    String date1 = obj.getString("date1");
                    String title = obj.getString("title");
                    String description = obj.getString("description");
                    String file_name1 = obj.getString("file_name1");
                    String file_name2 = obj.getString("file_name2");
                    String file_name3 = obj.getString("file_name3");
                    String file_name4 = obj.getString("file_name4");
                    String subject_name = obj.getString("subject_name");
                    HomeworkBean hb =new HomeworkBean(date,date1,title,description,file_name1,file_name2,file_name3,file_name4,subject_name);
                    dbAdapter.saveHomework(hb);
                }

                if(results.size()<=0)
                {
                    empty_msg.setText(R.string.empty_msg);
                    mRecyclerView.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                }
                else
                {
                    // Both lists are read back from the database for the currently selected day.
                    // Rows for other days are stored but not shown.
                    myData.clear();
                    myData = db.AllHomework(formatedDate);
                    myDataSubmitted.clear();
                    myDataSubmitted = db.AllHomeworkSubmitted(formatedDate);
                    // The empty message is set only when both lists are empty. Either list having
                    // rows rebuilds both adapters.
                    if (myData.size()<=0 && myDataSubmitted.size()<=0){
                        empty_msg.setText(R.string.empty_msg);
                        mRecyclerView.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                    }else {
                        adapter = new HomeworkRecyclerViewAdapter(getApplicationContext(), myData);
                        mRecyclerViewSubmitted.setAdapter(new HomeworkToBeSubmittedRecyclerViewAdapter(getApplicationContext(), myDataSubmitted));
                        // Reattaches the manager kept in the field before setting the new adapter.
                        mRecyclerView.setLayoutManager(mLayoutManager);
                        mRecyclerView.setAdapter(adapter);
                        swipe.setRefreshing(false);
                    }
                }
            }
        } catch (Exception e){}
    }

    private void loadAd() {
        SharedPrefs SP=new SharedPrefs(getApplicationContext());
        institute_code=SP.GetPreferencesInstituteCode();
        String url="http://"+ URL.ip+institute_code+"/services/parentapp/advertise.php";
        try{
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            showAd(response);
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipe.setRefreshing(false);


                        }
                    })
            {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating Map String Params
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ad_section", "homework");
                    params.put("domain_name", institute_code);

                    return params;
                }
            };

            //Adding request to the queue
            AppController.getInstance().addToRequestQueue(stringRequest, "json_obj_req");
        }catch (Exception e){}
    }

    /**
     * Uses only the first parsed ad. A "-" in its image URL or link marks that part as absent. A
     * parse exception leaves the current image and click target unchanged.
     */
    public void showAd(String response ){
        ArrayList<AdsBean> urlList = new ArrayList<AdsBean>();
        try {
            ads= new Parser().parseAdsBean(response);
            if(ads.size()>0)
            {
                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();
                // With both parts absent, the placeholder image and default store link are
                // restored.
                if (adImageUrl.equals("-") && adLink.equals("-")){
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            HomeworkActivity.this.startActivity(intent);
                        }
                    });
                    Glide.with(HomeworkActivity.this)
                            .load(R.drawable.ads)
                            .into(mAdView);
                }else {
                    // A missing link falls back to the store page. The field adLink is read at
                    // click time, so a later reply changes where an existing listener goes.
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            HomeworkActivity.this.startActivity(intent);
                        }
                    });
                    // A missing image leaves whatever picture the view already shows.
                    if (!adImageUrl.equals("-")) {
                        Glide.with(HomeworkActivity.this)
                                .load(adImageUrl)
                                .into(mAdView);
                    }
                }

            }
            else
            {
                // No ads in the reply restores the placeholder and the store link.
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        HomeworkActivity.this.startActivity(intent);
                    }
                });
                Glide.with(HomeworkActivity.this)
                        .load(R.drawable.ads)
                        .into(mAdView);
            }
        } catch (Exception e){}
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle from the base activity gets first claim on the toolbar's home button.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Acts only while the spinner is showing. The spinner is cleared at the end in both
        // branches, even though the online fetch is still pending.
        if (swipe.isRefreshing()) {
            if (rf.isConnected(this)) {
                // Online, the refetch redraws through getObject, so the empty message is hidden
                // until that reply decides again.
                loadRecyclerViewData();
                empty_msg.setVisibility(View.INVISIBLE);
            } else {
                // Offline, both lists are read from the database for the selected day. Only the
                // first list's adapter is attached, and only its size decides the empty message.
                DbHelperAdapter dbAdapter = new DbHelperAdapter(this);
                ArrayList<HomeworkBean> homeworkList = dbAdapter.AllHomework(formatedDate);
                ArrayList<HomeworkBean> homeworkSubmittedList = dbAdapter.AllHomeworkSubmitted(formatedDate);
                mHomeworkAdapter = new HomeworkRecyclerViewAdapter(getApplicationContext(), homeworkList);
                adapter = new HomeworkToBeSubmittedRecyclerViewAdapter(getApplicationContext(), homeworkSubmittedList);
                mRecyclerView.setAdapter(mHomeworkAdapter);
                empty_msg.setVisibility(View.GONE);
                if (homeworkList.size() <= 0) {
                    empty_msg.setVisibility(View.VISIBLE);
                    empty_msg.setText("No list Found");
                }
            }
            swipe.setRefreshing(false);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back starts MainActivity instead of finishing this activity. Any exception from
            // starting it is swallowed.
            Intent intent = new Intent(HomeworkActivity.this, MainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
        }
    }
}
