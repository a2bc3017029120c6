/*
 * Holds the helpers the other list-screen tests import, and tests the class routine, notice board,
 * library and subject screens. signInParent1 hooks a listener onto the app's Volley queue that
 * records each request's endpoint when it is queued and when it finishes. sent counts the queued
 * ones, settle waits until both lists are the same length, and open runs settle after building a
 * screen. rows flattens a RecyclerView into text after laying it out tall, so every row exists as
 * a child.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belvovel.systems.Bean.LibraryBean;
import com.belvovel.systems.Bean.NoticeBoardBean;
import com.belvovel.systems.Bean.SubjectBean;
import com.belvovel.systems.Helper.AppController;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.ClassRoutineActivity;
import com.belvovel.systems.ParentApp.LibraryActivity;
import com.belvovel.systems.ParentApp.NoticeBoardActivity;
import com.belvovel.systems.ParentApp.SubjectActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Supplier;
import java.util.concurrent.CopyOnWriteArrayList;

/** Class routine, notice board, library and subjects, as a parent opens them after logging in. */
public class ListScreensTest extends AppTest {
    /** The endpoints ("advertise.php", ...) of the requests the app queued, and of those answered. */
    static List<String> queued;
    /**
     * Both lists are replaced on each signInParent1; copy-on-write lists let the listener add
     * entries while waitFor reads them.
     */
    static List<String> answered;

