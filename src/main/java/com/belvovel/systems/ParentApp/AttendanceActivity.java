/*
 * Shows a student's attendance as a month calendar with coloured dots, plus a list of the records
 * for one chosen day, with an ad banner above. onCreate first draws both from the local attendance
 * table through DbHelperAdapter, then, when online, posts the student id with Volley;
 * getObjectList replaces the table with the server rows and redraws the list and the dots. Day
 * clicks and month scrolls query the table again by a yyyy-MM-dd key and swap in a new
 * AttendanceRecyclerViewAdapter, showing empty_msg instead when no row matches. loadAd and showAd
 * fetch the first ad for the attendance section and bind its image and click target, and a
 * one-time TapTargetView tour runs when a stored flag is false.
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
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.belvovel.systems.Adapter.AttendanceRecyclerViewAdapter;
import com.belvovel.systems.Bean.AdsBean;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.Helper.RequiredFunction;
import com.belvovel.systems.Parser.Parser;
import com.belvovel.systems.R;
import com.belvovel.systems.URL.URL;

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

/**
 * Screen state lives in fields shared by onCreate, the calendar listener and the Volley callbacks,
 * which Volley delivers on the main thread, so they may all touch views directly.
 */
public class AttendanceActivity extends BaseActivity {
    String ToastDate;
    /**
     * yyyy-MM-dd key of the last clicked day, passed to AllAttendance; it is only set in
     * onDayClick, so it stays null until the first click, both for onCreate's first load and for
     * getObjectList's refresh.
     */
    String formatedDate;
    public RecyclerView mRecyclerView;
    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager mLayoutManager;
    /**
     * student_id and institute_code come from SharedPrefs and feed the request parameters and
     * URLs; adLink is read again each time the banner is clicked, so the latest showAd value wins.
     */
    String student_id, user_id, adImageUrl, selectDate, adLink, institute_code;
    RequiredFunction rf = new RequiredFunction();
    CompactCalendarView compactCalendarView;
    TextView title, empty_msg;
    Boolean is_shown = false;
    ImageView mAdView;
    /**
     * Month name and four-digit year in the default locale, placed after the day number in the
     * toolbar title.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMMM yyyy",
            Locale.getDefault());
    /**
     * Month name only; onMonthScroll compares today's and the new page's names to tell whether the
     * page holds the current month.
     */
    private SimpleDateFormat dateFormatForMonthOnly = new SimpleDateFormat("MMMM",
            Locale.getDefault());
    /**
     * Lookup key format after a month scroll, the same shape as formatedDate from a day click.
     */
    private SimpleDateFormat dateFormatMonthScroll = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());
    /**
     * Two-digit day of month, so the 5th prints as 05.
     */
    private SimpleDateFormat dateFormatForDate = new SimpleDateFormat("dd",
            Locale.getDefault());
    private Toolbar mToolbar;
    /**
     * Rows for the day on screen; each query replaces the list instead of appending to it.
     */
    public ArrayList<com.belvovel.systems.Bean.AttendanceBean> myData = new ArrayList<com.belvovel.systems.Bean.AttendanceBean>();
    public ArrayList<com.belvovel.systems.Bean.AttendanceBean> results = new ArrayList<com.belvovel.systems.Bean.AttendanceBean>();
    public ArrayList<AdsBean> ads = new ArrayList<AdsBean>();
    /**
     * Tour flag read from default SharedPreferences under flagAttendance.
     */
    boolean flag1;

    /**
     * Builds the screen in a fixed order: views and prefs first, gotoToday before the title, then
     * the table draw, the listener, the dots and the tour; the server answer and the ad arrive
     * later through Volley callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen's own layout is inflated into the content_frame container, so views of both
        // layouts are found through findViewById below.
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_attendance, frameLayout);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Marks the second drawer entry, index 1, as the current screen.
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);

        mAdView = (ImageView) findViewById(R.id.adView);
        if (rf.isConnected(AttendanceActivity.this)) {
            loadAd();
        }

        // Default click target until showAd installs one from the server answer; it opens the
        // app's store page in whatever app handles ACTION_VIEW.
        mAdView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                startActivity(intent);
            }
        });

        loadAd();

        // Local placeholder image shown until showAd loads an ad image.
        Glide.with(AttendanceActivity.this).load(R.drawable.ads).into(mAdView);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This font is reused for the title, the empty message and every later title change in the
        // listener.
        Typeface type = Typeface.createFromAsset(getAssets(),"fonts/blogger_sans.ttf");

        title = (TextView) findViewById(R.id.main_toolbar_title);
        title.setTypeface(type);

        ImageView imageview = (ImageView) findViewById(R.id.percentage);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AttendanceActivity.this, TotalPercentage.class));
            }
        });

        // used to handle back button navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // defining compact calendar view
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        // Calling showNextMonth and then showPreviousMonth moves forward one page and back again,
        // leaving the calendar on the month it started on.
        compactCalendarView.setUseThreeLetterAbbreviation(true);

        //enabling month scroll
        compactCalendarView.shouldScrollMonth(true);

        // force show next month as page
        compactCalendarView.showNextMonth();

        // force show previous month as page
        compactCalendarView.showPreviousMonth();

        compactCalendarView.getWeekNumberForCurrentMonth();

        // enabling date abbreviation
        compactCalendarView.setUseThreeLetterAbbreviation(true);

        // show days of the adjacent months
        compactCalendarView.displayOtherMonthDays(true);
        compactCalendarView.showCalendar();
        is_shown = true;

        final DbHelperAdapter dbHelperAdapter = new DbHelperAdapter(getApplicationContext());
        empty_msg = (TextView) findViewById(R.id.empty_msg);
        empty_msg.setTypeface(type);

        SharedPrefs sharedPreferences = new SharedPrefs(getApplicationContext());
        user_id = sharedPreferences.GetPreferencesParentId();
        student_id = sharedPreferences.GetPreferencesStudentId();
        institute_code = sharedPreferences.GetPreferencesInstituteCode();

        mRecyclerView = (RecyclerView) findViewById(R.id.calendar_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLayoutManager = new LinearLayoutManager(AttendanceActivity.this.getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Moves the calendar to today before the title is built, so getFirstDayOfCurrentMonth
        // below returns the current month.
        gotoToday();
        Calendar calendar = Calendar.getInstance();
        Date today = new Date();
        calendar.setTime(today);
        String date = dateFormatForDate.format(calendar.getTime());
        // Title joins today's two-digit day with the page's month and year, so the 5th shows as 05
        // followed by the month name and year.
        title.setText(date + " " + dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        // The request runs asynchronously; its answer reaches getObjectList only after the
        // table-based draw below has already happened.
        if (rf.isConnected(AttendanceActivity.this)) {
            try {
                GetAttendanceDate();
            } catch (Exception e) {

            }
        }

        try {
            // Draws from the stored table right away so the screen has content offline; since no
            // day has been clicked yet, the key passed here is null.
            myData = dbHelperAdapter.AllAttendance(formatedDate);
            // An empty result hides the list and shows the empty message; otherwise a fresh
            // adapter replaces any previous one.
            if (myData.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                empty_msg.setVisibility(View.VISIBLE);
                empty_msg.setText(R.string.empty_msg);
            } else {
                empty_msg.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                AttendanceRecyclerViewAdapter mAdapter = new AttendanceRecyclerViewAdapter(getApplicationContext(), myData);
                mRecyclerView.setAdapter(mAdapter);
            }
        } catch (Exception e) {

        }

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            // The clicked Date is printed with toString and parsed back with a matching US-locale
            // pattern; on ParseException nothing on screen changes.
            @Override
            public void onDayClick(Date dateActualClicked) {
                selectDate = dateActualClicked.toString();
                DateFormat formatter = new SimpleDateFormat("E MMM dd HH:mm:ss Z yyyy", Locale.US);
                Date date = null;
                try {
                    date = formatter.parse(String.valueOf(dateActualClicked));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat toastDateFormat = new SimpleDateFormat("MMM d, yyyy");
                    // For the 5th of a month, formatedDate carries the day as 05 in yyyy-MM-dd
                    // form, while ToastDate prints it as 5 after the short month name.
                    formatedDate = simpleDateFormat.format(calendar.getTime());
                    ToastDate = toastDateFormat.format(calendar.getTime());
                    // The day comes from the click, while the month and year come from the page
                    // being shown.
                    title.setText(dateFormatForDate.format(date) + " " + dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                    title.setTypeface(type);
                    SimpleDateFormat toastDate = new SimpleDateFormat("MMM dd, yyyy");
                    String toast = toastDate.format(calendar.getTime());
                    try {
                        final DbHelperAdapter dbHelperAdapter = new DbHelperAdapter(getApplicationContext());
                        // A new helper is opened for each click; rows for that key replace myData
                        // and the list is rebuilt the same way as in onCreate.
                        myData = dbHelperAdapter.AllAttendance(formatedDate);
                        if (myData.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            empty_msg.setVisibility(View.VISIBLE);
                            empty_msg.setText(R.string.empty_msg);
                        } else {
                            empty_msg.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            AttendanceRecyclerViewAdapter mAdapter = new AttendanceRecyclerViewAdapter(getApplicationContext(), myData);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } catch (Exception e) {

                    }
                } catch (ParseException e) {
                }
            }

            // Called after the user pages the calendar; it refreshes both the title and the list
            // for one day of the new page.
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                Date today = new Date();
                String currentMonth = dateFormatForMonthOnly.format(today);
                String currentDate = dateFormatMonthScroll.format(today);

                // On the page holding today's month, the title and list follow today; on any other
                // page, they follow that page's first day.
                if (currentMonth.equals(dateFormatForMonthOnly.format(firstDayOfNewMonth))) {
                    title.setText(dateFormatForDate.format(today) + " " + dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                    title.setTypeface(type);
                } else {
                    title.setText(dateFormatForDate.format(compactCalendarView.getFirstDayOfCurrentMonth()) + " " + dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));
                    title.setTypeface(type);
                    currentDate = dateFormatMonthScroll.format(firstDayOfNewMonth);
                }

                try {
                    final DbHelperAdapter dbHelperAdapter = new DbHelperAdapter(getApplicationContext());
                    // currentDate is today's key or the new page's first day, depending on the
                    // branch above.
                    myData = dbHelperAdapter.AllAttendance(currentDate);
                    if (myData.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        empty_msg.setVisibility(View.VISIBLE);
                        empty_msg.setText(R.string.empty_msg);
                    } else {
                        empty_msg.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        AttendanceRecyclerViewAdapter mAdapter = new AttendanceRecyclerViewAdapter(getApplicationContext(), myData);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                } catch (Exception e) {

                }
            }
        });

        // calendar dots, coloured by attendance status
        try {
            // Each stored row from CalendarDate becomes one dot at local midnight of its date,
            // coloured by status: 0 grey, 1 green, 2 red, 3 blue; any other status adds no dot.
            final DbHelperAdapter calendarDbHelperAdapter = new DbHelperAdapter(getApplicationContext());
            ArrayList<com.belvovel.systems.Bean.AttendanceBean> myCalendarDate = calendarDbHelperAdapter.CalendarDate();
            for (int i = 0; i < myCalendarDate.size(); i++) {
                String AttDate = myCalendarDate.get(i).getAttendance_date();
                String AttStatus = myCalendarDate.get(i).getStatus();
                Date startdate = null;
                try {
                    // Pattern d accepts one or two digits, so a day stored as 5 or 05 parses the
                    // same, and the appended 00:00:00 puts the dot at the start of the day.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
                    startdate = formatter.parse(AttDate + " 00:00:00");
                } catch (ParseException e) {
                }
                // If parsing failed, startdate is null and getTime throws; the outer catch then
                // ends the loop, so dots for later rows are not added.
                Long startdatemilli = startdate.getTime();
                if (AttStatus.equals("0")) {
                    Event event = new Event(ContextCompat.getColor(getApplicationContext(), R.color.grey), startdatemilli);
                    compactCalendarView.addEvent(event, true);
                } else if (AttStatus.equals("1")) {
                    Event event = new Event(ContextCompat.getColor(getApplicationContext(), R.color.green), startdatemilli);
                    compactCalendarView.addEvent(event, true);
                } else if (AttStatus.equals("2")) {
                    Event event = new Event(ContextCompat.getColor(getApplicationContext(), R.color.red), startdatemilli);
                    compactCalendarView.addEvent(event, true);
                } else if (AttStatus.equals("3")) {
                    Event event = new Event(ContextCompat.getColor(getApplicationContext(), R.color.blue), startdatemilli);
                    compactCalendarView.addEvent(event, true);
                }
            }
            // Redraws the calendar so the added dots appear.
            compactCalendarView.invalidate();
        } catch (Exception e) {

        }


        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = prefs.edit();
        // The value defaults to true when the key is missing, and the tour below runs only when
        // the stored value is false.
        flag1 = prefs.getBoolean("flagAttendance", true);
        Display display = getWindowManager().getDefaultDisplay();

        final Drawable droid = ContextCompat.getDrawable(this, R.drawable.ic_android_black_24dp);

        Rect droidTarget = new Rect(0, 0, droid.getIntrinsicWidth() * -2, droid.getIntrinsicHeight() * -2);
        droidTarget.offset(display.getWidth() / 1, display.getHeight() / 1);

        // The flag is written back as true with a synchronous commit before the tour starts, so
        // one false value gives at most one tour.
        if (!flag1) {

            editor.putBoolean("flagAttendance", true);
            editor.commit();

            final SpannableString sassyDesc = new SpannableString("It allows you to go back, sometimes");
            // Italic covers the last word: the text is 35 characters and sometimes is 9, so the
            // span runs from 26 to 35.
            int start = sassyDesc.length() - "sometimes".length();
            int end = sassyDesc.length();
            sassyDesc.setSpan(new StyleSpan(Typeface.ITALIC), start, end, 0);

            // A two-step sequence, the navigation icon and then the percentage menu item; it
            // starts only when the first target below is clicked.
            final TapTargetSequence sequence = new TapTargetSequence(this)
                    .targets(
                            TapTarget.forToolbarNavigationIcon(mToolbar, "This is the navigation drawer", sassyDesc)
                                    .id(1),
                            TapTarget.forToolbarMenuItem(mToolbar, R.id.percentage, "This is a percentage icon", "As you can see, find avg percentage...")
                                    .transparentTarget(true)
                                    .id(2)
                    )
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
                            // On cancel, a dialog opens and a further non-cancelable tap target
                            // points at its positive button; tapping that target dismisses the
                            // dialog.
                            final AlertDialog dialog = new AlertDialog.Builder(AttendanceActivity.this)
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
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });

            final SpannableString spanDesc = new SpannableString("This is the sample app for TapTargetView");
            int start1 = spanDesc.length() - "TapTargetView".length();
            int end1 = spanDesc.length();
            spanDesc.setSpan(new UnderlineSpan(), start1, end1, 0);

            // A target at fixed screen bounds with the android icon; cancelable false means
            // tapping outside it does not dismiss it.
            TapTarget target = TapTarget.forBounds(droidTarget, "Oh look!", "You can point to any part of the screen. You also can't cancel this one!")
                            .cancelable(false)
                            .icon(droid)
                            .tintTarget(false);

            TapTargetView.showFor(this,                 // `this` is an Activity
                    target,
                            new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                        @Override
                        public void onTargetClick(TapTargetView view) {
                            super.onTargetClick(view);

                            // Clicking the first target reloads the ad and then starts the
                            // two-step sequence.
                            loadAd();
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
     * Sets the calendar's current date to now; onCreate calls this before reading
     * getFirstDayOfCurrentMonth.
     */
    public void gotoToday() {
        compactCalendarView.setCurrentDate(Calendar.getInstance(Locale.getDefault()).getTime());
    }

    /**
     * POSTs student_id to GetAllAttendance.php under the host from URL.ip followed by the
     * institute code; the body goes to getObjectList, and network errors are ignored, leaving the
     * table-based draw in place.
     */
    private void GetAttendanceDate() {
        String URLstring = "http://" + URL.ip + institute_code + "/services/parentapp/GetAllAttendance.php";
        try {
            StringRequest GetAttendance = new StringRequest(Request.Method.POST, URLstring,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            getObjectList(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("student_id", student_id);
                    return params;
                }
            };
            // Queued on the shared AppController queue with the tag json_obj_req.
            AppController.getInstance().addToRequestQueue(GetAttendance, "json_obj_req");
        } catch (Exception e) {

        }
    }

    /**
     * Parser only decides whether the answer is empty; the rows themselves are read again from the
     * same text as a JSONArray of objects with attendance_date, in_time, out_time and status.
     */
    public void getObjectList(String response) {
        ArrayList<com.belvovel.systems.Bean.AttendanceBean> myList = new ArrayList<com.belvovel.systems.Bean.AttendanceBean>();
        try {
            results = new Parser().parseAttendancebean(response);
            JSONArray jsonArray = new JSONArray(response);
            // An empty answer hides the list but keeps the stored table as it was.
            if (results.size() <= 0) {
                mRecyclerView.setVisibility(View.GONE);
            } else {
                final DbHelperAdapter dbHelperAdapter = new DbHelperAdapter(getApplicationContext());
                // All stored rows are deleted before the new ones are saved, so the table mirrors
                // the latest answer; a missing key throws mid-loop and leaves only the rows saved
                // so far.
                dbHelperAdapter.deleteAttendance();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String date = object.getString("attendance_date");
                    String in_time = object.getString("in_time");
                    String out_time = object.getString("out_time");
                    String status = object.getString("status");

                    com.belvovel.systems.Bean.AttendanceBean attendanceBean = new com.belvovel.systems.Bean.AttendanceBean(date, in_time, out_time, status);
                    dbHelperAdapter.saveAttendance(attendanceBean);
                }
                // the screen was drawn from the table before this answer: show the chosen day and the dots anew
                myData = dbHelperAdapter.AllAttendance(formatedDate);
                mRecyclerView.setAdapter(new AttendanceRecyclerViewAdapter(getApplicationContext(), myData));
                mRecyclerView.setVisibility(myData.size() == 0 ? View.GONE : View.VISIBLE);
                empty_msg.setVisibility(myData.size() == 0 ? View.VISIBLE : View.GONE);
                // Old dots are removed first so that a repeated refresh does not stack them.
                compactCalendarView.removeAllEvents();
                int[] colours = {R.color.grey, R.color.green, R.color.red, R.color.blue};
                for (com.belvovel.systems.Bean.AttendanceBean day : dbHelperAdapter.CalendarDate()) {
                    // Only statuses 0 to 3 index the colours array, so status 2 picks colours[2],
                    // which is red; the date is parsed to local midnight as in onCreate.
                    if (day.getStatus().matches("[0-3]")) {
                        compactCalendarView.addEvent(new Event(ContextCompat.getColor(getApplicationContext(), colours[Integer.parseInt(day.getStatus())]),
                                new SimpleDateFormat("yyyy-MM-d").parse(day.getAttendance_date()).getTime()), true);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rereads institute_code so it is set even on the call made before onCreate reads the prefs,
     * then POSTs the section name attendance and the institute code as domain_name to
     * advertise.php; the answer goes to showAd.
     */
    private void loadAd() {

        SharedPrefs sharedPreferences = new SharedPrefs(getApplicationContext());
        institute_code = sharedPreferences.GetPreferencesInstituteCode();

        String URLstring = "http://" + URL.ip + institute_code + "/services/parentapp/advertise.php";
        try {
            StringRequest GetAds = new StringRequest(Request.Method.POST, URLstring,
                    new Response.Listener<String>() {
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
                    params.put("ad_section", "attendance");
                    params.put("domain_name", institute_code);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(GetAds, "json_obj_req");
        } catch (Exception e) {

        }
    }

    /**
     * Only the first parsed ad is used, and a dash in either field marks that value as absent.
     */
    public void showAd(String response) {
        ArrayList<AdsBean> myList = new ArrayList<AdsBean>();
        try {
            ads = new Parser().parseAdsBean(response);
            if (ads.size() > 0) {
                adImageUrl = ads.get(0).getAd_image_url();
                Log.d("dsfssjxtrg", ads.size() + "");
                adLink = ads.get(0).getUrl();
                // When both values are absent, the banner falls back to the local placeholder and
                // the store page, as set in onCreate.
                if (adImageUrl.equals("-") && adLink.equals("-")) {
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                            startActivity(intent);
                        }
                    });
                    Glide.with(AttendanceActivity.this).load(R.drawable.ads).into(mAdView);
                } else {
                    // A dash link falls back to the store page; any other link is opened as given.
                    mAdView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse(adLink.equals("-") ? "https://play.google.com/store/apps/details?id=com.belvovel.systems" : adLink));
                            startActivity(intent);
                        }
                    });
                    // With no image URL, the banner keeps whatever image was loaded before.
                    if (!adImageUrl.equals("-")) {
                        Glide.with(AttendanceActivity.this).load(adImageUrl).into(mAdView);
                    }
                }
            } else {
                // No ads gives the placeholder and the store link again; a parse failure lands in
                // the catch and leaves the banner unchanged.
                mAdView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("https://play.google.com/store/apps/details?id=com.belvovel.systems"));
                        startActivity(intent);
                    }
                });
                Glide.with(AttendanceActivity.this).load(R.drawable.ads).into(mAdView);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu
        getMenuInflater().inflate(R.menu.setting, menu);
        // Returning true shows the setting menu, which holds the percentage item handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // percentage item
        if (id == R.id.percentage) {
            // The same destination as the percentage icon click set up in onCreate.
            startActivity(new Intent(AttendanceActivity.this, TotalPercentage.class));
            return true;
        }

        // Items not handled above go to the inherited actionBarDrawerToggle first, then to the
        // superclass.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * super is not called, so Back does not finish this screen; it opens MainActivity instead, and
     * any failure to start it is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(AttendanceActivity.this, MainActivity.class));
        } catch (Exception e) {

        }
    }
}
