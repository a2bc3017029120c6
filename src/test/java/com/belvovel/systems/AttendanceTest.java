/*
 * Drives the attendance screen and the percentage screen through touches, as a user would, against
 * attendance the server gives for days counted back from today. Helpers build on AppTest:
 * openWithData signs in, opens the screen once so it fetches and stores attendance, then opens it
 * again. percentageScreen follows the screen's icon to TotalPercentage. rows, title and drawnText
 * read back what is shown, while pick, swipe and tapDay act through the date picker and the month
 * calendar. Dates are computed from the current day, so the expected values move with the day the
 * tests run.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.AttendanceActivity;
import com.belvovel.systems.ParentApp.TotalPercentage;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Attendance: the month calendar, a day's record, month scroll, and the percentage screen. */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // drawnText reads the chart's text from the recording canvas
public class AttendanceTest extends AppTest {

    @Test
    public void fetchedAttendanceShowsTodayATappedDaysRecordAndADotPerDayInItsStatusColour() throws Exception {
        // The default locale is saved so the finally block can restore it for later tests.
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a tapped day is read whatever the device's language
        try {
            Activity login = signIn("parent1", "pass1");
            AttendanceActivity screen = open(login);
            // Waits until CalendarDate in the local database returns rows, meaning the fetch has
            // been stored.
            waitFor(() -> new DbHelperAdapter(login).CalendarDate().size() > 0);
            assertEquals(Arrays.asList("Present In Time: 08:52 AM Out Time: -"), rows(screen));

            Calendar absent = daysAgo(3);
            CompactCalendarView calendar = screen.findViewById(R.id.compactcalendar_view);
            // The two arrays pair by index: today expects green, three days back red, five days
            // back blue and nine days back grey, each read from the first event the calendar holds
            // for that day.
            int[] colours = {R.color.green, R.color.red, R.color.blue, R.color.grey};
            int[] ago = {0, 3, 5, 9};
            // Checks both the calendar that received the fetch and a second screen opened after
            // the data was stored.
            for (CompactCalendarView shown : new CompactCalendarView[]{calendar, open(login).findViewById(R.id.compactcalendar_view)}) {
                for (int i = 0; i < ago.length; i++) {
                    assertEquals(ContextCompat.getColor(login, colours[i]),
                            shown.getEvents(daysAgo(ago[i]).getTime()).get(0).getColor());
                }
            }
            // When three days back falls in the previous month (today is the 1st, 2nd or 3rd), the
            // calendar is swiped back first so that day can be tapped.
            if (absent.get(Calendar.MONTH) != daysAgo(0).get(Calendar.MONTH)) {
                swipe(calendar, -1);
            }
            tapDay(calendar, absent);
            // SimpleDateFormat uses the default locale, here German, so the title is expected with
            // the German month name.
            assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(absent.getTime()), title(screen));
            assertEquals(Arrays.asList("Absent Not attending"), rows(screen));
        } finally {
            Locale.setDefault(language);
        }
    }

    @Test
    public void monthScrollShowsTheFirstDayOfAnotherMonthAndTodayInThisOne() throws Exception {
        AttendanceActivity screen = openWithData();
        CompactCalendarView calendar = screen.findViewById(R.id.compactcalendar_view);

        // A forward swipe shows the 1st of the next month in the title, and the empty message,
        // because no attendance is listed for that day.
        swipe(calendar, 1);
        Calendar next = daysAgo(0);
        // Setting the 1st before adding the month keeps the result on the 1st of next month,
        // whatever today's day is.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(next.getTime()), title(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_msg).getVisibility());

        // Swiping back lands on today rather than on the 1st of the month, so today's row is
        // listed again.
        swipe(calendar, -1);
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(daysAgo(0).getTime()), title(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.empty_msg).getVisibility());
        assertEquals(Arrays.asList("Present In Time: 08:52 AM Out Time: -"), rows(screen));
    }

    @Test
    public void percentageIconAndMenuItemOpenThePercentageScreen() throws Exception {
        // The icon and the options item must each start TotalPercentage. getNextStartedActivity
        // removes the intent it returns, so the second check sees only the menu's intent.
        AttendanceActivity screen = open(signIn("parent1", "pass1"));
        screen.findViewById(R.id.percentage).performClick();
        assertEquals(TotalPercentage.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.percentage);
        assertEquals(TotalPercentage.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWeeksPercentageCountsBothEndDaysAndShowsPresentAndAbsentShares() throws Exception {
        TotalPercentage screen = percentageScreen();
        // Seven days holding one Sunday and ending on a weekday: 5 present and 2 absent of 6 working days.
        Calendar to = daysAgo(14);
        // If fourteen days back is a Sunday, the end moves to thirteen days back, a Monday, so the
        // range ends on a weekday. Subtracting 6 from it then gives seven days counted
        // inclusively.
        if (to.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            to = daysAgo(13);
        }
        Calendar from = (Calendar) to.clone();
        from.add(Calendar.DATE, -6);
        pick(screen, R.id.date, from);
        pick(screen, R.id.date1, to);
        // The field shows year-month-day without zero padding and adds one to Calendar's
        // zero-based month, so the 5th of March reads as year-3-5.
        assertEquals(from.get(Calendar.YEAR) + "-" + (from.get(Calendar.MONTH) + 1) + "-" + from.get(Calendar.DAY_OF_MONTH),
                ((TextView) screen.findViewById(R.id.date)).getText().toString());

        screen.findViewById(R.id.totalprcentage).performClick();
        // Lets work posted on the main thread run before the chart is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View chart = screen.findViewById(R.id.piechart);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The texts come in draw order, each label followed by its share.
        assertEquals(Arrays.asList("Present", "83.8 %", "Absent", "16.2 %"), drawnText(chart));
    }

    @Test
    public void missingDatesAReversedRangeAndARangeWithNoDataEachGiveTheirMessage() throws Exception {
        TotalPercentage screen = percentageScreen();
        View button = screen.findViewById(R.id.totalprcentage);
        button.performClick();
        // The button is pressed before any date is picked.
        assertEquals("Please select Date ", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.date, daysAgo(2));
        // A start two days back and an end four days back form a reversed range.
        pick(screen, R.id.date1, daysAgo(4));
        button.performClick();
        assertEquals("Please enter appropriate date range ", ShadowToast.getTextOfLatestToast());

        // Twenty-six to twenty-two days back holds no records, so only a toast appears and the
        // chart stays hidden.
        pick(screen, R.id.date, daysAgo(26));
        pick(screen, R.id.date1, daysAgo(22));
        button.performClick();
        assertEquals("no data", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.piechart).getVisibility());
    }

    /** Opens the attendance screen the way the drawer does. */
    static AttendanceActivity open(Activity from) {
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(from, AttendanceActivity.class)).setup().get();
        // Idles the main looper so that work posted during setup runs before the screen is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Signs in, lets the screen's first visit fetch the attendance, and opens it again. */
    static AttendanceActivity openWithData() throws InterruptedException {
        Activity login = signIn("parent1", "pass1");
        open(login);
        waitFor(() -> new DbHelperAdapter(login).CalendarDate().size() > 0);
        return open(login);
    }

    /** Opens the percentage screen through the attendance screen's icon, with attendance stored. */
    static TotalPercentage percentageScreen() throws InterruptedException {
        AttendanceActivity attendance = openWithData();
        attendance.findViewById(R.id.percentage).performClick();
        // The icon's intent is replayed into a new TotalPercentage, because Robolectric does not
        // start an activity by itself.
        return Robolectric.buildActivity(TotalPercentage.class,
                shadowOf(attendance).getNextStartedActivity()).setup().get();
    }

    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add carries across month and year boundaries, so three days back from the 2nd
        // falls in the previous month.
        day.add(Calendar.DATE, -days);
        return day;
    }

    static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.main_toolbar_title)).getText().toString();
    }

    /** The texts of the shown attendance rows, each as "status in-time out-time" (visible parts). */
    static List<String> rows(Activity screen) {
        // Idles first so that adapter updates posted to the main thread are laid out before the
        // children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.calendar_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : new int[]{R.id.status, R.id.in_time, R.id.out_time}) {
                TextView text = list.getChildAt(i).findViewById(id);
                // Hidden views are left out, and the visible parts are joined by single spaces.
                if (text.getVisibility() == View.VISIBLE) {
                    row.append(row.length() > 0 ? " " : "").append(text.getText());
                }
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Picks a day in the date picker that a tap on the field opens, and confirms it. */
    static void pick(TotalPercentage screen, int field, Calendar day) {
        screen.findViewById(field).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is found through its fragment tag "DatePicker" in the support fragment
        // manager.
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("DatePicker")).getDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen's listener, as a user's OK would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> drawnText(View view) {
        // The canvas is backed by a bitmap of the view's size. Under LEGACY graphics, ShadowCanvas
        // records each drawn text, and those records are read back below.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** Swipes the month calendar as a finger would: 1 shows the next month, -1 the previous one. */
    static void swipe(CompactCalendarView calendar, int direction) throws InterruptedException {
        Thread.sleep(350); // the calendar takes no fling within 300 ms (wall clock) of its last one
        // With a width of 700 and direction 1, x starts at 350 + 233.3 = 583.3 and each step is
        // -87.5, so five moves end at 145.8. That leftward drag shows the next month; direction -1
        // mirrors it, starting at 116.7 and moving right.
        float y = calendar.getHeight() / 2f, x = calendar.getWidth() / 2f + direction * calendar.getWidth() / 3f;
        float step = -direction * calendar.getWidth() / 8f;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Event times advance 10 ms per move and the lift comes at 60 ms, which gives the
            // touch handling a velocity to read as a fling.
            calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + i * step, y, 0));
        }
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 5 * step, y, 0));
        // Two seconds of looper time let the scroll run; computeScroll is then called directly,
        // since no draw pass calls it here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        calendar.computeScroll();
    }

    /** Taps a day of the shown month: seven columns from Monday, the first row holds the day names. */
    static void tapDay(CompactCalendarView calendar, Calendar day) {
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // (DAY_OF_WEEK + 5) % 7 maps Monday to 0 and Sunday to 6, giving the column of the 1st.
        // Example: a month starting on Wednesday gives 2, so the 10th is cell 9 + 2 = 11, which is
        // column 4 (Friday) in week row 1.
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1 + (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // The height is split into seven rows, the day-name row plus six weeks, so y adds one row;
        // x and y point at the centre of the cell.
        int w = calendar.getWidth() / 7, h = calendar.getHeight() / 7;
        float x = (cell % 7) * w + w / 2f, y = (cell / 7 + 1) * h + h / 2f;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
