/*
 * Builds the parent dashboard: it reads the parent, student, class, section and institute
 * identifiers from SharedPrefs, then fills the attendance, pending homework, submitted homework,
 * notice and today's class-routine sections from the local database through DbHelperAdapter,
 * hiding each section that has no rows. A pull-to-refresh while online starts two background
 * services, downloads notices into the database, re-reads every section and reloads the ad banner;
 * offline it only re-reads the database. The section methods share empty_msg and size1, so
 * getHomeworkTobe must run before getNotice. A guided TapTargetView tour runs when a stored
 * preference flag is false.
 */
package com.belvovel.systems.ParentApp;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Display;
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
import com.belvovel.systems.Adapter.DashboardAdapter;
import com.belvovel.systems.Adapter.DashboardHomeworkRecyclerViewAdapter;
import com.belvovel.systems.Adapter.DashboardHomeworkToBeRecyclerViewAdapter;
import com.belvovel.systems.Adapter.DashboardNoticeRecyclerViewAdapter;
import com.belvovel.systems.AppServices.Service1;
import com.belvovel.systems.AppServices.Service2;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.ClassRoutineBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.Permissions.PermissionResultCallback;
import com.belvovel.systems.Permissions.PermissionUtils;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        PermissionResultCallback,
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
{


    PermissionUtils permissionUtils;
    /**
     * Storage permissions asked for in onCreate under request code 1; the results only reach the
     * logging callbacks below.
     */
    ArrayList<String> permissions = new ArrayList<>();

    Context context;
    String day;
    String dayLongName;
    String student_id;
    String user_id ;
    TextView title,tag;
    TextView time;
    TextView subject;
    TextView empty_msg;

    /**
     * Notices parsed by getObjectNotice from the server response; the list shown on screen is
     * myDataNotice, which getNotice re-reads from the database.
     */
    public ArrayList<NoticeBoardBean>results = new ArrayList<>();
    /**
     * Ads parsed from the advertise response; showAd uses only the first entry.
     */
    public ArrayList<AdsBean>ads = new ArrayList<>();
    public ArrayList<ClassRoutineBean> myDataClass = new ArrayList<>();
    private Toolbar mToolbar;
    SwipeRefreshLayout swipe;
    /**
     * Counts back presses that showed the exit toast; onBackPressed goes to the home screen once
     * it is 1 or more.
     */
    int backButtonCount = 0;
    RequiredFunction rf = new RequiredFunction();

    DashboardAdapter adapter;

    /**
     * Today's date in two formats set in onCreate: a_date as year-month-day for the attendance
     * query, h_date as day-month-year for both homework queries.
     */
    String a_date = "";
    String h_date = "";
    String class_id;
    String section_id;
    String institute_code;

    public RecyclerView mRecyclerViewNotice;
    public RecyclerView mRecyclerViewClass;
    public RecyclerView mRecyclerViewHomework;
    public RecyclerView mRecyclerViewHomeworkTobe;

    public RecyclerView.LayoutManager mLayoutManagerClass;
    public RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView.LayoutManager mLayoutManager1;
    public RecyclerView.LayoutManager mLayoutManager2;


    public RecyclerView.Adapter adapterNotice;
    public RecyclerView.Adapter adapterHomework;
    public RecyclerView.Adapter adapterHomeworkToBe;
    public RecyclerView.Adapter<DashboardAdapter.MyViewHolder> mClassAdapter;


    public ArrayList<HomeworkBean> myData = new ArrayList<>();
    public ArrayList<HomeworkBean> myDataSubmitted = new ArrayList<>();
    public ArrayList<AttendanceBean> myDataAttendance = new ArrayList<>();
    public ArrayList<NoticeBoardBean> myDataNotice = new ArrayList<>();
    TextView h1,h2,h3,h4;
    CardView item,item1,item2,item3;
    /**
     * Number of pending homework rows from the last getHomeworkTobe call; getNotice reads it to
     * decide whether the shared empty message gets the nothing-to-display text.
     */
    int size1 =0;
    int size2 =0;

    ImageView mAdView;
    /**
     * Image address and link of the first ad, with "-" meaning none; adLink is read later inside
     * click listeners, so it holds the value from the latest showAd call.
     */
    String adImageUrl;
    String adLink;
    /**
     * Tour flag read from default preferences with true as the default, so the tour runs only when
     * the stored value is false.
     */
    boolean flag1;
    private String selectedLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame); //Remember this is the FrameLayout area within your activity_main.xml
        // The dashboard layout goes into the frame provided by BaseActivity, so every findViewById
        // below depends on this inflate running first.
        getLayoutInflater().inflate(R.layout.activity_main, contentFrameLayout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the first drawer item as the current screen.
        navigationView.getMenu().getItem(0).setChecked(true);

        mAdView = (ImageView) findViewById(R.id.adView);
        // The ad request is only sent when RequiredFunction reports a connection; otherwise the
        // bundled placeholder loaded below stays.
        if(rf.isConnected(MainActivity.this)){
            loadAd();
        }
        // Default click target for the banner until showAd replaces the listener: opens the app's
        // store listing in a viewer activity.
        mAdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });
        // Shows the bundled ads drawable right away; a later successful loadAd can replace it
        // through showAd.
        Glide.with(this).load(R.drawable.ads).into(mAdView);


        // Two typefaces from assets: the regular one for body text, the medium one for section
        // headings h1 to h4 and t2.
        Typeface face=Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface face2=Typeface.createFromAsset(getAssets(), "fonts/blogger_sans_medium.ttf");


        time = (TextView)findViewById(R.id.time);
        time.setTypeface(face);

        subject = (TextView)findViewById(R.id.subject);
        subject.setTypeface(face);

        t2 = (TextView)findViewById(R.id.t2);
        t2.setTypeface(face2);



        mToolbar = (Toolbar) findViewById(R.id.inner_layout);
        /**Calling Toolbar in Pages Starts here**/
        setSupportActionBar(mToolbar);
        TextView heading = (TextView) findViewById(R.id.main_toolbar_title);
        heading.setText("Dashboard");
        heading.setTypeface(face);

        ImageView settings = (ImageView) findViewById(R.id.cync);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,AppSetting.class));
            }
        });
        // The up arrow shown here is handled by the inherited drawer toggle in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Identifiers saved at login; student_id is sent with the notice request and
        // institute_code forms part of every server address.
        SharedPrefs prefs = new SharedPrefs(getApplicationContext());
        user_id = prefs.GetPreferencesParentId();
        student_id = prefs.GetPreferencesStudentId();
        class_id = prefs.GetPreferencesClassID();
        section_id = prefs.GetPreferencesSectionID();
        institute_code = prefs.GetPreferencesInstituteCode();
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Pull-to-refresh calls onRefresh on this activity.
        swipe.setOnRefreshListener(this);


        empty_msg=(TextView)findViewById(R.id.empty_msg);
        empty_msg.setTypeface(face);

        h1 =(TextView)findViewById(R.id.h1);
        h1.setTypeface(face2);
        h2 =(TextView)findViewById(R.id.h2);
        h2.setTypeface(face2);
        h3 =(TextView)findViewById(R.id.h3);
        h3.setTypeface(face2);
        h4 =(TextView)findViewById(R.id.h4);
        h4.setTypeface(face2);

        item=(CardView)findViewById(R.id.item);
        item1=(CardView)findViewById(R.id.item1);
        item2=(CardView)findViewById(R.id.item2);
        item3=(CardView)findViewById(R.id.item3);

