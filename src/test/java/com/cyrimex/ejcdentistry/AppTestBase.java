package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import clinicstub.StubServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the stub server for each test and drives screens as a person does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo1234";
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Util.BaseUrl2 = "http://127.0.0.1:" + server.port() + "/app/post.php";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks finish on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Waits until every task started so far has finished and shown its result. */
    public static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds back every task started from now on until the latch is counted down. */
    public static CountDownLatch hold() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try { hold.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
        });
        return hold;
    }

    /** Taps the button, closes the screen before the reply comes, and checks that no dialog shows then. */
    public static void closeWhileSending(ActivityController<?> screen, int button) {
        CountDownLatch hold = hold();
        click(screen.get(), button);
        screen.pause().stop().destroy();
        hold.countDown();
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    /** Waits until a dialog other than the progress dialog shows, and returns it. */
    public static AlertDialog waitForDialog() {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking that it is of the given class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(screen.getName()));
        return open(screen, intent);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static CharSequence error(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    /** Posts one request to the server as the app does, for a test's set-up or check. */
    public JSONObject post(JSONObject request) throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.toString());
        Request http = new Request.Builder().url(Util.BaseUrl2).post(body).build();
        return new JSONObject(new OkHttpClient().newCall(http).execute().body().string());
    }

    /** Logs the demo patient in on the server and keeps the session in ShareP, as Login does. */
    public ShareP logIn() throws Exception {
        JSONObject data = post(new JSONObject().put("actiontype", "login")
                .put("email", DEMO_EMAIL).put("password", DEMO_PASSWORD)).getJSONObject("data");
        ShareP shareP = new ShareP(RuntimeEnvironment.getApplication());
        shareP.Set_UserID(data.getString("user_id"));
        shareP.SetUsertoken(data.getString("token"));
        shareP.setFirstName(data.getString("first_name"));
        shareP.setPhoneNumber(data.getString("phone"));
        shareP.setEmail(data.getString("email"));
        shareP.SetIsloogedIn(true);
        return shareP;
    }

    /** Home, logged in as the demo patient, once its doctors row has loaded. */
    public MainActivity home() throws Exception {
        logIn();
        return openHome();
    }

    /** Opens home and waits for its doctors row: until then its progress dialog holds every tap. */
    public static MainActivity openHome() {
        MainActivity home = open(MainActivity.class);
        RecyclerView doctors = home.findViewById(R.id.rv_doctors);
        waitFor(() -> doctors.getAdapter() != null);
        return home;
    }

    public static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
