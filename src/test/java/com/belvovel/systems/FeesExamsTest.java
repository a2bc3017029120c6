/*
 * Drives the fee, exam and marksheet screens under Robolectric after parent1 signs in, and
 * compares the text each list shows with the rows it expects. The list tests follow one path. They
 * open the screen and check the server's rows. They replace the stored table with one old record
 * and reopen, to see that record come from the table. They pull to refresh and check that the
 * server's rows return and that the endpoint was queued twice. Row taps go through tap, which
 * builds the started screen from the tap's intent, and settle waits until the queued requests are
 * answered before anything is checked.
 */
package com.belvovel.systems;

import static com.belvovel.systems.ListScreensTest.answered;
import static com.belvovel.systems.ListScreensTest.day;
import static com.belvovel.systems.ListScreensTest.emptyThenFilled;
import static com.belvovel.systems.ListScreensTest.open;
import static com.belvovel.systems.ListScreensTest.rows;
import static com.belvovel.systems.ListScreensTest.sent;
import static com.belvovel.systems.ListScreensTest.settle;
import static com.belvovel.systems.ListScreensTest.signInParent1;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belvovel.systems.Bean.ExamListBean;
import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.ExamActivity;
import com.belvovel.systems.ParentApp.ExamList;
import com.belvovel.systems.ParentApp.FeeActivity;
import com.belvovel.systems.ParentApp.Fees_Details;
import com.belvovel.systems.ParentApp.NoticeBoardActivity;
import com.belvovel.systems.ParentApp.SubjectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** Fees and their details, exams and their marksheets, and the ad banner of the list screens. */
public class FeesExamsTest extends AppTest {

    /** Taps a row of the list and opens the screen the tap starts, with the tap's intent. */
    static <T extends Activity> T tap(Activity screen, int list, int row, Class<T> opens) {
        // The click happens while every row is laid out, so any row index the list holds has a
        // child view to click.
        ListRowsTest.tap(screen, list, row);
        // getNextStartedActivity removes the intent from the shadow's queue, so a second tap on
        // the same screen reads its own intent and not this one.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        // Building the screen with the same intent gives it whatever extras the row put there,
        // such as which fee or exam was tapped.
        return Robolectric.buildActivity(opens, intent).setup().get();
    }

