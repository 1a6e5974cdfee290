/*
 * Drives the appointments screens through their UI against the records the test server keeps,
 * reaching each screen by taps from home through myAppointments and upcomingDetails. Each test
 * then checks list rows, detail fields, or the intent or dialog that a tap produces. The tests
 * expect one record per tab, so row() reads position 0 and assertRow also requires the list to
 * hold exactly one item. Tests that change stored records do so before opening a screen, so that
 * its load sees the change. Launches are taken from the shadow's queue one at a time by started()
 * or next(), so each tap's launch must be read before the next tap.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.Chat;
import com.cyrimex.ejcdentistry.Activity.CheckinStatus;
import com.cyrimex.ejcdentistry.Activity.CompleteDetails;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.MyAppointmentScreen;
import com.cyrimex.ejcdentistry.Activity.UpcomingListDetals;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PreScreeningChecklist;
import com.cyrimex.ejcdentistry.Stop.StopOne;
import com.cyrimex.ejcdentistry.Stop.StopTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** My appointments, their details, check-in, call and STOP. */
public class AppointmentsTest extends AppTestBase {
    @Test
    public void eachTabListsThePatientsAppointmentsOfItsType() throws Exception {
        // The same three rows are checked twice, once on the dedicated appointments screen and
        // once on the appointments tab inside home, so both hosts of the list must show the same
        // data.
        assertTabs(myAppointments());
        MainActivity home = open(MainActivity.class);
        click(home, R.id.radio_appointments);
        assertTabs(home);
    }