//              RUNTIME PERMISSION CALLING
        permissionUtils=new PermissionUtils(this);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add( Manifest.permission.READ_EXTERNAL_STORAGE);
        // Asks for both storage permissions under request code 1; the outcome comes back through
        // onRequestPermissionsResult to PermissionUtils, which calls one of the four callbacks.
        permissionUtils.check_permission(permissions,"Explain here why the app needs permissions",1);




        mRecyclerViewHomeworkTobe = (RecyclerView) findViewById(R.id.recyclerViewHomeworkTobe);
        mRecyclerViewHomeworkTobe.setHasFixedSize(true);
        // The layout manager set here is replaced two lines below by one built on the application
        // context; only the second stays attached, and getNotice reuses mLayoutManager2 in the
        // same way.
        mRecyclerViewHomeworkTobe.setLayoutManager(new LinearLayoutManager(MainActivity.this));

        mLayoutManager=new LinearLayoutManager(getApplicationContext());
        mRecyclerViewHomeworkTobe.setLayoutManager(mLayoutManager);

        mRecyclerViewHomework = (RecyclerView) findViewById(R.id.recyclerViewHomework);
        mRecyclerViewHomework.setHasFixedSize(true);
        mRecyclerViewHomework.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mLayoutManager1=new LinearLayoutManager(getApplicationContext());
        mRecyclerViewHomework.setLayoutManager(mLayoutManager1);

        mRecyclerViewNotice = (RecyclerView) findViewById(R.id.recyclerViewNotice);
        mRecyclerViewNotice.setHasFixedSize(true);
        mRecyclerViewNotice.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mLayoutManager2=new LinearLayoutManager(getApplicationContext());
        mRecyclerViewNotice.setLayoutManager(mLayoutManager2);

        mRecyclerViewClass = (RecyclerView) findViewById(R.id.todayclassroutine_recyclerview);
        mRecyclerViewClass.setHasFixedSize(true);
        mRecyclerViewClass.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        mLayoutManagerClass=new LinearLayoutManager(getApplicationContext());
        mRecyclerViewClass.setLayoutManager(mLayoutManagerClass);
        // Created with the still empty routine list; it is only attached to the view when
        // getClassroutine finds rows and builds a new adapter.
        mClassAdapter = new DashboardAdapter(getApplicationContext(),myDataClass);

        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat curFormater1 = new SimpleDateFormat("dd-MM-yyyy");
        Calendar c = Calendar.getInstance();
        a_date = curFormater.format(c.getTime());
        // Both strings come from the same instant, so the attendance and homework queries refer to
        // the same day.
        h_date = curFormater1.format(c.getTime());


        // Order matters: getHomeworkTobe sets size1 before getNotice reads it, and each section
        // that finds rows hides empty_msg.
        getAttendance();
        getHomeworkTobe();
        getHomework();
        getNotice();
        getClassroutine();

        SharedPreferences info = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = info.edit();
        // Reads the tour flag; the editor is only committed inside the tour branch.
        flag1 = info.getBoolean("flagMain", true);

        Display display = getWindowManager().getDefaultDisplay();
        Drawable icon = ContextCompat.getDrawable(this, R.drawable.swip);
        Rect bounds = new Rect(0, 0, icon.getIntrinsicWidth() * -1, icon.getIntrinsicHeight() * -1);
        bounds.offset(display.getWidth() / 1, display.getHeight() / 1);

        SpannableString spannableString3 = new SpannableString("It allows you to go back, sometimes");
        // Italicises the trailing word by starting the span at length minus the word's length, so
        // the span covers exactly the last nine characters.
        spannableString3.setSpan(new StyleSpan(Typeface.ITALIC), spannableString3.length() - "sometimes".length(), spannableString3.length(), 0);


        // The flag is written back as true before the tour starts, so the tour shows at most once
        // per false value stored.
        if(flag1 == false) {

            editor.putBoolean("flagMain", true);
            editor.commit();

            // Two-step tour: the navigation icon first, then the settings menu item; it only
            // starts after the first single target below is tapped.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "Click here to explore more features /\nClick here to check out our exciting features", spannableString3)
                                    .id(1),
                            TapTarget.forToolbarMenuItem(mToolbar, R.id.cync, "Click here to check out app settings", "You can set/reset app settings from here")
                                    .transparentTarget(true)
                                    .id(2))
                    .listener(new TapTargetSequence.Listener() {
                        // This listener will tell us when interesting(tm) events happen in regards
                        // to the sequence
                        @Override
                        public void onSequenceFinish() {
                            ((TextView) findViewById(R.id.empty_msg)).setText("");
                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                            // Logs the id (1 or 2) of each step as it completes.
                            Log.d("TapTargetView", "Clicked on " + lastTarget.id());
                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                            // On cancel a dialog opens, and a non-cancelable target is drawn over
                            // its positive button; tapping that target dismisses the dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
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

            SpannableString spannableString1 = new SpannableString("This is the sample app for TapTargetView");
            // Underlines the trailing library name, using the same length-minus-suffix arithmetic
            // as the italic span above.
            spannableString1.setSpan(new UnderlineSpan(), spannableString1.length() - "TapTargetView".length(), spannableString1.length(), 0);

            // First tour target on the toolbar title; it cannot be dismissed by tapping outside,
            // so the user must tap it to continue.
            TapTargetView.showFor(this,                 // `this` is an Activity
                    TapTarget.forView(findViewById(R.id.main_toolbar_title), "Hello, world!", spannableString1)
                            .cancelable(false)// Whether tapping outside the outer circle dismisses the view
                            .icon(icon)
                            .tintTarget(false)                   // Whether to tint the target view's color
                    , new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);
                            // Tapping the target refreshes all sections, requests the ad again and
                            // then starts the two-step sequence.
                            MainActivity.this.onRefresh();
                            MainActivity.this.loadAd();
                            sequence.start();
                        }

                        @Override
                        public void onTargetDismissed(final TapTargetView view, final boolean userInitiated) {
                            // Only logs; dismissing this way does not start the sequence.
                            Log.d("TapTargetViewSample", "You dismissed me :(");
                        }
                    });
        }

    }


    /**
     * Re-reads all stored notices and shows or hides the notice section; each non-exception branch
     * stops the swipe spinner, which is why onRefresh relies on it.
     */
    public void getNotice(){
        try{
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            // Any exception from the database or views is swallowed, leaving the section and
            // spinner as they were.
            myDataNotice = db.AllNotice();
            if (myDataNotice.size()<=0){
                // Nothing in either list: the empty message only gets its text here, and its
                // visibility stays as the earlier section methods left it, since each hides it
                // when it finds rows.
                if(size1 == 0){
                    empty_msg.setText(R.string.nothing_to_display);
                    h4.setVisibility(View.GONE);
                    mRecyclerViewNotice.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);
                    swipe.setRefreshing(false);
                }
                else{
                    // Pending homework exists, so the shared message stays hidden and only the
                    // notice section is removed.
                    empty_msg.setVisibility(View.GONE);
                    h4.setVisibility(View.GONE);
                    mRecyclerViewNotice.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);

                    swipe.setRefreshing(false);
                }
            }
            else {
                empty_msg.setVisibility(View.GONE);
                h4.setVisibility(View.VISIBLE);
                item3.setVisibility(View.VISIBLE);
                mRecyclerViewNotice.setVisibility(View.VISIBLE);
                // A new adapter is built on each call rather than updating the old one, so the
                // view always matches the latest database read.
                adapterNotice = new DashboardNoticeRecyclerViewAdapter(getApplicationContext(),myDataNotice);
                mRecyclerViewNotice.setLayoutManager(mLayoutManager2);
                mRecyclerViewNotice.setAdapter(adapterNotice);
                swipe.setRefreshing(false);
            }
        }
        catch (Exception e){
        }
    }
    private void getClassroutine(){
        // Today's weekday in the device locale, lowercased to match the routine table key, for
        // example "monday" under an English locale.
        dayLongName = Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        day = dayLongName.toLowerCase();
        try{
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            myDataClass = db.DayClassRoutine(day);
            // size2 is also written by getHomework; the last of the two calls decides its value.
            size2 = myDataClass.size();
            if (myDataClass.size()==0){
                // With no classes today, the list and its header views t2, time and subject are
                // hidden, and empty_msg is left unchanged.
                mRecyclerViewClass.setVisibility(View.GONE);
                t2.setVisibility(View.GONE);
                time.setVisibility(View.GONE);
                subject.setVisibility(View.GONE);
            }
            else {
                empty_msg.setVisibility(View.GONE);
                mRecyclerViewClass.setVisibility(View.VISIBLE);
                t2.setVisibility(View.VISIBLE);
                time.setVisibility(View.VISIBLE);
                subject.setVisibility(View.VISIBLE);
                mClassAdapter = new DashboardAdapter(getApplicationContext(),myDataClass);
                mRecyclerViewClass.setAdapter(mClassAdapter);
            }
        }
        catch (Exception e){
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    TextView t2;

    /**
     * Shows today's attendance state in the tag badge and the title text; unlike the other section
     * methods it has no try block, so a database or view exception reaches the caller.
     */
    public void getAttendance(){
        Typeface face=Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");

        title = (TextView)findViewById(R.id.title);
        title.setTypeface(face);

        tag = (TextView)findViewById(R.id.tag);
        tag.setTypeface(face);


        DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
        // Queried with the year-month-day date, so only today's records return.
        myDataAttendance = db.AllAttendance(a_date);
        if (myDataAttendance.size()==0){
            item.setVisibility(View.GONE);
            h1.setVisibility(View.GONE);
        }
        else{
            item.setVisibility(View.VISIBLE);
            h1.setVisibility(View.VISIBLE);
            empty_msg.setVisibility(View.GONE);
            // Every record rewrites the same two views, so with several records the last one
            // decides what is shown; a status outside "0" to "3" leaves the previous text and
            // background.
            for(int i=0; i<myDataAttendance.size(); i++) {
                String status = myDataAttendance.get(i).getStatus();
                String in_time = myDataAttendance.get(i).getIn_time();
                String out_time = myDataAttendance.get(i).getOut_time();
                if(status.equals("0")){
                    // Clearing the background resource before setting the drawable resets the
                    // badge between states.
                    tag.setBackgroundResource(0);
                    tag.setBackground (ContextCompat.getDrawable(getApplicationContext(), R.drawable.rect_nomark));
                    tag.setText("No Mark");
                    title.setText("No attendance mark today");
                }
                else if(status.equals("1")){
                    tag.setText("Present");
                    tag.setBackgroundResource(0);
                    tag.setBackground (ContextCompat.getDrawable(getApplicationContext(), R.drawable.rect_present));
                    // Present with no usable in-time, where null, empty, "null", "-" and "0" all
                    // count as missing, is shown as manual attendance instead of printing times.
                    if (in_time == null || in_time.equals("") || in_time.equals("null") || in_time.equals("-") || in_time.equals("0")){
                        title.setText("Manual Attendance");
                    }
                    else
                    {
                        // Example: in_time "09:05" and out_time "14:30" give two lines, "In Time:
                        // 09:05" and "Out Time: 14:30".
                        title.setText("In Time: "+ in_time + "\n" + "Out Time: "+ out_time);
                    }
                }
                else if(status.equals("2")){
                    tag.setBackgroundResource(0);
                    tag.setBackground (ContextCompat.getDrawable(getApplicationContext(), R.drawable.rect_absent));
                    tag.setText("Absent");
                    title.setText("Not attending");
                }
                else if(status.equals("3")){
                    tag.setBackgroundResource(0);
                    tag.setBackground (ContextCompat.getDrawable(getApplicationContext(), R.drawable.rect_holiday));
                    tag.setText("Holiday");
                    title.setText("Nobody attended");
                }
            }
        }
    }

    /**
     * Loads homework due on h_date and records the count in size1 before anything else, so
     * getNotice sees the current value even when the display part below fails.
     */
    public void getHomeworkTobe(){
        try{
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            myData = db.AllHomework(h_date);
            size1 = myData.size();
            if (myData.size()==0){
                mRecyclerViewHomeworkTobe.setVisibility(View.GONE);
                item1.setVisibility(View.GONE);
                h2.setVisibility(View.GONE);
            }
            else{
                empty_msg.setVisibility(View.GONE);
                h2.setVisibility(View.VISIBLE);
                item1.setVisibility(View.VISIBLE);
                mRecyclerViewHomeworkTobe.setVisibility(View.VISIBLE);
                adapterHomeworkToBe = new DashboardHomeworkToBeRecyclerViewAdapter(getApplicationContext(),myData);
                mRecyclerViewHomeworkTobe.setAdapter(adapterHomeworkToBe);
            }
        }
        catch (Exception e){
        }
    }
    /**
     * Same pattern as getHomeworkTobe for submitted homework, with its own card item2 and heading
     * h3.
     */
    public void getHomework(){
        try{
            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            myDataSubmitted = db.AllHomeworkSubmitted(h_date);
            size2 = myDataSubmitted.size();
            if (myDataSubmitted.size()==0){
                mRecyclerViewHomework.setVisibility(View.GONE);
                item2.setVisibility(View.GONE);
                h3.setVisibility(View.GONE);
            }
            else{
                empty_msg.setVisibility(View.GONE);
                h3.setVisibility(View.VISIBLE);
                item2.setVisibility(View.VISIBLE);
                mRecyclerViewHomework.setVisibility(View.VISIBLE);
                adapterHomework = new DashboardHomeworkRecyclerViewAdapter(getApplicationContext(),myDataSubmitted);
                mRecyclerViewHomework.setAdapter(adapterHomework);
            }
        }
        catch (Exception e){
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The inherited drawer toggle takes the home button to open or close the drawer; other
        // items fall through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result to PermissionUtils, which calls one of the four callbacks below.
        permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }


    //PERMISSION CALLBACKS

    @Override
    public void PermissionGranted(int request_code) {
        Log.i("PERMISSION","GRANTED");
    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {
        Log.i("PERMISSION PARTIALLY","GRANTED");
    }

    @Override
    public void PermissionDenied(int request_code) {
        Log.i("PERMISSION","DENIED");
    }

    @Override
    public void NeverAskAgain(int request_code) {
        Log.i("PERMISSION","NEVER ASK AGAIN");
    }




    @Override
    public void onBackPressed() {
        // Nothing in this class resets the counter, so after the first toast each later back press
        // goes straight to the home screen.
        if (backButtonCount >= 1) {
            // Starting the launcher with a new-task flag puts the app in the background rather
            // than finishing this activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } else {

            try {
                Toast.makeText(this, "Press the back button once again to close the application.", Toast.LENGTH_LONG).show();
                backButtonCount++;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends a POST to the institute's advertise endpoint, with the host from URL.ip followed by
     * the institute code; a successful reply goes to showAd, and a failure is ignored, so the
     * current banner and click target stay.
     */
    private void loadAd() {

        // Re-read from preferences so the address and the domain_name parameter use the stored
        // code even when the field has changed.
        institute_code = new SharedPrefs(getApplicationContext()).GetPreferencesInstituteCode();
        String url = "http://" + URL.ip  + institute_code + "/services/parentapp/advertise.php"    ;
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    showAd(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    // Asks for the dashboard slot and identifies the institute by the same code
                    // used in the address.
                    params.put("ad_section","dashboard");
                    params.put("domain_name",institute_code);
                    return params;
                }
            };

            // Volley runs the request on the shared queue of AppController and delivers the
            // callbacks on the main thread.
            AppController.getInstance().addToRequestQueue(sr, "json_obj_req");

        } catch (Exception e) {
        }
    }

    /**
     * Applies the first parsed ad; with an empty list, or with both image and link equal to "-",
     * the banner falls back to the bundled image and the store listing.
     */
    public void showAd(final String response) {
        ArrayList<AdsBean> dataList = new ArrayList<>();
        try{
            Parser parser=new Parser();
            // A parse failure is swallowed by the catch, leaving the banner unchanged.
            ads = parser.parseAdsBean(response);
            if(ads.size()>0){
                adImageUrl = ads.get(0).getAd_image_url();
                adLink = ads.get(0).getUrl();
                if(adImageUrl.equals("-") && adLink.equals("-")){
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });
                    Glide.with(this).load(R.drawable.ads).into(mAdView);
                }
                else {
                    // At least one of the two values is real; the click reads adLink when tapped,
                    // falling back to the store listing when it is "-".
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    // When only the link is real, the image is not reloaded, so whatever the
                    // banner showed before stays.
                    if (!adImageUrl.equals("-")) {
                        Glide.with(this).load(adImageUrl).into(mAdView);
                    }
                }
            }
            else {
                mAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });
                Glide.with(this).load(R.drawable.ads).into(mAdView);
            }
        }
        catch(Exception e){
        }
    }


    @Override
    public void onRefresh() {
        if(rf.isConnected(MainActivity.this)){

            startService(new Intent(this,Service1.class));
            startService(new Intent(this,Service2.class));


            // The download runs asynchronously, so the getNotice call below first shows the stored
            // notices and getObjectNotice shows them again once the reply arrives.
            loadRecyclerViewDataNotice();

            getAttendance();
            getHomeworkTobe();
            getHomework();
            // getNotice stops the spinner, so the online branch needs no explicit setRefreshing
            // call.
            getNotice();
            getClassroutine();
            loadAd();

        }
        else{

            getAttendance();
            getHomeworkTobe();
            getHomework();
            getNotice();
            getClassroutine();
            swipe.setRefreshing(false);
        }
    }




    /**
     * Posts the student id to the notice endpoint; a reply is stored and displayed by
     * getObjectNotice, and a network error only stops the spinner.
     */
    public void loadRecyclerViewDataNotice() {
        String url = "http://" + URL.ip  + institute_code + "/services/parentapp/GetAllNotice.php"    ;
        try {
            StringRequest sr = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    getObjectNotice(response);
                }
            }, new com.android.volley.Response.ErrorListener() {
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

            AppController.getInstance().addToRequestQueue(sr, "json_obj_req");

        } catch (Exception e) {
        }
    }
    /**
     * Replaces the stored notices with those in the reply, then calls getNotice to redraw the
     * section.
     */
    public void getObjectNotice(final String response) {
        ArrayList<NoticeBoardBean> dataList = new ArrayList<>();
        try {
            Parser parser = new Parser();
            // The same reply is parsed twice: once into results through Parser and once below as a
            // raw JSON array for saving.
            results = parser.parseNoticeBoardBean(response);

            DbHelperAdapter db = new DbHelperAdapter(getApplicationContext());
            // The array is parsed before deleteNotice, so a reply that is not a JSON array leaves
            // the stored notices untouched.
            JSONArray array = new JSONArray(response);
            db.deleteNotice();


            for (int i = 0; i <array.length(); i++){
                // getString throws when a key is missing; the loop then stops, notices saved up to
                // that point stay in the table, and getNotice is skipped.
                JSONObject object = array.getJSONObject(i);

                String title = object.getString("title");
                String Notice = object.getString("notice");
                String date = object.getString("date");


                // Each saved row keeps only title, notice text and date, in that constructor
                // order.
                NoticeBoardBean noticeBean = new NoticeBoardBean(title,Notice,date);
                db.saveNotice(noticeBean);

            }
            // Runs only after every row is saved, so the list shows the complete new set.
            getNotice();

        } catch (Exception e) {
        }
    }


}
