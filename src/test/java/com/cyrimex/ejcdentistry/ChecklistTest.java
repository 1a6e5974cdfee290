/*
 * Checks the pre-screening checklist as reached from an approved appointment, and the screens that
 * follow its done button. The first test marks appointment 15's medical form as submitted before
 * the list loads, so the checklist's three status lines must reflect the record's flags. It then
 * taps each entry and takes each launch in order. The second test opens the checklist directly and
 * follows the done, pre-screening and completed screens back to the appointments list.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Activity.MyAppointmentScreen;
import com.cyrimex.ejcdentistry.Activity.PreScreening;
import com.cyrimex.ejcdentistry.Activity.PrescreningCompleted;
import com.cyrimex.ejcdentistry.Activity.UpcomingListDetals;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary1;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PreScreeningChecklist;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm1;
import com.cyrimex.ejcdentistry.patient_acknowledgement_form.AcknowledgementForm1;

import org.json.JSONObject;
import org.junit.Test;

/** The pre-screening checklist, and pre-screening done. */
public class ChecklistTest extends AppTestBase {
    @Test
    public void checklistOfAnApprovedAppointmentOpensEachFormAndMarksTheSubmittedOne() throws Exception {
        logIn();
        // The flag is set before the list is opened, so the details and checklist screens read it
        // when they load.
        for (JSONObject appointment : server.stored("appointment")) {
            if (appointment.getString("id").equals("15")) appointment.put("isMedicalSubmitted", "yes");
        }
        MainActivity home = open(MainActivity.class);
        click(home, R.id.tv_appointments);
        MyAppointmentScreen appointments = next(home, MyAppointmentScreen.class);
        RecyclerView list = appointments.findViewById(R.id.recycler_view);
        // This waits for the view holder itself rather than the adapter, so row 0 exists before it
        // is clicked.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        UpcomingListDetals details = next(appointments, UpcomingListDetals.class);
        assertEquals("Approved", text(details, R.id.tv_status));
        click(details, R.id.ll_prescrening);
        PreScreeningChecklist checklist = next(details, PreScreeningChecklist.class);

        assertEquals("Not submitted", text(checklist, R.id.tv_screening_status));
        assertEquals("Submitted", text(checklist, R.id.tv_dental_status));
        assertEquals("Not submitted", text(checklist, R.id.tv_ack_status));
        // The checklist keeps the chosen appointment id in the DENTALAPP preferences, and the
        // forms tie their submissions to it.
        assertEquals("15", checklist.getSharedPreferences("DENTALAPP", 0).getString("APPOINTID", ""));
        click(checklist, R.id.ll_screening);
        Intent screening = shadowOf(checklist).getNextStartedActivity();
        assertEquals(Questionary1.class.getName(), screening.getComponent().getClassName());
        // The screening entry opens the COVID questionnaire's first page with PATIENTSCREENING
        // set, which sends it down the patient-screening pages.
        assertTrue(screening.getBooleanExtra("PATIENTSCREENING", false));
        click(checklist, R.id.ll_dental);
        next(checklist, MedicalDentalHistoryForm1.class);
        click(checklist, R.id.ll_ack);
        next(checklist, AcknowledgementForm1.class);
        click(checklist, R.id.btn_done);
        next(checklist, PreScreening.class);
    }

    @Test
    public void preScreeningDoneLeadsBackToMyAppointments() throws Exception {
        logIn();
        PreScreeningChecklist checklist = open(PreScreeningChecklist.class);
        click(checklist, R.id.btn_done);
        PreScreening preScreening = next(checklist, PreScreening.class);
        click(preScreening, R.id.btn_next);
        PrescreningCompleted completed = next(preScreening, PrescreningCompleted.class);
        assertTrue(text(completed, R.id.id_proceed).length() > 0);
        click(completed, R.id.id_proceed);
        MyAppointmentScreen appointments = next(completed, MyAppointmentScreen.class);
        RecyclerView list = appointments.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // The logged-in patient is expected to have exactly one upcoming appointment.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
