/*
 * Drives the login screen under Robolectric. One test signs in with good credentials, then checks
 * the activity that opens next and the student details stored in the "360Parent" preferences. The
 * other test sends failing inputs in turn through attempt and compares each toast. The failure
 * cases share one activity and run in a fixed order: empty password, wrong password, proxy port
 * pointed at a closed port, a partial server answer, then no network. attempt fills the three
 * fields, clicks Login and waits until the toast count grows, so it returns only the toast that
 * click caused.
 */
package com.belvovel.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.belvovel.systems.ParentApp.AfterLogin;
import com.belvovel.systems.ParentApp.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Logging in, with push registration through its stand-in. */
public class LoginTest extends AppTest {

    @Test
    public void signInRegistersPushSavesTheStudentAndOpensTheIntro() throws Exception {
        LoginActivity login = signIn("parent1", "pass1");

        // A good login must start AfterLogin next, not any other screen.
        assertEquals(AfterLogin.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The app keeps these details in its private "360Parent" file, and every key is read back
        // as a String, so ids such as "101" and "5" are stored as text.
        SharedPreferences prefs = login.getSharedPreferences("360Parent", Context.MODE_PRIVATE);
        assertEquals("demo", prefs.getString("institute_code", null));
        assertEquals("101", prefs.getString("student_id", null));
        assertEquals("Aarav Sharma", prefs.getString("student_name", null));
        assertEquals("5", prefs.getString("class_id", null));
        assertEquals("1", prefs.getString("section_id", null));
        assertEquals("A", prefs.getString("section_name", null));
        assertEquals("Demo Public School", prefs.getString("school_name", null));
    }

    @Test
    public void emptyFieldWrongPasswordUnreachableServerAndNoNetworkEachGiveTheirMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The empty-field message is compared as a literal string, while a wrong password gives
        // the invalid_username_password resource, so the two cases must produce different toasts.
        assertEquals("Incorrect Username or Password or Indtitute code", attempt(login, "parent1", ""));
        assertEquals(login.getString(R.string.invalid_username_password), attempt(login, "parent1", "wrong"));

        // The current proxy port is saved so the finally block can put it back for the attempts
        // that follow.
        String port = System.getProperty("http.proxyPort");
        // Binding to port 0 takes a free port, and closing the socket at the end of this try
        // leaves a port nothing listens on, so connections through that proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // A refused connection must give the poor_internet toast rather than the
            // wrong-password one.
            assertEquals(login.getString(R.string.poor_internet), attempt(login, "parent1", "pass1"));
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        // an answer without the student's details opens nothing and gives the form back
        assertEquals(login.getString(R.string.poor_internet), whileTheServerAnswers("{\"response\":{\"student_id\":\"101\"}}",
                () -> attempt(login, "parent1", "pass1")));
        // An enabled username field shows the form was unlocked again after the failed request.
        assertTrue(login.findViewById(R.id.username).isEnabled());

        // This case runs last, so every attempt above still had a network.
        network(null);
        assertEquals("Please connect to internet", attempt(login, "parent1", "pass1"));
        // Nothing read the started activities earlier in this test, so null here means no attempt
        // started one.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Types the fields, taps Login and returns the toast it leads to. */
    private static String attempt(LoginActivity login, String user, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.institute_code)).setText("demo");
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The count is taken before the click, so a toast left by an earlier attempt cannot end
        // the wait.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }
}
