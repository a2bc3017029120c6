/*
 * These Robolectric tests sign a parent in, run the intro screen AfterLogin and the two services
 * it starts, then check what those services write to the local database and what the dashboard
 * MainActivity shows from it. The helpers at the end are shared by the tests: runStartedServices
 * takes the two service intents the app queued and checks their order, runServices drives both
 * services until each stops itself, today formats the current date in the pattern a table is keyed
 * by, and rows reads one text view from each laid-out row of a list. Expected titles and counts
 * come from the server's data for class 5 A.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belvovel.systems.AppServices.Service1;
import com.belvovel.systems.AppServices.Service2;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.AfterLogin;
import com.belvovel.systems.ParentApp.AppSetting;
import com.belvovel.systems.ParentApp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The intro, its services, and the dashboard they feed. */
public class DashboardTest extends AppTest {
    /** The first lecture of class 5 A in the server's data, Sunday first. */
    static final String[] FIRST_LECTURE = {"Hobby club", "English", "Mathematics", "Science", "Hindi", "Social Studies", "Computer"};

    @Test
    public void introStartsBothServicesWhichFillTheTablesThenOpensTheDashboardAfterFiveSeconds() throws Exception {
        // signIn returns the sign-in activity, and the intent it started next opens the intro; the
        // same intent is reused later to build the rotated intro.
        Intent intro = shadowOf(signIn("parent1", "pass1")).getNextStartedActivity();
        // The clock is read before the intro is built, so the elapsed-time check below measures
        // from its creation.
        long start = System.currentTimeMillis();
        AfterLogin after = Robolectric.buildActivity(AfterLogin.class, intro).setup().get();
        // The services must finish before the tables are read, or the queries below would find
        // nothing.
        runStartedServices();

        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        // Each table is queried with its own date format: attendance by yyyy-MM-dd, homework by
        // dd-MM-yyyy and the routine by the lower-case weekday name. Status "1" is the code the
        // attendance card shows as Present.
        assertEquals("1", db.AllAttendance(today("yyyy-MM-dd")).get(0).getStatus());
        assertEquals(2, db.AllHomework(today("dd-MM-yyyy")).size());
        assertEquals(2, db.AllHomeworkSubmitted(today("dd-MM-yyyy")).size());
        assertEquals(4, db.AllNotice().size());
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes
        // FIRST_LECTURE. On a Wednesday it is 4, which picks index 3, "Science", and today("EEEE")
        // gives "Wednesday", which is lower-cased to "wednesday".
        assertEquals(FIRST_LECTURE[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1],
                db.DayClassRoutine(today("EEEE").toLowerCase()).get(0).getSubject());

        // Peeking leaves the started intent queued, so the assertion below can still take it.
        waitFor(() -> shadowOf(after).peekNextStartedActivity() != null && after.isFinishing());
        // The delay is checked only as a lower bound of five seconds.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        // getNextStartedActivity removes the intent from the queue.
        assertEquals(MainActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
        assertTrue(after.isFinishing());

        // turned at once, the intro still opens the dashboard once
        AfterLogin turned = Robolectric.buildActivity(AfterLogin.class, intro).setup().recreate().get();
        // recreate() destroys and rebuilds the intro as a rotation would, and the sleep of 5.5 s
        // gives the five-second delay some margin.
        Thread.sleep(5500);
        assertEquals(MainActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        // A second poll that returns null shows that only one dashboard start was queued.
        assertNull(shadowOf(turned).getNextStartedActivity());
    }

    @Test
    public void dashboardShowsTodayAndItsSettingsIconPermissionRequestAndBackTwice() throws Exception {
        signIn("parent1", "pass1");
        Application app = RuntimeEnvironment.getApplication();
        // Here the services are started directly from explicit intents instead of being queued by
        // the intro.
        runServices(new Intent(app, Service1.class), new Intent(app, Service2.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        // Idling runs the work MainActivity posted during setup, so the lists are bound before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", String.valueOf(((Toolbar) main.findViewById(R.id.inner_layout)).getTitle()));
        assertEquals("Present", text(main, R.id.tag));
        // getCreatedFromResId names the drawable the tag background was inflated from; status 1
        // maps to rect_present.
        assertEquals(R.drawable.rect_present, shadowOf(main.findViewById(R.id.tag).getBackground()).getCreatedFromResId());
        // With an in time stored, the card shows it, and a "-" out time is shown as is.
        assertEquals("In Time: 08:52 AM\nOut Time: -", text(main, R.id.title));
        // Homework titles appear upper-cased and in the order the server sent them.
        assertEquals(Arrays.asList("FRACTIONS PRACTICE", "READ CHAPTER 4"), rows(main, R.id.recyclerViewHomeworkTobe, R.id.title));
        assertEquals(Arrays.asList("PARTS OF A PLANT", "WRITE TEN SENTENCES"), rows(main, R.id.recyclerViewHomework, R.id.title));
        assertEquals(Arrays.asList("PARENT-TEACHER MEETING", "CLASS 5 A PICNIC", "SPORTS DAY", "LIBRARY WEEK"),
                rows(main, R.id.recyclerViewNotice, R.id.title));
        // The routine is checked for membership rather than position, and each duration must read
        // like "(9:00 - 9:45)": one or more hour digits, then two minute digits.
        assertTrue(rows(main, R.id.todayclassroutine_recyclerview, R.id.subject)
                .contains(FIRST_LECTURE[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        for (String lecture : rows(main, R.id.todayclassroutine_recyclerview, R.id.duration)) {
            assertTrue(lecture, lecture.matches("\\(\\d+:\\d\\d - \\d+:\\d\\d\\)"));
        }

        // Clicking the cync view is the way into AppSetting.
        main.findViewById(R.id.cync).performClick();
        assertEquals(AppSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The permission request made during setup uses code 1 and asks for write storage first,
        // then read storage.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));

        // The AppSetting intent is cleared so it cannot satisfy the null check after the first
        // back press.
        shadowOf(main).clearNextStartedActivities();
        // The first back press only shows a toast and starts nothing; the second starts an intent
        // with the home category.
        main.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void attendanceCardShowsEachStatusWithItsWordColourAndText() {
        // Each case holds the status code, the in time, the expected tag word and the expected
        // card text. Compared with the dashboard test, a "-" or null in time gives "Manual
        // Attendance" in place of "In Time: …".
        String[][] cases = {
                {"0", "-", "No Mark", "No attendance mark today"},
                {"1", "-", "Present", "Manual Attendance"},
                {"1", null, "Present", "Manual Attendance"},
                {"2", "-", "Absent", "Not attending"},
                {"3", "-", "Holiday", "Nobody attended"}};
        // The drawables run parallel to the cases, by index.
        int[] colours = {R.drawable.rect_nomark, R.drawable.rect_present, R.drawable.rect_present, R.drawable.rect_absent, R.drawable.rect_holiday};
        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        for (int i = 0; i < cases.length; i++) {
            // Attendance is deleted before each save, so each pass reads only its own record.
            db.deleteAttendance();
            db.saveAttendance(new AttendanceBean(today("yyyy-MM-dd"), cases[i][1], "-", cases[i][0]));
            // A new MainActivity is built for each case, because the card is already set when
            // setup returns.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(cases[i][2], text(main, R.id.tag));
            assertEquals(cases[i][3], text(main, R.id.title));
            assertEquals(colours[i], shadowOf(main.findViewById(R.id.tag).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void refreshOfflineOnlyRereadsThenOnlineFetchesAndShowsWhatArrived() throws Exception {
        signIn("parent1", "pass1");
        Application app = RuntimeEnvironment.getApplication();
        // network(null) takes the device offline; the NetworkInfo it returns is passed back later
        // to bring it online.
        NetworkInfo network = network(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing stored, the empty message shows and the item3 and t2 sections stay hidden.
        assertEquals(app.getString(R.string.nothing_to_display), text(main, R.id.empty_msg));
        assertEquals(View.GONE, main.findViewById(R.id.item3).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.t2).getVisibility());

        // An offline refresh starts no service.
        main.onRefresh();
        assertNull(shadowOf(app).getNextStartedService());

        network(network);
        // Online, a refresh queues both services, and runStartedServices checks their classes and
        // runs them.
        main.onRefresh();
        runStartedServices();
        // the notices the dashboard fetched itself show once they arrive
        waitFor(() -> rows(main, R.id.recyclerViewNotice, R.id.title).size() == 4);

        // what the services stored shows on the next refresh, routine heading included
        main.onRefresh();
        // After the second refresh, idling lets the reread data bind before the card and routine
        // views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Present", text(main, R.id.tag));
        // The t2 heading and the time view become visible once a routine is stored.
        assertEquals(View.VISIBLE, main.findViewById(R.id.t2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.time).getVisibility());
        assertTrue(rows(main, R.id.todayclassroutine_recyclerview, R.id.subject).size() > 0);
    }

    /** Runs the two services the app last started, as Android would, until both stop themselves. */
    static void runStartedServices() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent first = shadowOf(app).getNextStartedService();
        Intent second = shadowOf(app).getNextStartedService();
        // The order matters: Service1 must be queued before Service2.
        assertEquals(Service1.class.getName(), first.getComponent().getClassName());
        assertEquals(Service2.class.getName(), second.getComponent().getClassName());
        runServices(first, second);
    }

    static void runServices(Intent first, Intent second) throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1, as the first start of a service
        // would.
        Service1 one = Robolectric.buildService(Service1.class, first).create().startCommand(0, 1).get();
        Service2 two = Robolectric.buildService(Service2.class, second).create().startCommand(0, 1).get();
        // The wait ends only when both services have called stopSelf.
        waitFor(() -> shadowOf(one).isStoppedBySelf() && shadowOf(two).isStoppedBySelf());
    }

    static String today(String pattern) {
        // SimpleDateFormat uses the default locale and time zone, the same ones the code under
        // test formats with.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** The text of view textId in each row the list shows. */
    static List<String> rows(Activity activity, int listId, int textId) {
        // Only the child views currently laid out are read, so rows beyond the visible area are
        // not returned.
        RecyclerView list = activity.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // textId must name a TextView inside each row, or the cast fails.
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }
}