    /**
     * Negative daysAgo counts forward, so year(-20) is the year twenty days ahead, which differs
     * from the current year near its end.
     */
    static int year(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).getYear();
    }

    @Test
    public void feesListTheInvoicesAndATapShowsOneWithItsPayments() throws Exception {
        signInParent1();
        FeeActivity fees = open(FeeActivity.class);
        // Rows read as ListScreensTest.rows renders them: each visible text followed by '|', one
        // row per line. Only the paid fee shows a "Paid Date-" text, so the two unpaid rows end
        // after their date.
        String rows = "TUITION FEE TERM 1|  Paid  |Amount- 12000|date- " + day(60) + "|Paid Date- " + day(55) + "|\n"
                + "TRANSPORT FEE| Unpaid |Amount- 3000|date- " + day(30) + "|\n"
                + "ANNUAL DAY COSTUME| Unpaid |Amount- 500|date- " + day(5) + "|\n";
        assertEquals(rows, rows(fees, R.id.recyclerViewFee));
        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        // Replacing the table with one stored fee lets the next open show whether the screen reads
        // the table before the server.
        db.deleteFee();
        db.saveFees(new FeeBean("Old fee", "1", "9", "paid", day(400), day(399), "0", "9", "", "Cash"));
        FeeActivity stored = open(FeeActivity.class);
        // The stored title "Old fee" is shown upper-cased, and the bean's "paid" status gives the
        // same Paid label as the server's paid fee.
        assertEquals("OLD FEE|  Paid  |Amount- 9|date- " + day(400) + "|Paid Date- " + day(399) + "|\n",
                rows(stored, R.id.recyclerViewFee));
        pull(stored);
        settle();
        // After the pull the server's three rows replace the stored one.
        assertEquals(rows, rows(stored, R.id.recyclerViewFee));
        // Two requests mean the first open fetched, the reopen over a non-empty table did not, and
        // the pull did.
        assertEquals(2, sent("GetAllFee.php"));

        // Row 1 is the transport fee, the second of the three rows.
        Fees_Details details = tap(stored, R.id.recyclerViewFee, 1, Fees_Details.class);
        settle();
        // An amount of 3000 with one payment of 1500 leaves a balance of 1500; the texts are
        // title, amount, paid, balance and description, in that order.
        assertEquals("TRANSPORT FEE 3000 1500 1500 Bus route 4, two months.", text(details, R.id.title) + " "
                + text(details, R.id.amount) + " " + text(details, R.id.PaidFees) + " "
                + text(details, R.id.balancefees) + " " + text(details, R.id.description));
        assertEquals("1500|" + day(20) + "|Cash|\n", rows(details, R.id.recyclerViewFee));
        // The count is read before the pull because opening the details already queued payment
        // requests; the pull must add exactly one more and leave the single payment as it was.
        long fetched = sent("GetAllPayments.php");
        pull(details);
        settle();
        assertEquals(fetched + 1, sent("GetAllPayments.php"));
        assertEquals("1500|" + day(20) + "|Cash|\n", rows(details, R.id.recyclerViewFee));

        // The costume fee has no payments: its description block is GONE and its payment list
        // renders as an empty string.
        Fees_Details costume = tap(stored, R.id.recyclerViewFee, 2, Fees_Details.class);
        settle();
        assertEquals(View.GONE, costume.findViewById(R.id.descll).getVisibility());
        assertEquals("", rows(costume, R.id.recyclerViewFee));
    }

    @Test
    public void examsListTheExamsAndATapShowsTheMarksheetAtOnce() throws Exception {
        signInParent1();
        ExamList exams = open(ExamList.class);
        // Each exam row shows its name with the year of its date in brackets, then the date; the
        // third exam lies twenty days ahead, hence day(-20) and year(-20).
        String rows = "Unit Test 1 (" + year(40) + ")|" + day(40) + "|\nHalf Yearly (" + year(10) + ")|" + day(10)
                + "|\nUnit Test 2 (" + year(-20) + ")|" + day(-20) + "|\n";
        assertEquals(rows, rows(exams, R.id.recyclerViewExamList));
        DbHelperAdapter db = new DbHelperAdapter(RuntimeEnvironment.getApplication());
        db.deleteExam();
        db.saveExam(new ExamListBean("9", "Old exam", day(400), "2000"));
        ExamList stored = open(ExamList.class);
        // The stored exam's own year text, 2000, is what shows in the brackets here.
        assertEquals("Old exam (2000)|" + day(400) + "|\n", rows(stored, R.id.recyclerViewExamList));
        pull(stored);
        settle();
        assertEquals(rows, rows(stored, R.id.recyclerViewExamList));
        // One fetch on the first open and one on the pull; the reopen over the stored exam sent
        // none.
        assertEquals(2, sent("GetExamList.php"));

        ExamActivity marksheet = tap(stored, R.id.recyclerViewExamList, 1, ExamActivity.class);
        settle();
        // The marksheet's heading is the tapped exam's name, upper-cased.
        assertEquals("HALF YEARLY", text(marksheet, R.id.exam));
        assertEquals(View.VISIBLE, marksheet.findViewById(R.id.item).getVisibility());
        // Each mark row shows subject, marks, grade and one more number; Hindi has NA for both
        // marks and grade.
        assertEquals("English|72|B+|91|\nMathematics|88|A|98|\nScience|81|A|95|\nHindi|NA|NA|90|\n"
                + "Social Studies|69|B|89|\n", rows(marksheet, R.id.recyclerViewExam));
    }

    @Test
    public void marksheetComesFromTheTableOfflineAndSaysWhenThereAreNoMarks() throws Exception {
        signInParent1();
        ExamList exams = open(ExamList.class);
        // Row 2 is the exam twenty days ahead. Its marks request is answered without marks, so the
        // header row goes INVISIBLE and the empty message shows.
        ExamActivity notYetWritten = tap(exams, R.id.recyclerViewExamList, 2, ExamActivity.class);
        settle();
        assertEquals(1, sent("GetExamMarks.php"));
        assertEquals(View.INVISIBLE, notYetWritten.findViewById(R.id.item).getVisibility());
        assertEquals("No data found", text(notYetWritten, R.id.empty_msg));

        // With no network the marksheets must come from the stored tables. Unit test 1 still shows
        // its marks, and the empty exam still shows the message.
        network(null);
        // No settle is needed offline: nothing is queued, so the rows must already be there once
        // the screen is built.
        ExamActivity unitTest1 = tap(exams, R.id.recyclerViewExamList, 0, ExamActivity.class);
        assertEquals("English|18|A|20|\nMathematics|20|A+|20|\nScience|15|B|19|\nHindi|16|B+|19|\n",
                rows(unitTest1, R.id.recyclerViewExam));
        ExamActivity offlineEmpty = tap(exams, R.id.recyclerViewExamList, 2, ExamActivity.class);
        assertEquals(View.INVISIBLE, offlineEmpty.findViewById(R.id.item).getVisibility());
        assertEquals(View.VISIBLE, offlineEmpty.findViewById(R.id.empty_msg).getVisibility());
        // The count is unchanged from the one request made online, so neither offline marksheet
        // asked the server.
        assertEquals(1, sent("GetExamMarks.php"));
    }

    @Test
    public void noticesSubjectsAndFeeDetailsAskForTheirAdOnlyWhenOpened() throws Exception {
        signInParent1();
        Robolectric.buildActivity(NoticeBoardActivity.class).setup();
        // The wait counts answered ad requests; sent then checks that no request was queued beyond
        // those answered. The notice board accounts for two.
        waitFor(() -> answered.stream().filter("advertise.php"::equals).count() >= 2);
        assertEquals(2, sent("advertise.php"));
        Robolectric.buildActivity(SubjectActivity.class).setup();
        waitFor(() -> answered.stream().filter("advertise.php"::equals).count() >= 4);
        // The subject screen brings the total to four.
        assertEquals(4, sent("advertise.php"));
        FeeActivity fees = open(FeeActivity.class);
        tap(fees, R.id.recyclerViewFee, 0, Fees_Details.class);
        // The fee list and one fee's details together add four more, eight in all.
        waitFor(() -> answered.stream().filter("advertise.php"::equals).count() >= 8);
        assertEquals(8, sent("advertise.php"));
    }

    @Test
    public void feesAndExamsShowTheirListWhenARefreshBringsItAfterAnEmptyAnswerAndSayWhenOneBringsNone() throws Exception {
        signInParent1();
        // emptyThenFilled opens over an empty answer, then a refresh brings the three fees.
        FeeActivity fees = emptyThenFilled(FeeActivity.class, R.id.recyclerViewFee);
        assertEquals(3, rows(fees, R.id.recyclerViewFee).split("\n").length);
        ExamList exams = emptyThenFilled(ExamList.class, R.id.recyclerViewExamList);
        assertEquals(3, rows(exams, R.id.recyclerViewExamList).split("\n").length);
        // A refresh answered with an empty array must bring the empty message back. The action
        // returns null only because whileTheServerAnswers wants a value.
        whileTheServerAnswers("[]", () -> {
            pull(exams);
            settle();
            return null;
        });
        assertEquals(View.VISIBLE, exams.findViewById(R.id.empty_msg).getVisibility());
        assertEquals("No data found", text(exams, R.id.empty_msg));
    }

    @Test
    public void anAdWithNoImageKeepsThePlaceholderAndATapOnOneWithNoLinkOpensTheStore() throws Exception {
        new AdBannerTest().freshGlide();
        signInParent1();
        ExamList exams = open(ExamList.class);
        ImageView ad = exams.findViewById(R.id.adView);
        // The test waits until the ad view's drawable reports an intrinsic height of 50, the
        // placeholder this test expects, since this ad carries no image.
        waitFor(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicHeight() == 50);
        ad.performClick();
        // A tap on an ad with a link opens that link as the started intent's data.
        assertEquals("https://www.example.org/exam-tips", shadowOf(exams).getNextStartedActivity().getDataString());

        // The notice board's ad has no link, so its tap opens the app's store page, built from the
        // package name.
        NoticeBoardActivity notices = open(NoticeBoardActivity.class);
        notices.findViewById(R.id.adView).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.belvovel.systems",
                shadowOf(notices).getNextStartedActivity().getDataString());
    }
}
