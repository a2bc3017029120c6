/*
 * Checks the settings screen the way a user reaches it, from the dashboard after a sign-in. It
 * covers a full sync that fills eleven local tables, the two cards that open system and store
 * pages, a sync with no network, and the fee parser fed a live server answer. openSettings signs
 * in, clicks the dashboard icon and builds AppSetting from the intent that click started.
 * rowCounts reads COUNT(*) from each table in SYNCED through the app's own database helper, and
 * the sync test waits until those counts equal the map. post sends a form straight to a server
 * endpoint and returns the raw answer the app would parse.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.belvovel.systems.Bean.FeeBean;
import com.belvovel.systems.Helper.DbHelperAdapter;
import com.belvovel.systems.ParentApp.AppSetting;
import com.belvovel.systems.ParentApp.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Settings: the sync of every data set, the two cards, and sync with no network. */
public class SettingsTest extends AppTest {

    /** Rows each table holds for parent1 (student 101, class 5 section A) in the stand-in's data. */
    private static final Map<String, Integer> SYNCED = new LinkedHashMap<>();
    static {
        // The two arrays are paired by index, so they must keep the same length and order.
        String[] tables = {"attendance", "homework", "subject", "classroutine", "study_material", "examlist",
                "notice", "fee", "library", "payment", "syllabus"};
        // For example, "attendance" gets 21 and "syllabus" gets 2. The LinkedHashMap keeps this
        // order, which also fixes the order in which rowCounts queries and reports the tables.
        int[] rows = {21, 6, 6, 18, 4, 3, 4, 3, 5, 3, 2};
        for (int i = 0; i < tables.length; i++) {
            SYNCED.put(tables[i], rows[i]);
        }
    }

    @Test
    public void syncFetchesEveryDataSetThenShowsWhenAndKeepsItForTheNextVisit() throws Exception {
        AppSetting settings = openSettings();
        settings.findViewById(R.id.sync).performClick();
        // The latest dialog right after the click is the sync's progress dialog, and it must be
        // showing before any data has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // homework comes only when the student's class and section are sent with its request
        try {
            // Polls until every table has its expected count. On a timeout, the assertEquals below
            // reports the map actually found, which shows which table fell short instead of giving
            // only a timeout.
            waitFor(() -> SYNCED.equals(rowCounts(settings)));
        } catch (AssertionError timedOut) {
            assertEquals(SYNCED, rowCounts(settings));
        }
        // Advancing the main looper by five seconds runs the tasks posted in that time, so the
        // progress dialog can close and the status text can update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(progress.isShowing());
        String shown = ((TextView) settings.findViewById(R.id.edit1)).getText().toString();
        // Only the prefix with today's date in dd-MMM-yyyy is checked, so any time after it is
        // ignored. The first argument prints the actual text if the check fails.
        assertTrue(shown, shown.startsWith("Last synced on " + new SimpleDateFormat("dd-MMM-yyyy").format(new Date())));
        assertEquals("Data synced successfully", ShadowToast.getTextOfLatestToast());

        // A fresh AppSetting must show the same text, which proves the sync time is stored and not
        // only set on the view.
        AppSetting again = Robolectric.buildActivity(AppSetting.class).setup().get();
        assertEquals(shown, ((TextView) again.findViewById(R.id.edit1)).getText().toString());
    }

    @Test
    public void cardsOpenTheAppDetailsAndTheRemoteSupportPage() throws Exception {
        AppSetting settings = openSettings();
        settings.findViewById(R.id.card1).performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        // The first card opens the system app-details page for this app's own package.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.belvovel.systems", details.getDataString());

        // getNextStartedActivity hands out intents in order, so this one comes from the card2
        // click.
        settings.findViewById(R.id.card2).performClick();
        Intent support = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.teamviewer.quicksupport.market",
                support.getDataString());
    }

    @Test
    public void syncWithNoNetworkSaysSoAndFetchesNothing() throws Exception {
        AppSetting settings = openSettings();
        network(null);
        settings.findViewById(R.id.sync).performClick();
        assertEquals(settings.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // A null dialog, or any dialog that is not a ProgressDialog, passes, so the check only
        // proves no sync progress was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /** The fee sync that read "balancefees"/"paidfees" emptied the fee table and stopped at the first row. */
    @Test
    public void feeSyncKeepsTheServersBalanceAndPaidAmounts() throws Exception {
        AppSetting settings = openSettings();
        // Feeds the raw GetAllFee answer for student 101 straight into the fee parser, so no sync
        // task or network check runs.
        settings.getObjectFees(post("GetAllFee.php", "student_id=101"));
        ArrayList<FeeBean> fees = new DbHelperAdapter(settings).AllFee();
        assertEquals(3, fees.size());
        // The third row must hold the server's balance of 500 and paid amount of 0, which shows
        // both columns came through the parser.
        assertEquals("500", fees.get(2).getBalance_fee());
        assertEquals("0", fees.get(2).getPaid_fee());
    }

    /** Signs in, then opens the settings from the dashboard's settings icon. */
    private static AppSetting openSettings() throws Exception {
        signIn("parent1", "pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dashboard's settings icon has the id cync, and the assert below fails if the click
        // starts anything other than AppSetting.
        main.findViewById(R.id.cync).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSetting.class.getName(), next.getComponent().getClassName());
        // Building the activity with that intent gives the settings screen whatever extras the
        // dashboard put in it.
        return Robolectric.buildActivity(AppSetting.class, next).setup().get();
    }

    private static Map<String, Integer> rowCounts(Context context) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        // The app's own DbHelper is used, so the same database file and schema are read.
        SQLiteDatabase db = new DbHelperAdapter.DbHelper(context).getReadableDatabase();
        for (String table : SYNCED.keySet()) {
            // Table names are joined into the SQL directly, and they come only from SYNCED.
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
                // COUNT(*) always returns exactly one row, so moveToFirst lands on the count.
                c.moveToFirst();
                counts.put(table, c.getInt(0));
            }
        }
        return counts;
    }

    /** What the school server answers to a form POST, fetched as the app's requests go (through the proxy). */
    private static String post(String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://fleetapp.example/demo/services/parentapp/" + endpoint).openConnection();
        // Setting doOutput and then writing the body makes HttpURLConnection send a POST carrying
        // the form.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a failing endpoint fails the test
        // instead of returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
