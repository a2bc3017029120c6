/*
 * The test signs in, opens the dashboard's drawer through the toolbar's home button, and checks
 * the school and student names in the header. It then walks all twelve menu items: each title must
 * carry a CustomTypefaceSpan that sets a typeface other than the default, and selecting the item
 * must start the expected screen, one that the package manager can resolve.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.widget.TextView;

import com.belvovel.systems.ParentApp.AppSetting;
import com.belvovel.systems.ParentApp.AttendanceActivity;
import com.belvovel.systems.ParentApp.ClassRoutineActivity;
import com.belvovel.systems.ParentApp.CustomTypefaceSpan;
import com.belvovel.systems.ParentApp.ExamList;
import com.belvovel.systems.ParentApp.FeeActivity;
import com.belvovel.systems.ParentApp.HomeworkActivity;
import com.belvovel.systems.ParentApp.LibraryActivity;
import com.belvovel.systems.ParentApp.MainActivity;
import com.belvovel.systems.ParentApp.NoticeBoardActivity;
import com.belvovel.systems.ParentApp.StudyMaterialActivity;
import com.belvovel.systems.ParentApp.SubjectActivity;
import com.belvovel.systems.ParentApp.SyllabusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The drawer of every screen, shown here on the dashboard. */
public class DrawerTest extends AppTest {

    @Test
    public void drawerShowsSchoolAndStudentAndEachItemOpensItsScreenInTheAppFont() throws Exception {
        signIn("parent1", "pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // android.R.id.home is the toolbar's navigation button, which opens the drawer.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // Robolectric draws no frames: let the drawer slide as the next frame would
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the drawer along its slide, which the idle call after it then
        // settles.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer must be open on the start edge.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Demo Public School", ((TextView) nav.getHeaderView(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Aarav Sharma", ((TextView) nav.getHeaderView(0).findViewById(R.id.role)).getText().toString());

        // The order must match the menu; item 0 leads back to the dashboard itself.
        Class<?>[] screens = {MainActivity.class, AttendanceActivity.class, SubjectActivity.class,
                ClassRoutineActivity.class, HomeworkActivity.class, StudyMaterialActivity.class,
                SyllabusActivity.class, ExamList.class, NoticeBoardActivity.class, FeeActivity.class,
                LibraryActivity.class, AppSetting.class};
        Menu menu = nav.getMenu();
        assertEquals(screens.length, menu.size());
        for (int i = 0; i < screens.length; i++) {
            Spanned title = (Spanned) menu.getItem(i).getTitle();
            CustomTypefaceSpan[] spans = title.getSpans(0, title.length(), CustomTypefaceSpan.class);
            TextPaint paint = new TextPaint();
            // updateDrawState writes the span's typeface into the paint; only the first span of
            // each title is checked.
            spans[0].updateDrawState(paint);
            assertNotSame(Typeface.DEFAULT, paint.getTypeface());
            assertNotNull(paint.getTypeface());

            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // A non-null resolution shows the target activity is declared in the manifest.
            assertNotNull(main.getPackageManager().resolveActivity(opened, 0));
        }
    }
}
