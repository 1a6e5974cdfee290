/*
 * Each test drives real screens under Robolectric against the stub server, using AppTestBase's
 * open, type, click, next and waitFor helpers, then checks two sides of the outcome: what the
 * screen or dialog shows, and what was kept. What was kept is read from the ShareP session through
 * session(), from the server's stored records through find(), and from its outbox through
 * mailedCode(). Requests run off the main thread, so every step that depends on a reply polls
 * through waitFor or waitForDialog before asserting. Screens reached by navigation are opened only
 * after next() confirms which activity was started, so a wrong route fails at once.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.Forgotpassword1;
import com.cyrimex.ejcdentistry.Activity.Forgotpassword2;
import com.cyrimex.ejcdentistry.Activity.Info_Activity;
import com.cyrimex.ejcdentistry.Activity.Login;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.SelectproviderScreen;
import com.cyrimex.ejcdentistry.Activity.SignUp;
import com.cyrimex.ejcdentistry.Activity.UpdatePassword;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary1;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, forgot password, change password, log out, and their error paths. */
public class AccountTest extends AppTestBase {

    @Test
    public void signUpCreatesAPatientWhoCanLogIn() throws Exception {
        Info_Activity info = open(Info_Activity.class);
        click(info, R.id.ll_signup);
        SignUp signUp = next(info, SignUp.class);
        fillSignUp(signUp, "new@example.com");
        click(signUp, R.id.btn_signup);
        // Waits for the sign-up reply's dialog and taps its positive button; the test then expects
        // Login to be the screen SignUp started.
        press(waitForDialog());
        Login login = next(signUp, Login.class);
        // The stored record is checked as well as the screen; find throws if no user has this
        // email, so a sign-up that only looked successful fails here.
        JSONObject user = find("user", "email", "new@example.com");
        assertEquals("Ann", user.getString("first_name"));
        logInOn(login, "new@example.com", "secret1");
        // The user id the app keeps in ShareP after logging in must be the server's id for the new
        // record, so the session belongs to the newly created patient.
        assertEquals(user.getString("id"), session().GetUserID());
    }

    @Test
    public void signUpChecksItsFieldsAndRefusesATakenEmail() throws Exception {
        SignUp signUp = open(SignUp.class);
        click(signUp, R.id.btn_signup);
        // An empty form fails on the first-name field with a field error rather than a dialog.
        assertEquals("Can't be blank", error(signUp, R.id.et_firstname));
        fillSignUp(signUp, "new@example");
        click(signUp, R.id.btn_signup);
        assertEquals("Please enter valid email id", error(signUp, R.id.et_email));
        // No dialog of any kind, not even a progress dialog, has shown, which ties the refusal to
        // the screen's own email check.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The user count is taken before the duplicate attempt so the final assertion can show
        // nothing was added.
        int users = server.stored("user").size();
        // DEMO_EMAIL belongs to the demo patient the stub server already holds; only the email
        // changes, the other fields stay valid.
        type(signUp, R.id.et_email, DEMO_EMAIL);
        click(signUp, R.id.btn_signup);
        AlertDialog dialog = waitForDialog();
        assertEquals("This e-mail is already registered.", message(dialog));
        press(dialog);
        // Unlike a successful sign-up, pressing this dialog must not start Login.
        assertNull(shadowOf(signUp).getNextStartedActivity());
        assertEquals(users, server.stored("user").size());
    }

    @Test
    public void logInKeepsTheSessionThatTheFormsRead() throws Exception {
        Info_Activity info = open(Info_Activity.class);
        click(info, R.id.ll_login);
        logInOn(next(info, Login.class), DEMO_EMAIL, DEMO_PASSWORD);
        // The demo patient is stored with id "1"; its token and profile fields are what the
        // session must hold.
        JSONObject demo = find("user", "id", "1");
        assertEquals("1", session().GetUserID());
        assertEquals(demo.getString("token"), session().GetUsertoken());
        // The forms are opened directly, not through navigation from login, so their prefilled
        // name, phone and email have to come from what the session kept.
        Questionary1 covid = open(Questionary1.class);
        assertEquals(demo.getString("first_name"), text(covid, R.id.et_patient_name));
        assertEquals(demo.getString("phone"), text(covid, R.id.et_patient_phn));
        assertEquals(DEMO_EMAIL, text(covid, R.id.et_patient_email));
        MedicalDentalHistoryForm1 history = open(MedicalDentalHistoryForm1.class);
        assertEquals(demo.getString("first_name"), text(history, R.id.et_firstName));
        assertEquals(demo.getString("phone"), text(history, R.id.et_homphone));
        assertEquals(DEMO_EMAIL, text(history, R.id.et_email));
    }