    @Test
    public void turningTheScreenWhileTheListLoadsLeavesNoWaitDialog() throws Exception {
        logIn();
        // The test counts the latch down only after recreate(), so whatever hold() holds back is
        // still pending while the activity is rebuilt.
        CountDownLatch hold = hold();
        ActivityController<MyAppointmentScreen> screen = Robolectric.buildActivity(MyAppointmentScreen.class).setup();
        // Dialogs shown before the rotation are exempt from the check below, so only a dialog that
        // appeared afterwards must be closed once the load finishes.
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        screen.recreate();
        hold.countDown();
        settle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue(before.contains(dialog) || !dialog.isShowing());
        }
        // The rebuilt instance must still fill its list after the held load is released.
        assertRow(screen.get(), "With Dr. Dana Reyes", "15", "MAR");
    }

    @Test
    public void aPatientWithNoAppointmentsSeesTheBlankImage() throws Exception {
        // Moving every stored appointment to user id 0 leaves the logged-in patient with none in
        // any tab, which the count of 0 below confirms.
        for (JSONObject appointment : server.stored("appointment")) {
            appointment.put("user_id", "0");
        }
        MyAppointmentScreen screen = myAppointments();
        for (int tab : new int[]{R.id.radio_upcoming, R.id.radio_completed, R.id.radio_cancled}) {
            click(screen, tab);
            RecyclerView list = screen.findViewById(R.id.recycler_view);
            // This waits only for the adapter, not for rows, because row() waits for a count above
            // 0 that an empty list never reaches.
            waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getItemCount());
            assertTrue(visible(screen.findViewById(R.id.blank_img)));
        }
    }

    @Test
    public void anApprovedAppointmentOpensScreeningCheckInChatAndPay() throws Exception {
        UpcomingListDetals details = upcomingDetails();
        assertEquals("Approved", text(details, R.id.tv_status));
        assertEquals("15", text(details, R.id.tv_date));
        assertEquals("MAR", text(details, R.id.tv_month));
        // Each tap is matched against the next queued launch, so the screening, check-in and chat
        // taps must each start exactly one activity, while pay only shows a dialog.
        click(details, R.id.ll_prescrening);
        assertEquals(PreScreeningChecklist.class.getName(), started(details).getComponent().getClassName());
        click(details, R.id.ll_checkin);
        assertEquals(CheckinStatus.class.getName(), started(details).getComponent().getClassName());
        click(details, R.id.iv_chat);
        assertEquals(Chat.class.getName(), started(details).getComponent().getClassName());
        click(details, R.id.ll_pay);
        assertEquals("Coming Soon", message(waitForDialog()));
    }

    @Test
    public void anAppointmentInProgressOnlyShowsThePopup() throws Exception {
        // The first stored record is the one upcomingDetails opens, so changing its status here
        // puts the detail screen into its In Progress state.
        server.stored("appointment").get(0).put("appointment_status", "In Progress");
        UpcomingListDetals details = upcomingDetails();
        assertEquals("In Progress", text(details, R.id.tv_status));
        for (int button : new int[]{R.id.ll_prescrening, R.id.ll_checkin}) {
            click(details, button);
            // Both buttons must show the popup message, and started() returning null after the
            // popup is dismissed shows that no launch was queued.
            assertEquals(details.getString(R.string.popup_msg), message(waitForDialog()));
            press(waitForDialog());
            assertNull(started(details));
        }
    }

    @Test
    public void pastAppointmentsShowTheirStatusDayAndMonth() throws Exception {
        MyAppointmentScreen screen = myAppointments();
        click(screen, R.id.radio_completed);
        // Past tabs open CompleteDetails instead of UpcomingListDetals, and each tab's single row
        // carries its own status, day and month.
        assertPast(screen, "Completed", "04", "NOV");
        click(screen, R.id.radio_cancled);
        assertPast(screen, "Cancled", "20", "JAN");
    }

    @Test
    public void checkInAndRunningLateAreStoredOnThatAppointment() throws Exception {
        // The record is fetched once and read after each submission, so these assertions only pass
        // if the server updates the same object in place.
        JSONObject appointment = server.stored("appointment").get(0);
        checkIn(R.id.radio_checkin, "");
        assertEquals("Check In", appointment.getString("checkin_status"));
        // The second check-in overwrites the status set by the first and adds the note.
        checkIn(R.id.radio_runlate, "Ten minutes late");
        assertEquals("Running Late", appointment.getString("checkin_status"));
        assertEquals("Ten minutes late", appointment.getString("checkin_note"));
    }

    @Test
    public void theCallRowAndTheCallIconDialTheClinic() throws Exception {
        UpcomingListDetals details = upcomingDetails();
        click(details, R.id.iv_call);
        assertDialed(started(details));
        MainActivity home = open(MainActivity.class);
        click(home, R.id.radio_call);
        click(home, R.id.ll_toronto);
        assertDialed(started(home));
    }

    @Test
    public void stopOneOpensStopTwoAndCloses() throws Exception {
        UpcomingListDetals details = upcomingDetails();
        click(details, R.id.ll_stop);
        // StopOne must finish itself once it has started StopTwo.
        StopOne stop = next(details, StopOne.class);
        click(stop, R.id.btnNext);
        next(stop, StopTwo.class);
        assertTrue(stop.isFinishing());
    }

    /**
     * Opens a fresh details screen on each call, submits the chosen option with the note, and
     * requires the success message and that CheckinStatus finishes once its dialog button is
     * pressed.
     */
    private void checkIn(int choice, String note) throws Exception {
        UpcomingListDetals details = upcomingDetails();
        click(details, R.id.ll_checkin);
        CheckinStatus checkIn = next(details, CheckinStatus.class);
        click(checkIn, choice);
        type(checkIn, R.id.et_comments, note);
        click(checkIn, R.id.btn_next);
        assertEquals("Successfully submitted.", message(waitForDialog()));
        press(waitForDialog());
        assertTrue(checkIn.isFinishing());
    }

    /** Logs in and opens the appointments from home. */
    private MyAppointmentScreen myAppointments() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_appointments);
        return next(home, MyAppointmentScreen.class);
    }

    /** Opens the first upcoming appointment (id 15) from its list. */
    private UpcomingListDetals upcomingDetails() throws Exception {
        MyAppointmentScreen screen = myAppointments();
        row(screen).performClick();
        return next(screen, UpcomingListDetals.class);
    }

    /**
     * Starts on the upcoming tab and then switches tabs in place, so each check reads the first
     * row again through row(), which lays the list out anew after the switch.
     */
    private static void assertTabs(Activity screen) {
        assertRow(screen, "With Dr. Dana Reyes", "15", "MAR");
        click(screen, R.id.radio_completed);
        assertRow(screen, "With Dr. Dana Reyes", "04", "NOV");
        click(screen, R.id.radio_cancled);
        assertRow(screen, "With Alice", "20", "JAN");
    }

    private static void assertRow(Activity screen, String doctor, String day, String month) {
        View row = row(screen);
        // The count is read from the adapter, so a tab with an extra record fails even if its
        // first row matches.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(doctor, ((TextView) row.findViewById(R.id.tv_docname)).getText().toString());
        assertEquals(day, ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(month, ((TextView) row.findViewById(R.id.tv_month)).getText().toString());
    }

    private static void assertPast(MyAppointmentScreen screen, String status, String day, String month) {
        row(screen).performClick();
        CompleteDetails details = next(screen, CompleteDetails.class);
        assertEquals(status, text(details, R.id.tv_status));
        assertEquals(day, text(details, R.id.tv_date));
        assertEquals(month, text(details, R.id.tv_month));
    }

    private static void assertDialed(Intent intent) {
        // A dial intent only opens the dialer with the number filled in, and both the details icon
        // and the home call row must give the same clinic number.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:555-010-0100", intent.getDataString());
    }

    private static Intent started(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next launch,
        // and null when none is left.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The first row of the list shown, once it is filled and laid out. */
    private static View row(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand at 320 by 2000 pixels so that a view holder
        // exists for position 0; without a layout pass the lookup can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
