/*
 * These tests cover the syllabus and study material screens, which are reached as drawer items 6
 * and 5 of the dashboard. fromDrawer builds MainActivity, fires the menu item and builds whatever
 * activity it started, with that intent. row lays the list out by hand so its view holders exist.
 * downloadThenOpen walks the full Download path: the storage request, the queued DownloadManager
 * request, a copy of the file from its URL into the destination (standing in for DownloadManager's
 * fetch), and a last tap that opens the file through the FileProvider. The LegacyStorageRequest
 * shadow and the @Before hook make the download destination and the provider's roots work against
 * each test's fresh external storage.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.belvovel.systems.ParentApp.MainActivity;
import com.belvovel.systems.ParentApp.SyllabusActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/** Syllabus and study material: the lists, their refresh, and Download (ask, fetch, open). */
@Config(shadows = DocumentsTest.LegacyStorageRequest.class)
public class DocumentsTest extends AppTest {

    /**
     * Android lets an app that targets SDK 28 (legacy storage, as this app) download into any folder
     * of the external storage; Robolectric's request allows only the standard folders from SDK 29.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * This is the Request being shadowed; returning it lets calls chain as they do on the
         * framework class.
         */
        @RealObject DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // dirType is used as a folder name under external storage without being checked
            // against the standard folders, and mkdirs creates it if it is missing.
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            // The destination is recorded as subPath inside that folder, and the shadow's
            // getDestination later reports it.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /** FileProvider keeps the roots it found for good; the external storage folder is new in each test. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void syllabusListsRefreshesDownloadsFromItsFolderAndOpensTheFile() throws Exception {
        signIn("parent1", "pass1");
        // Drawer item 6 opens the syllabus screen.
        Activity syllabus = fromDrawer(6);
        RecyclerView list = syllabus.findViewById(R.id.recyclerViewSyllabus);
        // The server lists two syllabus entries for this student.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A row shows title, description, date and class; the date is 30 days before today in
        // dd-MM-yyyy.
        assertRow(row(list, 0), "TERM 1 SYLLABUS", "All subjects, term 1.", daysAgo(30), "Class 5-A");

