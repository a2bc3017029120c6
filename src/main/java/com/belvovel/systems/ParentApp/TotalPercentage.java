/*
 * Shows a pie chart of attendance for a chosen date range, split into present and absent shares of
 * the working days. Two read-only fields are filled from a date picker. The button turns both into
 * zero-padded yyyy-MM-dd strings, counts the calendar days and Sundays between them, reads the
 * attendance rows for the range from DbHelperAdapter, and tallies them by status before the shares
 * are computed. Any exception on that path, from an unparsable date to a zero divisor, reaches one
 * outer catch and ends in a "no data" toast. On create the screen may also run a TapTargetView
 * tour, guarded by a shared-preferences flag.
 */
package com.belvovel.systems.ParentApp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Dialog.DatePickerFragment1;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Activity screen that is also the chart's selection listener. It relies on BaseActivity for the
 * content_frame container, the navigation view and the actionBarDrawerToggle used in
 * onOptionsItemSelected.
 */
public class TotalPercentage extends BaseActivity implements OnChartValueSelectedListener {

    PieChart pieChart;
    TextView todate, fromdate;
    Button percentage;
    EditText date, date1;
    Toolbar toolbar;
    /**
     * Zero-padded start and end dates from the latest button press. Both are reassigned before
     * they are read in a click, so a value left from an earlier press is never used.
     */
    String fromDateString="";
    String toDateString="";
    Context context;
    /**
     * Holds the stored tour flag read in onCreate; the tour runs only while it is false.
     */
    boolean flag1;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // content_frame and nav_view are looked up right after this call, so they must already be
        // in the view hierarchy once the base class has run.
        super.onCreate(savedInstanceState);
        FrameLayout contentFrameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Passing a non-null root attaches the inflated screen as a child of content_frame, inside
        // the base layout, rather than replacing it.
        getLayoutInflater().inflate(R.layout.activity_total_percentage, contentFrameLayout);
        NavigationView navigationView = (NavigationView)findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Marks the drawer's second item as the current screen. getItem throws if the menu has
        // fewer than two items.
        MenuItem menuItem = menu.getItem(1);
        menuItem.setChecked(true);
        toolbar = (Toolbar) findViewById(R.id.inner_layout);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

        }

        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans.ttf");
        Typeface semibold = Typeface.createFromAsset(getAssets(), "fonts/blogger_sans_medium.ttf");

        TextView main_title_textView = (TextView) findViewById(R.id.main_toolbar_title);
        main_title_textView.setText("Attendance Percentage");
        main_title_textView.setTypeface(regular);

        ImageView backpress=(ImageView)findViewById(R.id.backpress);
        // The on-screen back arrow opens AttendanceActivity and finishes this screen, so the chart
        // screen is not left on the back stack.
        backpress.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TotalPercentage.this,AttendanceActivity.class);
                startActivity(intent);
                finish();
            }
        });

        pieChart = (PieChart) findViewById(R.id.piechart);
        todate = (TextView) findViewById(R.id.todate);
        todate.setTypeface(regular);
        fromdate = (TextView) findViewById(R.id.fromdate);
        fromdate.setTypeface(regular);
        date = (EditText) findViewById(R.id.date);
        date.setTypeface(regular);
        // Not focusable, so a tap opens the picker instead of the soft keyboard, and the text can
        // only come from onDateSet.
        date.setFocusable(false);
        date1 = (EditText) findViewById(R.id.date1);
        date1.setTypeface(regular);
        date1.setFocusable(false);
        percentage = (Button) findViewById(R.id.totalprcentage);
        percentage.setTypeface(regular);


        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment1 datePicker = new DatePickerFragment1();

                datePicker.show(getSupportFragmentManager(), "DatePicker");
                datePicker.setOnDateSetListener(new DatePickerFragment1.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1. Month and day are not
                        // zero-padded here, so day five is written as 5 rather than 05. The
                        // button's "yyyy-M-dd" parse accepts both widths.
                        TotalPercentage.this.date.setText(year + "-" + (month + 1) + "-" + day);
                    }
                });

            }
        });



        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment1 datePicker = new DatePickerFragment1();

                datePicker.show(getSupportFragmentManager(), "DatePicker");
                datePicker.setOnDateSetListener(new DatePickerFragment1.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Same unpadded year-month-day text as the start field; the button
                        // normalizes both the same way.
                        TotalPercentage.this.date1.setText(year + "-" + (month + 1) + "-" + day);
                    }
                });
            }
        });


        percentage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String datefrom = date.getText().toString();
                String dateto = date1.getText().toString();
                Date fromdate = null;
                Date todate = null;

                // The chart is hidden at the start of every press and shown again only when a
                // result is drawn. A rejected range, a "no data" answer or an exception therefore
                // never leaves an earlier chart on screen.
                pieChart.setVisibility(View.GONE);

                try {
                    // Either field still empty skips all parsing and shows the "Please select
                    // Date" toast in the else branch.
                    if (!datefrom.equals("") && !dateto.equals("")) {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-dd");
                        try {
                            // A ParseException is only printed here, so execution continues with
                            // fromdate still null.
                            fromdate = format.parse(datefrom);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); // here set the pattern as you date in String object
                        // If parsing failed, fromdate is still null here. format then throws, and
                        // the outer catch ends the click with "no data". The same applies to todate
                        // below.
                        fromDateString = dateFormat.format(fromdate);
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-M-dd");
                        try {
                            todate = format1.parse(dateto);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd"); // here set the pattern as you date in String object
                        // Re-formatting with "yyyy-MM-dd" pads month and day to two digits. An
                        // unpadded month 3 and day 5 come out as 03 and 05, which is the form
                        // passed to percentageDate.
                        toDateString = dateFormat1.format(todate);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // Parsing the padded strings back gives d1 and d2 at midnight of each day,
                        // so the day loop and the comparison below work on whole days only.
                        Date d1 = sdf.parse(fromDateString);
                        Date d2 = sdf.parse(toDateString);
                        // find difference of days
                        Calendar now = Calendar.getInstance();
                        now.setTime(d1);
                        Calendar later = Calendar.getInstance();
                        later.setTime(d2);
                        int days = 0;
                        int sundayCounter = 0;
                        // Counts days from d1 up to and including d2, the same days that
                        // percentageDate's BETWEEN selects, with Sundays counted separately.
                        // Monday to the following Monday gives days = 8 and sundayCounter = 1.
                        // When d2 is before d1, the loop never runs.
                        while (!now.after(later)) {
                            if (now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                sundayCounter++;
                            }
                            days++;
                            now.add(Calendar.DATE, 1);
                        }

                        // d2 equal to d1 also fails this test, so a single-day range is rejected,
                        // not just a reversed one. The day count above has already run, but
                        // nothing here uses it.
                        if (!d2.after(d1)) {
                            Toast.makeText(TotalPercentage.this, "Please enter appropriate date range ", Toast.LENGTH_SHORT).show();
                        }else {
                            // The padded strings, not the raw field text, are what the database
                            // query receives.
                            ArrayList<AttendanceBean> attendanceBeanArrayList = new DbHelperAdapter(TotalPercentage.this).percentageDate(fromDateString, toDateString);

                            int absentDays = 0, presentDays = 0, holidays = 0;
                            for (int i = 0; i < attendanceBeanArrayList.size(); i++) {

                                // Only status 1, 2 and 3 are tallied; any other value is skipped.
                                // A non-numeric status throws NumberFormatException, which the
                                // outer catch answers "no data". Status 2 feeds only the
                                // no-data check below, not the chart.
                                if (Integer.parseInt(attendanceBeanArrayList.get(i).getStatus()) == 2) {
                                    absentDays = absentDays + 1;
                                } else if (Integer.parseInt(attendanceBeanArrayList.get(i).getStatus()) == 1) {
                                    presentDays = presentDays + 1;
                                } else if (Integer.parseInt(attendanceBeanArrayList.get(i).getStatus()) == 3) {
                                    holidays = holidays + 1;
                                }
                            }
                            // A range whose rows are all holidays (status 3) or unknown statuses
                            // also lands here, because only absent and present rows count as data.
                            if (absentDays == 0 && presentDays == 0) {
                                Toast.makeText(TotalPercentage.this, "no data", Toast.LENGTH_SHORT).show();
                            } else {
                                pieChart.setVisibility(View.VISIBLE);
                                // Working days are days minus Sundays minus status-3 rows.
                                // Status-1 rows count against them, so totalpresent works out to
                                // presentDays * 100 / working. For example, 7 days with 1 Sunday and 1
                                // holiday gives 5 working days; presentDays = 3 gives leaves 2, present
                                // 60 and absent 40.
                                int leaves = (days-(sundayCounter+holidays)) - presentDays;
                                // Integer division truncates, so the two shares can sum to less
                                // than 100: 3 working days with presentDays = 1 give 33 and 66. If
                                // working days are zero, this throws ArithmeticException, the
                                // outer catch answers "no data", and the chart stays hidden.
                                int totalpresent = (days-(sundayCounter+holidays) - leaves) * 100 / (days-(sundayCounter+holidays));
                                // Equals leaves * 100 / working days, computed from presentDays
                                // instead of leaves. Both expressions share the same divisor and
                                // zero case.
                                int totalabsent = (days-(sundayCounter+holidays) - presentDays) * 100 / (days-(sundayCounter+holidays));
                                pieChart.setDescription("");
                                // With percent values on, the chart shows each entry as its share
                                // of the sum of both entries. Truncated values of 33 and 66 are
                                // therefore drawn as shares of 99, not of 100.
                                pieChart.setUsePercentValues(true);

                                ArrayList<Entry> yvalues = new ArrayList<Entry>();
                                // The second Entry argument is the x index, which ties each value
                                // to the label at the same index in xVals: 0 is Present and 1 is
                                // Absent.
                                yvalues.add(new Entry(totalpresent, 0));
                                yvalues.add(new Entry(totalabsent, 1));

                                PieDataSet dataSet = new PieDataSet(yvalues, "");

                                ArrayList<Integer> colors = new ArrayList<Integer>();
                                // Colors are applied in entry order, so the first color is used
                                // for the Present slice and the second for the Absent slice.
                                int[] pastel = new int[]{Color.rgb(0,166,90), Color.rgb(245,105,84)};
                                for (int c : pastel)
                                    colors.add(c);

                                dataSet.setColors(colors);
                                dataSet.setValueTypeface(regular);

                                ArrayList<String> xVals = new ArrayList<String>();
                                xVals.add(0,"Present");
                                xVals.add(1,"Absent");

                                // Pairs the labels with the data set. The label list must have one
                                // label per entry index used above.
                                PieData data = new PieData(xVals, dataSet);
                                // PercentFormatter appends a percent sign to each slice value
                                // drawn on the chart.
                                data.setValueFormatter(new PercentFormatter());
                                pieChart.setData(data);

                                pieChart.setTransparentCircleRadius(0);
                                // A zero hole radius, together with the zero transparent circle
                                // above, draws a full pie instead of a donut.
                                pieChart.setHoleRadius(0);
                                data.setValueTextSize(13f);
                                data.setValueTypeface(regular);
                                data.setValueTextColor(Color.WHITE);
                                // Selection events go to onValueSelected and onNothingSelected
                                // below, and both do nothing with them.
                                pieChart.setOnChartValueSelectedListener(TotalPercentage.this);
                                // Animates the chart's build-up on both axes over 800 milliseconds
                                // each.
                                pieChart.animateXY(800,800);
                            }
                        }
                    } else {
                        Toast.makeText(TotalPercentage.this, "Please select Date ", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Catches Exception, so a null date, a non-numeric status and division by zero
                    // all end here with the chart still hidden.
                    Toast.makeText(TotalPercentage.this, "no data", Toast.LENGTH_SHORT).show();
                }
            }
        });



        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(TotalPercentage.this);
        SharedPreferences.Editor editable = pref.edit();

        // The default is true, so the tour runs only if the stored value has been written as
        // false.
        flag1 = pref.getBoolean("flagPercentage", true);

        if (!flag1) {
            // The flag is written back to true and committed synchronously before the tour starts.
            // The tour is therefore not repeated on the next create, even if it is cancelled.
            editable.putBoolean("flagPercentage", true);
            editable.commit();

            // Targets are shown one at a time in the order listed, from the toolbar navigation
            // icon through to the back arrow. The first target keeps the library's default
            // styling.
            new TapTargetSequence(this)
                    .targets(TapTarget.forToolbarNavigationIcon(toolbar, "This is the navigation drawer").id(1),
                            TapTarget.forView(findViewById(R.id.todate), "Week View")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white),
                            TapTarget.forView(findViewById(R.id.fromdate), "Month View", "Up")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white),
                            TapTarget.forView(findViewById(R.id.date), "Client List", "Up")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white),
                            TapTarget.forView(findViewById(R.id.date1), "More Options", "Up")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white),
                            TapTarget.forView(findViewById(R.id.totalprcentage), "More Options", "Up")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white),
                            TapTarget.forView(findViewById(R.id.backpress), "More Options", "Up")
                                    .dimColor(android.R.color.transparent)
                                    .outerCircleColor(R.color.colorPrimary)      // Specify a color for the outer circle
                                    .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                    .textColor(R.color.white)
                                    .titleTextColor(R.color.white))
                    .listener(new TapTargetSequence.Listener() {
                        // This listener will tell us when interesting(tm) events happen in regards
                        // to the sequence
                        @Override
                        public void onSequenceFinish() {
                            // Runs only after the last target has been passed, not when the
                            // sequence is cancelled.
                            Toast.makeText(TotalPercentage.this, "Congratulations!", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {


                        }

                        @Override
                        public void onSequenceCanceled(TapTarget lastTarget) {
                        }
                    }).start();
        }




    }

    @Override
    public void onBackPressed() {
        // Uses the default back behavior, which finishes this screen without opening
        // AttendanceActivity the way the toolbar back arrow does.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle consumes taps on the toolbar home icon and opens or closes the drawer.
        // Only items it does not handle reach the superclass.
        if (actionBarDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onValueSelected(Entry e, int i, Highlight highlight) {

        // A null entry returns early, and a non-null entry is ignored too, so selecting a slice
        // changes nothing.
        if (e == null)
            return;

    }

    @Override
    public void onNothingSelected() {

    }

}
