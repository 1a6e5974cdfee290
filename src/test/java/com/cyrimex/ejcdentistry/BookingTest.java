/*
 * Walks the booking flow from home through the mode, office, provider and date screens, checking
 * the appointment record the test server stores and the preferences the flow keeps.
 * providersFromHome builds on modeFromHome, so each provider test starts with the first office
 * chosen. The date is set through the DatePickerDialog that the booking screen shows as a fragment
 * tagged "Date Picker". row() lays a list out by hand before reading a row holder at the given
 * position.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.AppoinmentwithdoctorScreen;
import com.cyrimex.ejcdentistry.Activity.AppointmentSuccessfulScreen;
import com.cyrimex.ejcdentistry.Activity.DoctorBio;
import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.ModeOFAppoinment;
import com.cyrimex.ejcdentistry.Activity.MyAppointmentScreen;
import com.cyrimex.ejcdentistry.Activity.SelectproviderScreen;
import com.cyrimex.ejcdentistry.Activity.UpcomingListDetals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking an appointment; a provider's bio. */
public class BookingTest extends AppTestBase {
    @Test
    public void bookingStoresTheAppointmentAndListsItInProgress() throws Exception {
        SelectproviderScreen providers = providersFromHome();
        // Row 1 is the second provider, and tapping its radio button replaces the default first
        // provider.
        click(row(providers, R.id.recycler_view, 1).findViewById(R.id.radio_doctor));
        click(providers, R.id.id_proceed);
        AppoinmentwithdoctorScreen booking = next(providers, AppoinmentwithdoctorScreen.class);
        click(booking, R.id.rl_datepicker);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) booking.getSupportFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        // DatePicker months are zero-based, so month 4 is May and the stored date reads
        // 2027-05-07.
        picker.updateDate(2027, 4, 7);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(booking, R.id.radio_afternoon);
        click(booking, R.id.id_proceed);
        // The booking request completes asynchronously, so the test peeks without consuming until
        // a launch is queued, and next() then takes it.
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        AppointmentSuccessfulScreen done = next(booking, AppointmentSuccessfulScreen.class);
        assertTrue(text(done, R.id.tv_docname).endsWith("Alice"));
        List<JSONObject> stored = server.stored("appointment");
        // A new booking is appended, so it is the last stored record.
        JSONObject made = stored.get(stored.size() - 1);
        assertEquals("2", made.getString("provider_id"));
        assertEquals("2027-05-07", made.getString("appointment_date"));
        assertEquals("12 P.M. - 4 P.M.(Afternoon)", made.getString("appointment_time"));
        assertEquals("In Person", made.getString("appointment"));
        assertEquals("Hamilton Office", made.getString("office"));

        // A dialog is open on the success screen and is dismissed before the appointments button
        // is tapped.
        press(waitForDialog());
        click(done, R.id.btn_appoinment);
        MyAppointmentScreen mine = next(done, MyAppointmentScreen.class);
        // Row 1, after the upcoming appointment the tests expect, is the new booking, and its
        // details show In Progress.
        View row = row(mine, R.id.recycler_view, 1);
        assertEquals("With Alice", ((TextView) row.findViewById(R.id.tv_docname)).getText().toString());
        click(row);
        assertEquals("In Progress", text(next(mine, UpcomingListDetals.class), R.id.tv_status));
    }

    @Test
    public void theFirstProviderIsTakenUntilAnotherIsPickedAndADateIsNeeded() throws Exception {
        SelectproviderScreen providers = providersFromHome();
        // The list is only waited for, not tapped, so proceeding keeps provider 0.
        row(providers, R.id.recycler_view, 0);
        click(providers, R.id.id_proceed);
        AppoinmentwithdoctorScreen booking = next(providers, AppoinmentwithdoctorScreen.class);
        assertEquals("Dr. Dana Reyes", text(booking, R.id.tv_docName));
        // The latest dialog is recorded so the test can show that proceeding without a date raises
        // only a toast and no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(booking, R.id.id_proceed);
        assertEquals("Please select a date", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // The test expects three stored appointments beforehand, so this count shows that nothing
        // was added.
        assertEquals(3, server.stored("appointment").size());
    }

    @Test
    public void theVideoModeAndTheSecondOfficeAreKeptForTheBooking() throws Exception {
        ModeOFAppoinment mode = modeFromHome();
        click(mode, R.id.ll_video);
        click(mode, R.id.radio_scarborooffice);
        // Video and in-person are mutually exclusive, and choosing the second office unchecks the
        // first.
        assertTrue(mode.findViewById(R.id.ll_video).isSelected() && !mode.findViewById(R.id.ll_inperson).isSelected());
        assertTrue(!((RadioButton) mode.findViewById(R.id.radio_torontooffice)).isChecked());
        click(mode, R.id.btn_next);
        // The mode screen writes its choices to the DENTALAPP preferences, where Mode reads Video
        // and Officelocation reads Second Office.
        SharedPreferences kept = mode.getSharedPreferences("DENTALAPP", 0);
        assertEquals("Video, Second Office", kept.getString("Mode", "") + ", " + kept.getString("Officelocation", ""));
    }

    @Test
    public void providerBioOpensFromTheProviderListAndTheHomeDoctorsRow() throws Exception {
        SelectproviderScreen providers = providersFromHome();
        // The bio opened from row 1 of the provider list must show stored provider 1, and the
        // first doctor card on home must show provider 0.
        click(row(providers, R.id.recycler_view, 1).findViewById(R.id.ll_bio));
        assertBio(next(providers, DoctorBio.class), 1, "Chairside assistant");
        MainActivity home = open(MainActivity.class);
        click(row(home, R.id.rv_doctors, 0).findViewById(R.id.img_pro));
        assertBio(next(home, DoctorBio.class), 0, "Dentist");
    }

    private ModeOFAppoinment modeFromHome() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_book);
        return next(home, ModeOFAppoinment.class);
    }

    private SelectproviderScreen providersFromHome() throws Exception {
        ModeOFAppoinment mode = modeFromHome();
        click(mode, R.id.radio_torontooffice);
        click(mode, R.id.btn_next);
        return next(mode, SelectproviderScreen.class);
    }

    private void assertBio(DoctorBio bio, int provider, String role) throws Exception {
        // Name and bio are compared with the stored provider at the same index, while the expected
        // role is supplied by the caller.
        JSONObject stored = server.stored("provider").get(provider);
        assertEquals(stored.getString("title"), text(bio, R.id.tv_docName));
        assertEquals(role, text(bio, R.id.tv_welcome));
        assertEquals(stored.getString("bio"), text(bio, R.id.tv_bio));
    }

    /** The list's row at that position, once the list is filled and laid out. */
    private static View row(Activity screen, int id, int position) {
        RecyclerView list = screen.findViewById(id);
        // The wait needs more items than the position, so the requested row exists before the list
        // is laid out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
