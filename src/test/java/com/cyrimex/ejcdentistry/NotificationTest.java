/*
 * Tests open the notification list from home and compare its rows with the notification records
 * held by the test server. One test books an appointment through the API, expects a second
 * notification of type Appointment, checks that its row shows the message and date, and checks
 * that tapping the row opens My Appointments. The other signs up a fresh patient with no
 * notifications and expects the blank image and an empty list.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.MyAppointmentScreen;
import com.cyrimex.ejcdentistry.Activity.NotificationActi;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import org.json.JSONObject;
import org.junit.Test;

/** Notifications. */
public class NotificationTest extends AppTestBase {
    private NotificationActi openNotifications() {
        MainActivity home = open(MainActivity.class);
        click(home, R.id.tv_notifications);
        NotificationActi screen = next(home, NotificationActi.class);
        // An attached adapter is taken as the sign that the server's answer has been bound, so
        // counts and rows can be read after this returns.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rev_notification)).getAdapter() != null);
        return screen;
    }

    @Test
    public void aBookingNotifiesAndOpensMyAppointments() throws Exception {
        ShareP session = logIn();
        post(new JSONObject().put("actiontype", "create_appointment").put("user_id", session.GetUserID())
                .put("token", session.GetUsertoken()).put("provider_id", "2").put("appointment_date", "2027-4-6")
                .put("appointment_type", "Cleaning").put("appointment_time", "Before 12 P.M.(Morning)"));
        // Index 1 is the record the booking added after the one already stored, which matches the
        // two rows asserted below.
        JSONObject booked = server.stored("notification").get(1);
        assertEquals("Appointment", booked.getString("notification_type"));

        NotificationActi screen = openNotifications();
        RecyclerView list = screen.findViewById(R.id.rev_notification);
        assertEquals(2, list.getAdapter().getItemCount());
        // With only two rows, both are laid out, so child 1 is the booking's row.
        View row = list.getChildAt(1);
        assertEquals(booked.getString("message"), ((TextView) row.findViewById(R.id.tv_noti_header)).getText().toString());
        assertEquals(booked.getString("notification_date"), ((TextView) row.findViewById(R.id.tv_noti_desc)).getText().toString());
        assertFalse(visible(screen.findViewById(R.id.blank_img)));
        row.findViewById(R.id.ll_click).performClick();
        next(screen, MyAppointmentScreen.class);
    }

    @Test
    public void aPatientWithNoneSeesTheBlankImage() throws Exception {
        JSONObject patient = new JSONObject().put("email", "new@example.com").put("password", "secret12");
        // Copying through toString keeps the signup fields out of patient, which is then reused
        // for the login request.
        post(new JSONObject(patient.toString()).put("actiontype", "signup").put("first_name", "New"));
        JSONObject data = post(patient.put("actiontype", "login")).getJSONObject("data");
        // logIn sets up a session, and the two lines after it replace the user ID and token with
        // the new patient's, so the notification request is made as that patient.
        ShareP session = logIn();
        session.Set_UserID(data.getString("user_id"));
        session.SetUsertoken(data.getString("token"));

        NotificationActi screen = openNotifications();
        assertTrue(visible(screen.findViewById(R.id.blank_img)));
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rev_notification)).getAdapter().getItemCount());
    }
}
