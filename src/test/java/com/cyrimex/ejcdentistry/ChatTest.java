/*
 * Drives the chat screen against the chat messages the test server keeps. openChat logs in, keeps
 * the session token and opens chat from home. shown() reads a row by requiring exactly one of its
 * two message bodies to be visible and reporting which side that body belongs to. The refresh
 * tests post messages directly, advance the main looper's clock, and check whether the screen's
 * periodic reload picks them up while open and stops once it is left by its back row or by the
 * system back key.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.Chat;
import com.cyrimex.ejcdentistry.Activity.MainActivity;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Chat. */
public class ChatTest extends AppTestBase {
    private String token;

    private Chat openChat() throws Exception {
        // The token lets the tests post messages as user 1 within this session, as if the other
        // side were replying.
        token = logIn().GetUsertoken();
        MainActivity home = open(MainActivity.class);
        click(home, R.id.tv_chat);
        Chat chat = next(home, Chat.class);
        settle();
        return chat;
    }

    /** The row's message from the side that shows it: "me: ..." or "them: ...". */
    private static String shown(Chat chat, int row) {
        View item = ((RecyclerView) chat.findViewById(R.id.rvChat)).getChildAt(row);
        TextView mine = item.findViewById(R.id.tv_userTextBody);
        TextView theirs = item.findViewById(R.id.tv_otherUserBody);
        // A row must show exactly one body, or the side it belongs to would be ambiguous.
        assertTrue(visible(mine) != visible(theirs));
        return visible(mine) ? "me: " + mine.getText() : "them: " + theirs.getText();
    }

    @Test
    public void loadsTheConversationAndSendsAMessage() throws Exception {
        Chat chat = openChat();
        assertEquals("them: " + server.stored("chat").get(0).getString("message"), shown(chat, 0));

        type(chat, R.id.messageArea, "Can I come earlier?");
        click(chat, R.id.sendButton);
        // Sending is asynchronous, so the test waits until the screen's data list holds both
        // messages before checking the rendered row and the cleared input.
        waitFor(() -> chat.data.size() == 2);
        settle();
        assertEquals("Can I come earlier?", server.stored("chat").get(1).getString("message"));
        assertEquals("me: Can I come earlier?", shown(chat, 1));
        assertEquals("", text(chat, R.id.messageArea));
    }

    @Test
    public void twoMessagesSentAtOnceAreBothStored() throws Exception {
        Chat chat = openChat();
        // Both sends are made while the latch holds back, so the second is issued before the first
        // completes, and both must still be stored in order.
        CountDownLatch hold = hold();
        type(chat, R.id.messageArea, "First");
        click(chat, R.id.sendButton);
        type(chat, R.id.messageArea, "Second");
        click(chat, R.id.sendButton);
        hold.countDown();
        settle();
        assertEquals("First", server.stored("chat").get(1).getString("message"));
        assertEquals("Second", server.stored("chat").get(2).getString("message"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        Chat chat = openChat();
        click(chat, R.id.sendButton);
        settle();
        assertEquals("Please enter a message", ShadowToast.getTextOfLatestToast());
        // A single record, the one already stored, shows that nothing was sent.
        assertEquals(1, server.stored("chat").size());
    }

    @Test
    public void refreshesEveryFiveSecondsUntilBack() throws Exception {
        Chat chat = openChat();
        JSONObject reply = new JSONObject().put("actiontype", "add_chat").put("user_id", "1").put("token", token);
        post(reply.put("message", "First"));
        // Five seconds on the main looper's clock lets one refresh run, and that refresh picks up
        // the posted message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals(2, chat.data.size());

        click(chat, R.id.ll_back);
        assertTrue(chat.isFinishing());
        post(reply.put("message", "Second"));
        // After back, ten seconds would cover two refresh periods, yet the data must end empty, so
        // no refresh adds the posted message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(0, chat.data.size());
    }

    @Test
    public void theSystemBackKeyAlsoStopsTheRefresh() throws Exception {
        token = logIn().GetUsertoken();
        ActivityController<Chat> chat = Robolectric.buildActivity(Chat.class).setup();
        settle();
        // Back is pressed and the lifecycle is run down to destroy, after which the data must
        // still hold only the message loaded at start.
        chat.get().onBackPressed();
        chat.pause().stop().destroy();
        post(new JSONObject().put("actiontype", "add_chat").put("user_id", "1").put("token", token).put("message", "Later"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(1, chat.get().data.size());
    }
}