    @Test
    public void aWrongPasswordShowsTheDialog() throws Exception {
        Login login = open(Login.class);
        type(login, R.id.et_email, DEMO_EMAIL);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("The email or password you entered is incorrect.", message(waitForDialog()));
        // A refused login must leave the logged-in flag false and start no screen.
        assertFalse(session().getLoggdInstaus());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMePrefillsTheEmailAfterLogOut() throws Exception {
        // Remember me is ticked before logging in; the second Login screen is a fresh activity, so
        // the email it shows must come from kept state.
        Login login = open(Login.class);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        logInOn(login, DEMO_EMAIL, DEMO_PASSWORD);
        MainActivity home = openHome();
        // Logging out starts Info_Activity, whose login row opens the new Login screen checked
        // below.
        click(home, R.id.tv_logout);
        Info_Activity info = next(home, Info_Activity.class);
        click(info, R.id.ll_login);
        Login again = next(info, Login.class);
        assertEquals(DEMO_EMAIL, text(again, R.id.et_email));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember)).isChecked());
    }

    @Test
    public void theMailedCodeResetsThePassword() throws Exception {
        Login login = open(Login.class);
        click(login, R.id.tv_forgot);
        Forgotpassword1 forgot = next(login, Forgotpassword1.class);
        // requestCode leaves exactly one mail in the stub server's outbox, which mailedCode reads.
        Forgotpassword2 reset = requestCode(forgot);
        type(reset, R.id.et_code, mailedCode());
        type(reset, R.id.et_pwd, "fresh99");
        click(reset, R.id.btn_login);
        AlertDialog dialog = waitForDialog();
        assertEquals("Your password is successfully updated", message(dialog));
        press(dialog);
        // The change is proven only by the new password logging in from the Login screen that the
        // success dialog led to.
        logInOn(next(reset, Login.class), DEMO_EMAIL, "fresh99");
    }

    @Test
    public void differingEmailsAndAWrongCodeAreRefused() throws Exception {
        Forgotpassword1 forgot = open(Forgotpassword1.class);
        type(forgot, R.id.et_email, DEMO_EMAIL);
        type(forgot, R.id.et_confirmemail, "other@example.com");
        // Differing emails are stopped with a field error on the screen, and the empty outbox
        // shows no code was requested.
        click(forgot, R.id.btn_login);
        assertEquals("The email addresses have to match", error(forgot, R.id.et_confirmemail));
        assertTrue(server.outbox().isEmpty());
        // The same screen is reused: requestCode retypes both emails and sends a real code.
        Forgotpassword2 reset = requestCode(forgot);
        type(reset, R.id.et_code, "12345");
        type(reset, R.id.et_pwd, "fresh99");
        click(reset, R.id.btn_login);
        assertEquals("You have entered wrong code", message(waitForDialog()));
        // The stored password still equals DEMO_PASSWORD, so a wrong code left the account
        // unchanged.
        assertEquals(DEMO_PASSWORD, find("user", "id", "1").getString("password"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_change_password);
        UpdatePassword update = next(home, UpdatePassword.class);
        // Correct old password and matching new ones give the success path.
        changePassword(update, DEMO_PASSWORD, "fresh99", "fresh99");
        AlertDialog dialog = waitForDialog();
        assertEquals("Password is updated successfully", message(dialog));
        press(dialog);
        // Pressing the success dialog finishes UpdatePassword.
        assertTrue(update.isFinishing());
        // The change is checked on the server directly with a login request; a status of "yes"
        // means the new password matches.
        assertEquals("yes", post(new JSONObject().put("actiontype", "login")
                .put("email", DEMO_EMAIL).put("password", "fresh99")).getString("status"));
    }

    @Test
    public void differingConfirmationsAndAWrongOldPasswordAreRefused() throws Exception {
        // logIn fills the session without screens, so UpdatePassword can be opened directly.
        logIn();
        UpdatePassword update = open(UpdatePassword.class);
        // Differing confirmations are caught by the screen with a field error, before any dialog.
        changePassword(update, DEMO_PASSWORD, "fresh99", "other");
        assertEquals("The passwords have to match", error(update, R.id.et_conpassword));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The same screen is reused: this time the new passwords match but the old one is wrong,
        // and the server's refusal comes back as a dialog.
        changePassword(update, "wrong", "fresh99", "fresh99");
        assertEquals("You are entering an incorrect old password.", message(waitForDialog()));
        assertEquals(DEMO_PASSWORD, find("user", "id", "1").getString("password"));
    }

    @Test
    public void aScreenClosedWhileThePasswordChangesShowsNoDialog() throws Exception {
        logIn();
        // The ActivityController is kept, not just the activity, so closeWhileSending can pause,
        // stop and destroy the screen while the request is held back.
        ActivityController<UpdatePassword> update = Robolectric.buildActivity(UpdatePassword.class).setup();
        type(update.get(), R.id.et_oldpassword, DEMO_PASSWORD);
        type(update.get(), R.id.et_newpassword, "fresh99");
        type(update.get(), R.id.et_conpassword, "fresh99");
        closeWhileSending(update, R.id.btn_login);
        // The held request still reaches the server once released: the password changes although
        // the screen closed, and closeWhileSending has already checked that no result dialog
        // became the latest.
        assertEquals("fresh99", find("user", "id", "1").getString("password"));
    }

    @Test
    public void logOutClearsTheSessionAndShowsTheEntryScreen() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_logout);
        // Logout finishes home and must start Info_Activity, which next() checks.
        assertTrue(home.isFinishing());
        next(home, Info_Activity.class);
        assertFalse(session().getLoggdInstaus());
        // After logout the session's token reads as an empty string.
        assertEquals("", session().GetUsertoken());
    }

    @Test
    public void aReplacedSessionIsClearedAndLoginOpens() throws Exception {
        logIn();
        // A second login for the same patient is sent straight to the server, so the token logIn
        // kept in ShareP is no longer the current one.
        post(new JSONObject().put("actiontype", "login").put("email", DEMO_EMAIL).put("password", DEMO_PASSWORD));
        SelectproviderScreen providers = open(SelectproviderScreen.class);
        // SelectproviderScreen contacts the server when opened; waitFor polls until the reply has
        // made it start another screen, which must be Login.
        waitFor(() -> shadowOf(providers).peekNextStartedActivity() != null);
        next(providers, Login.class);
        assertFalse(session().getLoggdInstaus());
        assertEquals("", session().GetUserID());
    }

    // Network error
    @Test
    public void noServerShowsTheNetworkErrorToast() throws Exception {
        // With the stub server stopped before any request, the login post cannot connect.
        server.stop();
        Login login = open(Login.class);
        type(login, R.id.et_email, DEMO_EMAIL);
        type(login, R.id.et_password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        // This failure shows only as a toast, so the test polls the latest toast text instead of
        // waiting for a dialog.
        waitFor(() -> "Network Error !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(session().getLoggdInstaus());
    }

    /** Logs the demo patient in and opens home once its doctors row has loaded. */

    private void fillSignUp(SignUp signUp, String email) {
        // Fills all six sign-up fields with valid values; only the email varies, the two password
        // fields match, and "secret1" is the password the later login uses.
        type(signUp, R.id.et_firstname, "Ann");
        type(signUp, R.id.et_lastname, "Lee");
        type(signUp, R.id.et_email, email);
        type(signUp, R.id.et_phone, "5550101");
        type(signUp, R.id.et_password, "secret1");
        type(signUp, R.id.et_conpassword, "secret1");
    }

    /** Logs in on the Login screen and checks that home opens. */
    private void logInOn(Login login, String email, String password) {
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The reply comes on another thread; peeking while polling leaves the started intent in
        // place for the get that follows.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home starting is not enough: the session must also be marked logged in.
        assertTrue(session().getLoggdInstaus());
    }

    /** Asks for a reset code for the demo patient and opens the code screen from the dialog. */
    private Forgotpassword2 requestCode(Forgotpassword1 forgot) {
        type(forgot, R.id.et_email, DEMO_EMAIL);
        type(forgot, R.id.et_confirmemail, DEMO_EMAIL);
        click(forgot, R.id.btn_login);
        // The code-sent dialog is pressed, then Forgotpassword2 is expected as the screen
        // Forgotpassword1 started.
        press(waitForDialog());
        return next(forgot, Forgotpassword2.class);
    }

    private String mailedCode() {
        // Exactly one mail is expected, so a second code request in the same test fails here
        // instead of being read.
        assertEquals(1, server.outbox().size());
        // The group takes the digits between "code is " and the next period: a mail containing
        // "Your code is 4821." yields "4821".
        Matcher code = Pattern.compile("code is (\\d+)\\.").matcher(server.outbox().get(0));
        assertTrue(code.find());
        return code.group(1);
    }

    /**
     * Types old, new and confirming passwords into UpdatePassword's three fields and taps its
     * button; the success and refusal tests share it.
     */
    private void changePassword(UpdatePassword update, String old, String fresh, String confirmed) {
        type(update, R.id.et_oldpassword, old);
        type(update, R.id.et_newpassword, fresh);
        type(update, R.id.et_conpassword, confirmed);
        click(update, R.id.btn_login);
    }

    /**
     * Returns the first stored record of the kind whose field, read as a string, equals the value;
     * optString gives "" for a missing field, so such records never match a non-empty value.
     * Throws AssertionError instead of returning null.
     */
    private JSONObject find(String kind, String field, String value) {
        for (JSONObject record : server.stored(kind)) {
            if (record.optString(field).equals(value)) return record;
        }
        throw new AssertionError("no " + kind + " with " + field + " " + value);
    }

    /**
     * Builds a new ShareP on the application context on each call, the same way AppTestBase's
     * logIn does.
     */
    private static ShareP session() {
        return new ShareP(RuntimeEnvironment.getApplication());
    }
}
