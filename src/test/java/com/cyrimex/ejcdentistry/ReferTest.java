/*
 * Tests fill the refer-a-friend form with a friend's name, an email and a comment, then send it.
 * With a valid address, a confirmation dialog appears, closing it finishes the screen, the server
 * stores the referral and its outbox holds a mail to the friend. With a malformed address, the
 * email field shows an error and nothing is stored.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.ReferScreen;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;

/** Refer a friend. */
public class ReferTest extends AppTestBase {
    /**
     * Returns right after tapping send and leaves the checking of the outcome to each test.
     */
    private ReferScreen fill(String email) throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_refer);
        ReferScreen screen = next(home, ReferScreen.class);
        type(screen, R.id.et_friend, "Robin");
        type(screen, R.id.et_email, email);
        type(screen, R.id.et_comments, "They were great with my kids.");
        click(screen, R.id.btn_send);
        return screen;
    }

    @Test
    public void storesAndMailsTheReferral() throws Exception {
        ReferScreen screen = fill("robin@example.org");
        AlertDialog sent = waitForDialog();
        assertEquals("Referral is sent on your email", shadowOf(sent).getMessage().toString());
        press(sent);
        assertTrue(screen.isFinishing());
        JSONObject referral = server.stored("referral").get(0);
        assertEquals("Robin|robin@example.org|They were great with my kids.", referral.getString("name") + "|"
                + referral.getString("email") + "|" + referral.getString("message"));
        String mail = server.outbox().get(0);
        // The mail is passed as the assertion message so that a failure prints the whole text.
        assertTrue(mail, mail.startsWith("To: robin@example.org\n"));
        assertTrue(mail, mail.contains("Hello Robin,") && mail.endsWith("They were great with my kids."));
    }

    @Test
    public void aMalformedEmailShowsItsError() throws Exception {
        ReferScreen screen = fill("robin@example");
        assertEquals("please enter correct emailid", error(screen, R.id.et_email).toString());
        AtomicBoolean done = new AtomicBoolean();
        // A no-op queued on AsyncTask's serial executor runs only after every task queued before
        // it, so once it has run the empty store means nothing was sent, not that a send is still
        // pending.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
        assertTrue(server.stored("referral").isEmpty());
    }
}