    /** Logs parent1 in (student 101) and from then on notes each request of the app's Volley queue. */
    static void signInParent1() throws Exception {
        signIn("parent1", "pass1");
        // Reads the mRequestQueue field by reflection, so the listener goes on the queue the app's
        // own requests use.
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        // The listener captures these local lists, so after a later sign-in it never writes into
        // the new static lists.
        List<String> queuedHere = queued = new CopyOnWriteArrayList<>();
        List<String> answeredHere = answered = new CopyOnWriteArrayList<>();
        ((RequestQueue) field.get(AppController.getInstance())).addRequestEventListener((request, event) -> {
            // Only the text after the last '/' is kept, so a URL ending in /GetAllFee.php is
            // recorded as GetAllFee.php.
            String name = request.getUrl().substring(request.getUrl().lastIndexOf('/') + 1);
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                queuedHere.add(name);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                answeredHere.add(name);
            }
        });
    }

    static long sent(String name) {
        // Counts queued requests, so requests still waiting for an answer are included.
        return queued.stream().filter(name::equals).count();
    }

    /** Waits until every request queued so far is answered. */
    static void settle() throws InterruptedException {
        // Only sizes are compared, so a request queued while waiting keeps the wait going until it
        // is answered as well.
        waitFor(() -> answered.size() == queued.size());
    }

    static String day(int daysAgo) {
        // daysAgo counts backward, so day(-20) is twenty days ahead; dd-MM-yyyy is the form the
        // list rows show.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        // setup drives the screen through create, start and resume before settle waits for
        // whatever it queued.
        T activity = Robolectric.buildActivity(screen).setup().get();
        settle();
        return activity;
    }

    /**
     * Opens the screen on an empty table while the server has nothing for it (the empty message
     * shows), then pulls to refresh once the server has its list: the list shows again.
     */
    static <T extends Activity> T emptyThenFilled(Class<T> screen, int list) throws Exception {
        // Only this open sees the empty array; the pull below happens outside
        // whileTheServerAnswers, so it gets the normal list.
        T shown = whileTheServerAnswers("[]", () -> open(screen));
        assertEquals("No data found", text(shown, R.id.empty_msg));
        assertEquals(View.GONE, shown.findViewById(list).getVisibility());
        pull(shown);
        settle();
        assertEquals(View.VISIBLE, shown.findViewById(list).getVisibility());
        return shown;
    }

    /** Lays the list out tall enough for all its rows, runs the action, then lays it out as it was. */
    static <T> T allRowsLaidOut(RecyclerView list, Supplier<T> action) {
        int l = list.getLeft(), t = list.getTop(), r = list.getRight(), b = list.getBottom();
        // Left, top and right stay as they were and the height grows from the top; the old bounds
        // are restored only if the action returns normally.
        list.layout(l, t, r, t + 5000);
        T result = action.get();
        list.layout(l, t, r, b);
        return result;
    }

    /** The texts each row of the list shows, "a|b|" per row, one row a line. */
    static String rows(RecyclerView list) {
        return allRowsLaidOut(list, () -> {
            StringBuilder sb = new StringBuilder();
            // Only laid-out children are read, which is why the tall layout wraps this loop.
            for (int i = 0; i < list.getChildCount(); i++) {
                text(list.getChildAt(i), sb);
                sb.append('\n');
            }
            return sb.toString();
        });
    }

    static String rows(Activity screen, int list) {
        return rows((RecyclerView) screen.findViewById(list));
    }

    static void text(View v, StringBuilder sb) {
        // Hidden or GONE TextViews are skipped and a TextView is never searched inside; a
        // ViewGroup is walked whatever its visibility, so a visible child of a hidden group is
        // still read.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                text(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void classRoutineShowsTheWeekUnderDayHeadersFetchedOnlyWhenTheTableIsEmpty() throws Exception {
        signInParent1();
        // On the second visit the week must come from the stored table, so only one
        // GetClassRoutine.php request is sent in total.
        for (int visit = 1; visit <= 2; visit++) {
            ClassRoutineActivity screen = open(ClassRoutineActivity.class);
            RecyclerView list = screen.findViewById(R.id.recyclerViewClassRoutine);
            String rows = rows(list);
            assertTrue(rows, rows.startsWith("English|(9:00 - 9:45)|\nMathematics|(9:45 - 10:30)|\n"));
            assertTrue(rows, rows.endsWith("Art|(9:45 - 10:30)|\nHobby club|(10:00 - 11:00)|\n"));
            // Eighteen items in all; the header for position 2 is Monday and for position 3
            // Tuesday, and position 17, the last, falls under Sunday.
            assertEquals(18, list.getAdapter().getItemCount());
            // The sticky header decoration is taken as the last decoration added to the list.
            StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration)
                    list.getItemDecorationAt(list.getItemDecorationCount() - 1);
            // trim drops any spaces around the header text.
            assertEquals("MONDAY", ((TextView) headers.getHeaderView(list, 2)).getText().toString().trim());
            assertEquals("TUESDAY", ((TextView) headers.getHeaderView(list, 3)).getText().toString().trim());
            assertEquals("SUNDAY", ((TextView) headers.getHeaderView(list, 17)).getText().toString().trim());
        }
        assertEquals(1, sent("GetClassRoutine.php"));
    }

    @Test
    public void classRoutineWithoutNetworkOrServerSaysSo() throws Exception {
        signInParent1();
        // Without a network the screen sends no request and shows the empty message.
        NetworkInfo connected = network(null);
        TextView empty = open(ClassRoutineActivity.class).findViewById(R.id.empty_msg);
        assertEquals(0, sent("GetClassRoutine.php"));
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No data found", empty.getText().toString());

        network(connected);
        String port = System.getProperty("http.proxyPort");
        // A server socket on port 0 gets a free local port and is closed at once; pointing
        // http.proxyPort at it leaves the request nothing to connect to.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            open(ClassRoutineActivity.class);
        } finally {
            // The property is put back even if the open throws.
            System.setProperty("http.proxyPort", port);
        }
        assertEquals(1, sent("GetClassRoutine.php"));
        // The request is sent, fails, and the screen reports it with this toast.
        assertEquals("Poor internet connection, try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classRoutineOfAClassWithNoLecturesSaysSoAndADayWithoutLecturesKeepsTheOthers() throws Exception {
        signInParent1();
        // An empty JSON object, a class with no lectures, shows the empty message.
        TextView empty = whileTheServerAnswers("{}", () -> open(ClassRoutineActivity.class)).findViewById(R.id.empty_msg);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No data found", empty.getText().toString());

        // Monday is an empty object and Tuesday has one lecture, so only Tuesday's row shows; its
        // time comes from hour and minute parts, so 9 and 00 to 9 and 45 gives "(9:00 - 9:45)".
        String week = "{\"monday\":{},\"tuesday\":{\"1\":{\"time_start\":\"9\",\"time_start_min\":\"00\","
                + "\"time_end\":\"9\",\"time_end_min\":\"45\",\"subject\":\"English\",\"day_no\":\"2\"}}}";
        ClassRoutineActivity screen = whileTheServerAnswers(week, () -> open(ClassRoutineActivity.class));
        assertEquals("English|(9:00 - 9:45)|\n", rows(screen, R.id.recyclerViewClassRoutine));
    }

    @Test
    public void noticeBoardShowsTheStoredNoticesFetchedWhenNoneAndOnPull() throws Exception {
        signInParent1();
        String rows = rows(open(NoticeBoardActivity.class), R.id.recyclerViewNoticeboard);
        // Notices show an upper-cased title, the text and the date; the first is dated today and
        // the last, the fourth, six days ago.
        assertTrue(rows, rows.startsWith("PARENT-TEACHER MEETING|The parent-teacher meeting is on Saturday from 9 AM to 12 noon.|"
                + day(0) + "|\nCLASS 5 A PICNIC|"));
        assertTrue(rows, rows.endsWith("LIBRARY WEEK|Library week: every student may borrow one extra book.|" + day(6) + "|\n"));
        assertEquals(4, rows.split("\n").length);

        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteNotice();
        // A stored notice ninety days old shows that the reopen reads the table.
        db.saveNotice(new NoticeBoardBean("Old notice", "Long past", day(90)));
        NoticeBoardActivity screen = open(NoticeBoardActivity.class);
        assertEquals("OLD NOTICE|Long past|" + day(90) + "|\n", rows(screen, R.id.recyclerViewNoticeboard));
        pull(screen);
        settle();
        assertEquals(rows, rows(screen, R.id.recyclerViewNoticeboard));
        // One fetch on the first open and one on the pull; the reopen sent none.
        assertEquals(2, sent("GetAllNotice.php"));
    }

    @Test
    public void libraryShowsTheStoredBooksWithTheirAvailabilityFetchedWhenNoneAndOnPull() throws Exception {
        signInParent1();
        // Prices keep the server's form, such as 399.5, and each row ends with an availability
        // label.
        String rows = "THE JUNGLE STORIES|By- R. Verma|Price- 250| Available |\n"
                + "FUN WITH NUMBERS|By- S. Iyer|Price- 180| Unavailable |\n"
                + "CHILDREN'S ATLAS|By- Demo Press|Price- 399.5| Available |\n"
                + "YOUNG SCIENTISTS|By- K. Joshi|Price- 220| Unavailable |\n"
                + "TALES OF THE RIVER|By- A. Bose|Price- 150| Available |\n";
        assertEquals(rows, rows(open(LibraryActivity.class), R.id.recyclerViewLibrary));

        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteLibrary();
        db.saveLibrary(new LibraryBean("Old book", "Someone", "10", "lost"));
        LibraryActivity screen = open(LibraryActivity.class);
        // The stored status "lost" is shown as Unavailable.
        assertEquals("OLD BOOK|By- Someone|Price- 10| Unavailable |\n", rows(screen, R.id.recyclerViewLibrary));
        pull(screen);
        settle();
        assertEquals(rows, rows(screen, R.id.recyclerViewLibrary));
        assertEquals(2, sent("GetAllBook.php"));
    }

    @Test
    public void subjectsShowTheStoredSubjectsWithTheirTeachersFetchedWhenNoneAndOnPull() throws Exception {
        signInParent1();
        // Subject names are shown as given, not upper-cased.
        String rows = "English|Ms. Anita Rao|\nMathematics|Mr. Suresh Nair|\nScience|Ms. Kavita Joshi|\n"
                + "Hindi|Mr. Ramesh Gupta|\nSocial Studies|Ms. Farah Khan|\nComputer|Mr. Arjun Mehta|\n";
        SubjectActivity screen = open(SubjectActivity.class);
        assertEquals(rows, rows(screen, R.id.recyclerViewSubject));
        // The screen's header row shows once subjects are there.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item).getVisibility());

        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteSubject();
        // A stored subject shows that the reopen reads the table before any fetch.
        db.saveSubject(new SubjectBean("Latin", "Mr. Old"));
        screen = open(SubjectActivity.class);
        assertEquals("Latin|Mr. Old|\n", rows(screen, R.id.recyclerViewSubject));
        pull(screen);
        settle();
        assertEquals(rows, rows(screen, R.id.recyclerViewSubject));
        assertEquals(2, sent("GetAllSubject.php"));
    }

    @Test
    public void noticesAndSubjectsShowTheirListWhenARefreshBringsItAfterAnEmptyAnswer() throws Exception {
        signInParent1();
        NoticeBoardActivity notices = emptyThenFilled(NoticeBoardActivity.class, R.id.recyclerViewNoticeboard);
        // The refresh brings back all four notices.
        assertEquals(4, rows(notices, R.id.recyclerViewNoticeboard).split("\n").length);
        SubjectActivity subjects = emptyThenFilled(SubjectActivity.class, R.id.recyclerViewSubject);
        // The refresh brings back all six subjects, and the header row shows again.
        assertEquals(6, rows(subjects, R.id.recyclerViewSubject).split("\n").length);
        assertEquals(View.VISIBLE, subjects.findViewById(R.id.item).getVisibility());
    }
}
