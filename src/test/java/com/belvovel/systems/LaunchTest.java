/*
 * Checks that the launcher intent the manifest declares opens the login screen, then builds that
 * screen from the same intent and checks the app theme, the absent action bar, and a non-default
 * typeface on its three fields and its button.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;

import com.belvovel.systems.ParentApp.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends AppTest {
    @Test
    public void launcherFromManifestOpensLoginWithFieldsThemeAndFont() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity login = (LoginActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(R.style.AppTheme, login.getApplicationInfo().theme);
        assertNull(login.getSupportActionBar());
        for (int id : new int[]{R.id.institute_code, R.id.username, R.id.password}) {
            // assertNotSame compares references, so this shows only that the default typeface was
            // replaced, not which one.
            assertNotSame(Typeface.DEFAULT, ((EditText) login.findViewById(id)).getTypeface());
        }
        Button button = login.findViewById(R.id.loginButton);
        assertNotSame(Typeface.DEFAULT, button.getTypeface());
    }
}