        refresh(syllabus, list);
        // Files come from the server's uploads/syllabus folder.
        downloadThenOpen(syllabus, row(list, 0), "syllabus", "syllabus-class5-term1.pdf", "application/pdf");
    }

    @Test
    public void studyMaterialFromDrawerItem5ListsRefreshesDownloadsAndOpens() throws Exception {
        signIn("parent1", "pass1");
        Activity study = fromDrawer(5);
        RecyclerView list = study.findViewById(R.id.recyclerViewStudyMaterial);
        // Study material has four entries.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertRow(row(list, 0), "FRACTIONS NOTES", "Short notes with solved examples.", daysAgo(1), "Class 5-A");
        // The second entry has no description, so its description view is hidden rather than left
        // empty.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.description).getVisibility());

        refresh(study, list);
        downloadThenOpen(study, row(list, 1), "study_material", "reading-list.txt", "text/plain");
    }

    @Test
    public void downloadAskedForStorageBeforeLeadsToTheAppsSettings() throws Exception {
        signIn("parent1", "pass1");
        // Both screens are checked in turn: 6 is the syllabus, 5 the study material.
        for (int item : new int[]{6, 5}) {
            Activity screen = fromDrawer(item);
            // The permissionStatus preferences are cleared so each screen starts with no recorded
            // request. The first tap then asks for storage, and the second, with the permission
            // still not granted, brings up the dialog whose positive button leads to the app's
            // settings.
            screen.getSharedPreferences("permissionStatus", Context.MODE_PRIVATE).edit().clear().commit();
            View download = row(waitForList(screen), 0).findViewById(R.id.download);
            download.performClick();
            download.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent settings = shadowOf(screen).getNextStartedActivity();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The settings intent names this app's package.
            assertEquals("package:com.belvovel.systems", settings.getDataString());
            // No download is queued on this path.
            assertEquals(0, downloads(screen).getRequestCount());
        }
    }

    @Test
    public void offlineANewFileSaysNoInternetAndSyllabusOpensAFileThatIsThere() throws Exception {
        signIn("parent1", "pass1");
        for (int item : new int[]{6, 5}) {
            Activity screen = fromDrawer(item);
            View row = row(waitForList(screen), 0);
            // Storage is granted before the device goes offline, so the tap fails on the missing
            // network and not on the permission.
            shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            network(null);
            // The toast record is reset so the latest toast belongs to this tap.
            ShadowToast.reset();
            row.findViewById(R.id.download).performClick();
            assertEquals(screen.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            assertEquals(0, downloads(screen).getRequestCount());
        }
        Activity syllabus = fromDrawer(6);
        // A file already in 360Track is opened by the syllabus screen without a network; the
        // provider exposes that folder under the path "track".
        File file = new File(Environment.getExternalStorageDirectory(), "360Track/syllabus-class5-term1.pdf");
        file.getParentFile().mkdirs();
        file.createNewFile();
        row(waitForList(syllabus), 0).findViewById(R.id.download).performClick();
        assertEquals("content://com.belvovel.systems.provider/track/syllabus-class5-term1.pdf",
                shadowOf(syllabus).getNextStartedActivity().getDataString());
    }

    @Test
    public void aStudentWithNothingSharedSeesTheEmptyMessage() throws Exception {
        signIn("parent1", "pass1");
        // Replacing student_id in the 360Parent preferences makes both screens fetch documents for
        // another student, and the expected result is the empty message with the list hidden.
        RuntimeEnvironment.getApplication().getSharedPreferences("360Parent", Context.MODE_PRIVATE)
                .edit().putString("student_id", "999").commit();
        for (int item : new int[]{6, 5}) {
            Activity screen = fromDrawer(item);
            TextView empty = screen.findViewById(R.id.empty_msg);
            waitFor(() -> empty.getText().toString().equals(screen.getString(R.string.empty_msg)));
            assertEquals(View.GONE, list(screen).getVisibility());
        }
    }

    private static RecyclerView list(Activity screen) {
        // Any screen other than SyllabusActivity is treated as study material.
        return screen.findViewById(screen instanceof SyllabusActivity ? R.id.recyclerViewSyllabus : R.id.recyclerViewStudyMaterial);
    }

    private static RecyclerView waitForList(Activity screen) throws Exception {
        RecyclerView list = list(screen);
        // Waits until the list holds at least one row.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static ShadowDownloadManager downloads(Activity screen) {
        // The shadow records each DownloadManager request without fetching it.
        return shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Download asks for storage; once granted it hands DownloadManager the file's address, and the
     * file, fetched as DownloadManager would, then opens.
     */
    private static void downloadThenOpen(Activity screen, View row, String folder, String file, String type)
            throws Exception {
        // Without the permission, the first tap only requests WRITE_EXTERNAL_STORAGE and queues
        // nothing.
        row.findViewById(R.id.download).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the same tap queues exactly one request.
        row.findViewById(R.id.download).performClick();
        ShadowDownloadManager downloads = downloads(screen);
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        // The URL is the uploads base, then the folder, then the file name; for example
        // syllabus/syllabus-class5-term1.pdf.
        assertEquals("http://fleetapp.example/demo/uploads/" + folder + "/" + file, shadowOf(request).getUri().toString());
        assertEquals(file, shadowOf(request).getTitle());
        File target = new File(Environment.getExternalStorageDirectory(), "360Track/" + file);
        assertEquals(target.getPath(), shadowOf(request).getDestination().getPath());
        // The shadow does not fetch, so the test copies the file to its destination itself.
        // Files.copy throws if the target exists, which relies on the external storage being new
        // in each test.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, target.toPath());
        }

        // With the file in place, a third tap opens it instead of downloading again, so the
        // request count stays at one.
        row.findViewById(R.id.download).performClick();
        assertEquals(1, downloads.getRequestCount());
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.belvovel.systems.provider/track/" + file, open.getDataString());
        assertEquals(type, open.getType());
        // Only the read-grant bit is compared, so any other flags on the intent do not matter.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /** Pull to refresh: the list is fetched again and shown by a new adapter. */
    private static void refresh(Activity screen, RecyclerView list) throws Exception {
        // The adapter and its row count are noted, to tell when the refresh has replaced it.
        RecyclerView.Adapter before = list.getAdapter();
        int rows = before.getItemCount();
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        waitFor(() -> list.getAdapter() != before);
        // The refreshed list must show the same number of rows as before.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static Activity fromDrawer(int item) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // performIdentifierAction with flags 0 runs the item's handler as a tap would.
        menu.performIdentifierAction(menu.getItem(item).getItemId(), 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The started class is built with the very intent MainActivity sent, so any extras reach
        // it.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric draws no frames, so the list is measured and laid out at 320 by 400 pixels
        // by hand. Without this, findViewHolderForAdapterPosition returns null, and a row must
        // fall within those 400 pixels to be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertRow(View row, String... texts) {
        // Texts are matched in the order title, description, date, class; extra texts are ignored,
        // and fewer than four throw.
        int[] ids = {R.id.title, R.id.description, R.id.date, R.id.classR};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar rolls across months, so 1 day before 1 March gives 28 or 29 February.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }
}
