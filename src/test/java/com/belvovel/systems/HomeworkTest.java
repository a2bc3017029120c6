/*
 * Checks the homework screen under Robolectric: the strip of date cells, the two lists of homework
 * for the selected date, fetch and refresh, and the path from a row to its details and from an
 * attachment to the image viewer. The helpers drive the screen through its views. open builds it
 * from an intent and idles the main looper. visit signs in and waits until the screen's fetch has
 * stored today's homework, so a second open shows stored data. tapDay and selectedDay find strip
 * cells by the day-of-month text in their second child.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.HomeworkActivity;
import com.belvovel.systems.ParentApp.HomeworkDetails;
import com.belvovel.systems.ParentApp.ImageViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Homework: the date strip and its two lists, fetch and refresh, the details and the attachment viewer. */
public class HomeworkTest extends AppTest {

    @Test
    public void opensOnTodayAndShowsTheHomeworkGivenOnAndDueOnTheTappedDate() throws Exception {
        Locale language = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a tapped date is read whatever the device's language
        try {
            // openWithData visits twice: the first visit fetches and stores, and this screen shows
            // what was stored.
            HomeworkActivity screen = openWithData("parent1", "pass1");
            // day(0) is today's two-digit day of the month, which is all a cell's number text
            // holds.
            assertEquals(day(0), selectedDay(screen));
            assertEquals(Arrays.asList("FRACTIONS PRACTICE", "READ CHAPTER 4"), titles(screen, R.id.recyclerView));
            assertEquals(Arrays.asList("PARTS OF A PLANT", "WRITE TEN SENTENCES"), titles(screen, R.id.recyclerViewTwo));

            // On the next day the first list is hidden entirely and one homework remains in the
            // second.
            tapDay(screen, 1);
            assertEquals(day(1), selectedDay(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
            assertEquals(Arrays.asList("READ CHAPTER 4"), titles(screen, R.id.recyclerViewTwo));

            // Three days ahead nothing matches: the empty text shows the app's empty_msg string
            // and the first list stays GONE.
            tapDay(screen, 3);
            TextView empty = screen.findViewById(R.id.emptytodaylist);
            assertEquals(View.VISIBLE, empty.getVisibility());
            assertEquals(screen.getString(R.string.empty_msg), empty.getText().toString());
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        } finally {
            // Restored even when an assertion fails, so later tests run in the original default
            // locale.
            Locale.setDefault(language);
        }
    }

    @Test
    public void fetchPutsTheServersHomeworkGivenAndDueTodayInTheirOwnLists() throws Exception {
        // parent1's visit stores its homework first; after parent2 signs in, the screen starts on
        // the stored rows, and the wait ends once parent2's fetch has put "Water cycle project"
        // first for today.
        Activity login = signInAgain(visit("parent1", "pass1"), "parent2", "pass2");
        HomeworkActivity screen = open(login);
        waitFor(() -> storedFirst(login, "Water cycle project"));
        assertEquals(Arrays.asList("WATER CYCLE PROJECT", "INTEGERS EXERCISE 2.1"), titles(screen, R.id.recyclerView));
        assertEquals(Arrays.asList("LETTER WRITING", "PARTS OF A COMPUTER"), titles(screen, R.id.recyclerViewTwo));
    }

    @Test
    public void pullToRefreshFetchesOnlineAndRereadsTheStoredHomeworkOffline() throws Exception {
        Activity login = signInAgain(visit("parent1", "pass1"), "parent2", "pass2");
        // network(null) returns the current network info so it can be restored later; opened
        // offline, the screen shows parent1's stored homework.
        NetworkInfo network = network(null);
        HomeworkActivity screen = open(login);
        assertEquals(Arrays.asList("FRACTIONS PRACTICE", "READ CHAPTER 4"), titles(screen, R.id.recyclerView));

        network(network);
        // Online again, the pull fetches parent2's homework.
        pull(screen);
        waitFor(() -> storedFirst(login, "Water cycle project"));
        assertEquals(Arrays.asList("WATER CYCLE PROJECT", "INTEGERS EXERCISE 2.1"), titles(screen, R.id.recyclerView));

        network(null);
        // Offline, three days back, a pull rereads the table and finds nothing for that date.
        tapDay(screen, -3);
        pull(screen);
        TextView empty = screen.findViewById(R.id.emptytodaylist);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No list Found", empty.getText().toString());
    }

    @Test
    public void aRowOpensItsDetailsWhoseAttachmentsOpenInAViewerAtTheTappedOne() throws Exception {
        HomeworkActivity screen = openWithData("parent2", "pass2");
        RecyclerView given = screen.findViewById(R.id.recyclerView);
        // The intent is taken from the application's shadow, where the row's start of
        // HomeworkDetails is recorded.
        given.getChildAt(0).performClick();
        HomeworkDetails details = Robolectric.buildActivity(HomeworkDetails.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("WATER CYCLE PROJECT", text(details, R.id.title));
        assertEquals("Make a chart of the water cycle.", text(details, R.id.description));
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 3);
        // The expected date is three days after today, formatted with the pattern MMM dd, yyyy in
        // the default locale.
        assertEquals("Submission Date- " + new SimpleDateFormat("MMM dd, yyyy").format(due.getTime()), text(details, R.id.sub_date));
        GridView grid = details.findViewById(R.id.grid_view);
        // Both attachment cells must exist and hold a drawable before the tap, since their images
        // arrive after the grid is built.
        waitFor(() -> grid.getChildCount() == 2 && loaded(grid.getChildAt(0)) && loaded(grid.getChildAt(1)));

        // Clicking position 1 must open the viewer on the second attachment, with the pager still
        // holding both.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
        viewer.findViewById(R.id.btnClose).performClick();
        // The close button finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    /** Opens the homework screen the way the drawer does. */
    static HomeworkActivity open(Activity from) {
        HomeworkActivity screen = Robolectric.buildActivity(HomeworkActivity.class,
                new Intent(from, HomeworkActivity.class)).setup().get();
        // Idling the main looper runs the work the screen posted during setup, so callers see its
        // lists filled.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Signs in and visits the screen until its fetch has stored the homework. */
    static Activity visit(String user, String password) throws InterruptedException {
        Activity login = signIn(user, password);
        open(login);
        // The screen itself is dropped; only the stored rows for today matter, and the wait polls
        // until the fetch has written them.
        waitFor(() -> !new DbHelperAdapter(login).AllHomework(today()).isEmpty());
        return login;
    }

    /** The screen's second visit, which shows the homework its first visit fetched. */
    static HomeworkActivity openWithData(String user, String password) throws InterruptedException {
        return open(visit(user, password));
    }

    /** Whether the stored homework given today starts with this title. */
    static boolean storedFirst(Context context, String title) {
        // get(0) throws when nothing is stored for today; both callers reach it only after visit
        // has waited for stored rows.
        return new DbHelperAdapter(context).AllHomework(today()).get(0).getTitle().equals(title);
    }

    /** Signs in as another user once the screens started so far are taken. */
    static Activity signInAgain(Activity previous, String user, String password) throws InterruptedException {
        // Each call removes one started intent; the empty body loops until none is left, so later
        // reads see only new starts.
        while (shadowOf(previous).getNextStartedActivity() != null) {
            // taken
        }
        return signIn(user, password);
    }

    static String today() {
        // Today in the dd-MM-yyyy form that AllHomework is queried with.
        return new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());
    }

    static String day(int offset) {
        // Unlike ListScreensTest.day, offset counts forward and only the two-digit day of the
        // month is returned, matching a cell's number; offset 1 on a month's last day gives "01".
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd").format(day.getTime());
    }

    static boolean loaded(View image) {
        // Assumes every grid or pager child is an ImageView.
        return ((ImageView) image).getDrawable() != null;
    }

    /** The titles of the rows a list shows. */
    static List<String> titles(Activity screen, int list) {
        // Only laid-out children are read, after the looper has run; the visibility check makes a
        // hidden list fail instead of returning its old children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView view = screen.findViewById(list);
        assertEquals(View.VISIBLE, view.getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            titles.add(((TextView) view.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** The day number of the strip's cell that shows the selection bar. */
    static String selectedDay(Activity screen) {
        // A cell's fourth child is its selection bar; null is returned when no cell shows one.
        ViewGroup strip = screen.findViewById(R.id.calendarView);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) strip.getChildAt(i);
            if (cell.getChildAt(3).getVisibility() == View.VISIBLE) {
                return ((TextView) cell.getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    /** Taps the strip's cell of today plus offset days (cells show day name, number, month, bar). */
    static void tapDay(Activity screen, int offset) {
        ViewGroup strip = screen.findViewById(R.id.calendarView);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup cell = (ViewGroup) strip.getChildAt(i);
            // The first cell whose number text equals the wanted two-digit day is tapped.
            if (((TextView) cell.getChildAt(1)).getText().toString().equals(day(offset))) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the offset falls outside the days the strip shows.
        throw new AssertionError("no cell for " + day(offset));
    }
}
