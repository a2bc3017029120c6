/*
 * Checks how the parent screens' list adapters bind rows into a reused holder, and where taps on
 * rows go. rebound makes one holder from a list's own adapter and binds several positions to it in
 * order, so the last bind must undo whatever earlier rows hid or changed. tap clicks a child while
 * every row is laid out. The tests fill the local tables directly or let screens fetch, then check
 * the views the final bind leaves visible, and that each adapter's click listener receives the
 * tapped position.
 */
package com.belvovel.systems;

import static com.belvovel.systems.ListScreensTest.allRowsLaidOut;
import static com.belvovel.systems.ListScreensTest.day;
import static com.belvovel.systems.ListScreensTest.open;
import static com.belvovel.systems.ListScreensTest.settle;
import static com.belvovel.systems.ListScreensTest.signInParent1;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvovel.systems.Adapter.DashboardNoticeRecyclerViewAdapter;
import com.belvovel.systems.Adapter.ExamAdapter;
import com.belvovel.systems.Adapter.LibraryAdapter;
import com.belvovel.systems.Adapter.NoticeBoardAdapter;
import com.belvovel.systems.Adapter.SubjectAdapter;
import com.belvovel.systems.Bean.AttendanceBean;
import com.belvovel.systems.Bean.HomeworkBean;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.AttendanceActivity;
import com.belvovel.systems.ParentApp.ExamActivity;
import com.belvovel.systems.ParentApp.ExamList;
import com.belvovel.systems.ParentApp.HomeworkActivity;
import com.belvovel.systems.ParentApp.LibraryActivity;
import com.belvovel.systems.ParentApp.MainActivity;
import com.belvovel.systems.ParentApp.NoticeBoardActivity;
import com.belvovel.systems.ParentApp.StudyMaterialActivity;
import com.belvovel.systems.ParentApp.SubjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** List rows as a reused holder shows them, and taps on rows, on the screens a parent opens. */
public class ListRowsTest extends AppTest {

    static RecyclerView.Adapter adapter(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter();
    }

    /** Binds one new holder of the list's own adapter to these rows in turn; returns its view. */
    static View rebound(Activity screen, int list, int... rows) {
        RecyclerView.Adapter adapter = adapter(screen, list);
        // View type 0 is asked for, and every row listed is then bound into this single holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.findViewById(list), 0);
        // Binding rows in turn copies recycling: any visibility an earlier row's bind changed
        // stays unless the later bind resets it.
        for (int row : rows) {
            adapter.bindViewHolder(holder, row);
        }
        return holder.itemView;
    }

    static void tap(Activity screen, int list, int row) {
        RecyclerView rows = screen.findViewById(list);
        // getChildAt(row) finds the row only while it is laid out, hence the tall layout around
        // the click.
        allRowsLaidOut(rows, () -> rows.getChildAt(row).performClick());
    }

    @Test
    public void aDaysPresentRowShowsItsTimesOnAHolderThatShowedAnAbsentOrUnknownRow() throws Exception {
        signInParent1();
        // Offline, the screen shows only the attendance stored below.
        network(null);
        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteAttendance();
        String today = LocalDate.now().toString();
        // Four records for today: two with "-" times (codes 2 and 4), one with times and code 1,
        // and one with null times and code 1.
        db.saveAttendance(new AttendanceBean(today, "-", "-", "2"));
        db.saveAttendance(new AttendanceBean(today, "-", "-", "4"));
        db.saveAttendance(new AttendanceBean(today, "08:52 AM", "02:30 PM", "1"));
        db.saveAttendance(new AttendanceBean(today, null, null, "1"));
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class).setup().get();

