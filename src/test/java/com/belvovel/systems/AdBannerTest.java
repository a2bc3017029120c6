/*
 * Checks that each screen's ad banner ends with either the server's picture or the placeholder,
 * telling the two apart by drawable height, and checks where a tap then leads. Each test signs in,
 * builds a screen with Robolectric, waits through waitFor for the banner's image, clicks it and
 * reads the data of the next started activity.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.belvovel.systems.ParentApp.AttendanceActivity;
import com.belvovel.systems.ParentApp.MainActivity;
import com.belvovel.systems.ParentApp.SubjectActivity;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * The ad banner. The server's stand-in sends each ad image as a 160 x 120 picture; the
 * placeholder (drawable/ads) is 320 x 50.
 */
public class AdBannerTest extends AppTest {

    /**
     * Glide is one per process and outlives each test's looper: a load an earlier test left
     * unfinished would hold up the same image here. Its own reset for tests starts it afresh.
     */
    @Before
    public void freshGlide() throws Exception {
        // tearDown is not public, so it is reached by reflection; because it is static, it is
        // invoked with a null receiver.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    @Test
    public void dashboardShowsItsSectionsAdAndATapOpensTheAdsLink() throws Exception {
        signIn("parent1", "pass1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView ad = main.findViewById(R.id.adView);
        // Waiting for a non-null drawable alone could stop on the placeholder; the height of 120
        // shows the served picture has replaced it.
        waitFor(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicHeight() == 120);
        ad.performClick();
        // getNextStartedActivity returns the view intent that the banner tap started, so its data
        // is the link that was opened.
        assertEquals("https://www.example.org/school-fair", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void adWithAPictureButNoLinkOpensTheStore() throws Exception {
        signIn("parent1", "pass1");
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)).setup().get();
        ImageView ad = attendance.findViewById(R.id.adView);
        waitFor(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicHeight() == 120);
        ad.performClick();
        // Expects the store page, as for a banner whose ad has no link.
        assertEquals("https://play.google.com/store/apps/details?id=com.belvovel.systems",
                shadowOf(attendance).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenWithNoAdKeepsThePlaceholderAndATapOpensTheStore() throws Exception {
        signIn("parent1", "pass1");
        SubjectActivity subjects = Robolectric.buildActivity(SubjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class)).setup().get();
        ImageView ad = subjects.findViewById(R.id.adView);
        waitFor(() -> ad.getDrawable() != null && ad.getDrawable().getIntrinsicHeight() == 50);

        ad.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.belvovel.systems",
                shadowOf(subjects).getNextStartedActivity().getDataString());
    }
}