        // Rows 0 and 1 go first, so the holder has shown the "-" rows before the row with times,
        // whose out time must be visible again.
        View row = rebound(screen, R.id.calendar_recycler_view, 0, 1, 2);
        assertEquals(View.VISIBLE, row.getVisibility());
        TextView out = row.findViewById(R.id.out_time);
        assertEquals(View.VISIBLE, out.getVisibility());
        assertEquals("Out Time: 02:30 PM", out.getText().toString());
        // Row 3, code 1 with null times, shows the manual-marking text where an in time would go.
        row = rebound(screen, R.id.calendar_recycler_view, 3);
        assertEquals("Attendance marked manually", ((TextView) row.findViewById(R.id.in_time)).getText().toString());
    }

    @Test
    public void homeworkAndStudyMaterialRowsShowTheirDescriptionAndAttachmentOnAHolderThatHidThem() throws Exception {
        signInParent1();
        StudyMaterialActivity study = open(StudyMaterialActivity.class);
        // Waits until the fetch has filled the adapter with four materials.
        waitFor(() -> adapter(study, R.id.recyclerViewStudyMaterial).getItemCount() == 4);
        // Row 1 is bound first so that row 0's description must come back after row 1's bind hid
        // it.
        assertEquals(View.VISIBLE, rebound(study, R.id.recyclerViewStudyMaterial, 1, 0)
                .findViewById(R.id.description).getVisibility());

        network(null);
        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteHomework();
        // The first homework has "-" for description and attachment; the second has both, so
        // binding 0 then 1 must reveal desc and image.
        db.saveHomework(new HomeworkBean(day(0), day(0), "Read chapter 4", "-", "-", "-", "-", "-", "English"));
        db.saveHomework(new HomeworkBean(day(0), day(0), "Fractions", "Page 42.", "sheet.png", "-", "-", "-", "Mathematics"));
        // Built without settle while offline, so both screens read the two stored rows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeworkActivity homework = Robolectric.buildActivity(HomeworkActivity.class).setup().get();
        // The same check runs on the dashboard's two homework lists and on the homework screen's
        // second list.
        for (View row : new View[]{rebound(main, R.id.recyclerViewHomeworkTobe, 0, 1),
                rebound(main, R.id.recyclerViewHomework, 0, 1), rebound(homework, R.id.recyclerViewTwo, 0, 1)}) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.desc).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        }
    }

    @Test
    public void aTapOnANoticeSubjectBookOrMarkRowReachesTheListenerSetOnItsAdapter() throws Exception {
        signInParent1();
        // Each listener records a label and the position it received; the final list shows that
        // each tap arrived once, in order, at its own position.
        List<String> taps = new ArrayList<>();
        NoticeBoardActivity notices = open(NoticeBoardActivity.class);
        ((NoticeBoardAdapter) adapter(notices, R.id.recyclerViewNoticeboard))
                .setOnItemClickListener((position, v) -> taps.add("notice " + position));
        tap(notices, R.id.recyclerViewNoticeboard, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DashboardNoticeRecyclerViewAdapter) adapter(main, R.id.recyclerViewNotice))
                .setOnItemClickListener((position, v) -> taps.add("dashboard notice " + position));
        tap(main, R.id.recyclerViewNotice, 1);
        SubjectActivity subjects = open(SubjectActivity.class);
        ((SubjectAdapter) adapter(subjects, R.id.recyclerViewSubject))
                .setOnItemClickListener((position, v) -> taps.add("subject " + position));
        tap(subjects, R.id.recyclerViewSubject, 2);
        LibraryActivity library = open(LibraryActivity.class);
        ((LibraryAdapter) adapter(library, R.id.recyclerViewLibrary))
                .setOnItemClickListener((position, v) -> taps.add("book " + position));
        tap(library, R.id.recyclerViewLibrary, 3);
        ExamList exams = open(ExamList.class);
        // The exam list's tap starts the marksheet; building it from that intent and settling lets
        // it load the tapped exam's marks before its adapter is read.
        tap(exams, R.id.recyclerViewExamList, 1);
        ExamActivity marksheet = Robolectric.buildActivity(ExamActivity.class,
                shadowOf(exams).getNextStartedActivity()).setup().get();
        settle();
        ((ExamAdapter) adapter(marksheet, R.id.recyclerViewExam))
                .setOnItemClickListener((position, v) -> taps.add("mark " + position));
        // Row 4 is the fifth mark row.
        tap(marksheet, R.id.recyclerViewExam, 4);
        assertEquals(Arrays.asList("notice 1", "dashboard notice 1", "subject 2", "book 3", "mark 4"), taps);
    }
}
