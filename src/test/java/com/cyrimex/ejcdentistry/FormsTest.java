/*
 * Fills each multi-page form through its screens and checks the record the test server stores
 * under its actiontype. For the appointment forms it also checks the flag set on appointment 15
 * and the status shown when the checklist returns. checklist() seeds the DENTALAPP preferences
 * with appointment id 15, which ties the screening, history and acknowledgement forms to that
 * appointment, while the COVID questionnaire runs from home without one. pick() and initials()
 * resolve view ids from their names at run time. assertHolds checks key=value pairs against the
 * stored record, where an empty value means the field was sent empty.
 */
package com.cyrimex.ejcdentistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary1;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary2;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary3;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PatientScreeningForm2;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PatientScreeningForm3;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PreScreeningChecklist;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalForm6;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm1;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm2;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm3;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm4;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm5;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalform8;
import com.cyrimex.ejcdentistry.medical_dental_history.Medicalanddentalform7;
import com.cyrimex.ejcdentistry.patient_acknowledgement_form.AcknowledgemenForm2_two;
import com.cyrimex.ejcdentistry.patient_acknowledgement_form.AcknowledgementForm1;
import com.cyrimex.ejcdentistry.patient_acknowledgement_form.AcknowledgementForm3;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Patient screening, medical and dental history, acknowledgement (each with its mark on the checklist it returns to), the COVID-19 questionnaire, and their rules. */
public class FormsTest extends AppTestBase {
    @Test
    public void patientScreeningIsStoredForTheAppointment() throws Exception {
        PreScreeningChecklist checklist = checklist();
        click(checklist, R.id.ll_screening);
        Questionary1 first = next(checklist, Questionary1.class);
        type(first, R.id.et_patient_name, "Dana Demo");
        type(first, R.id.et_patient_age, "41");
        // Choosing Other makes the typed relation count, stored as other and with answered=Other.
        click(first, R.id.radio_other);
        type(first, R.id.et_patient_others, "Jo the sister");
        click(first, R.id.btn_next);
        PatientScreeningForm2 second = next(first, PatientScreeningForm2.class);
        // Page 2's radio2 to radio6 feed question1 to question5 and page 3's radio7 to radio9 feed
        // question6 to question8, so radio2_yes becomes question1=Yes and radio8_yes becomes
        // question7=Yes.
        pick(second, "radio2_yes", "radio3_no", "radio4_no", "radio5_yes", "radio6_no");
        click(second, R.id.btnNext);
        PatientScreeningForm3 third = next(second, PatientScreeningForm3.class);
        pick(third, "radio7_no", "radio8_yes", "radio9_no");
        click(third, R.id.btn_submit);
        press(waitForDialog());
        assertEquals("Submitted", text(next(third, PreScreeningChecklist.class), R.id.tv_screening_status));
        // Phone and email are never typed here, so they come from the first page's prefilled
        // fields, and appointment_id comes from the preferences.
        assertHolds(stored("patient_screening_form"), "appointment_id=15, name=Dana Demo, age=41, phone=555-010-0199,"
                + " email=demo@example.com, other=Jo the sister, answered=Other, question1=Yes, question2=No,"
                + " question3=No, question4=Yes, question5=No, question6=No, question7=Yes, question8=No");
        assertEquals("yes", appointment15().getString("isScreeningSubmitted"));
    }

    @Test
    public void aScreeningFormClosedWhileItIsSentShowsNoDialog() throws Exception {
        checklist();
        // The third page is built directly and closed while its submission is still in flight, and
        // the record must still be marked submitted.
        closeWhileSending(Robolectric.buildActivity(PatientScreeningForm3.class).setup(), R.id.btn_submit);
        assertEquals("yes", appointment15().getString("isScreeningSubmitted"));
    }

    @Test
    public void medicalAndDentalHistoryIsStoredForTheAppointment() throws Exception {
        PreScreeningChecklist checklist = checklist();
        click(checklist, R.id.ll_dental);
        MedicalDentalHistoryForm1 page1 = next(checklist, MedicalDentalHistoryForm1.class);
        click(page1, R.id.radio_dr);
        click(page1, R.id.radio_female);
        type(page1, R.id.et_firstName, "Dana");
        type(page1, R.id.et_lastname, "Demo");
        type(page1, R.id.et_workphone, "555-010-0111");
        // Months are zero-based, so 4 is May, and the stored dob reads 1990-5-17 without zero
        // padding.
        pickDate(page1, R.id.tv_dob, 1990, 4, 17);
        click(page1, R.id.btnNext);
        MedicalDentalHistoryForm2 page2 = next(page1, MedicalDentalHistoryForm2.class);
        type(page2, R.id.et_notify, "Yes");
        type(page2, R.id.et_contactName, "Jo Demo");
        type(page2, R.id.et_phone, "555-010-0122");
        type(page2, R.id.et_email, "jo@example.com");
        type(page2, R.id.et_relation, "Sister");
        click(page2, R.id.btnNext);
        MedicalDentalHistoryForm3 page3 = next(page2, MedicalDentalHistoryForm3.class);
        type(page3, R.id.et_subscribename1, "Sam Demo");
        // Month 0 is January, stored as 1960-1-2.
        pickDate(page3, R.id.et_dob, 1960, 0, 2);
        click(page3, R.id.radio_spouce);
        type(page3, R.id.et_relationship, "Husband");
        type(page3, R.id.et_subscriberid, "S-77");
        type(page3, R.id.et_insurancecompany, "Acme Dental");
        type(page3, R.id.et_policyplan, "Gold");
        type(page3, R.id.et_Division, "North");
        click(page3, R.id.radio_yes);
        click(page3, R.id.btnNext);
        MedicalDentalHistoryForm4 page4 = next(page3, MedicalDentalHistoryForm4.class);
        type(page4, R.id.et_subscribename1, "Lee Demo");
        click(page4, R.id.radio_self);
        // Skip leaves page 4 but keeps what was typed: the secondary name and relation are stored,
        // with familiar sent empty because it was not answered.
        click(page4, R.id.btnskip);
        assertTrue(page4.isFinishing());
        MedicalDentalHistoryForm5 page5 = next(page4, MedicalDentalHistoryForm5.class);
        // The history pages store lowercase yes or no, with qusNY or qusNN setting questionN, so
        // qus1Y becomes question1=yes.
        pick(page5, "qus1Y", "qus2N", "qus3N", "qus4Y");
        click(page5, R.id.btnNext);
        MedicalDentalForm6 page6 = next(page5, MedicalDentalForm6.class);
        pick(page6, "qus5N", "qus6Y", "qus7N", "qus8N", "qus9Y");
        click(page6, R.id.btnNext);
        Medicalanddentalform7 page7 = next(page6, Medicalanddentalform7.class);
        pick(page7, "qus10Y", "qus11N", "qus12N", "qus13Y", "qus14N", "qus15N");
        click(page7, R.id.btnNext);
        MedicalDentalform8 page8 = next(page7, MedicalDentalform8.class);
        type(page8, R.id.et_initial, "DD");
        type(page8, R.id.et_date, "1-6-2026");
        click(page8, R.id.btnNext);
        press(waitForDialog());
        assertEquals("Submitted", text(next(page8, PreScreeningChecklist.class), R.id.tv_dental_status));
        // question16 is not answered on any of these pages, so it is expected empty.
        assertHolds(stored("dental_history_form"), "appointment_id=15, salutation=Dr., gender=Female, fname=Dana,"
                + " lname=Demo, dob=1990-5-17, home_phone=555-010-0199, work_phone=555-010-0111,"
                + " email=demo@example.com, notify=Yes, notify_name=Jo Demo, notify_phone=555-010-0122,"
                + " notify_email=jo@example.com, notify_relation=Sister, primary_name=Sam Demo, primary_dob=1960-1-2,"
                + " primary_realtion=Spouce, primary_other=Husband, primary_id=S-77, primary_company=Acme Dental,"
                + " primary_policy=Gold, primary_sector=North, primary_familiar=Yes, secondary_name=Lee Demo,"
                + " secondary_realtion=Self, secondary_familiar=, question1=yes, question2=no, question3=no,"
                + " question4=yes, question5=no, question6=yes, question7=no, question8=no, question9=yes,"
                + " question10=yes, question11=no, question12=no, question13=yes, question14=no, question15=no,"
                + " question16=, initial=DD, dt=1-6-2026");
        assertEquals("yes", appointment15().getString("isMedicalSubmitted"));
    }

    @Test
    public void acknowledgementIsStoredForTheAppointment() throws Exception {
        PreScreeningChecklist checklist = checklist();
        click(checklist, R.id.ll_ack);
        AcknowledgementForm1 first = next(checklist, AcknowledgementForm1.class);
        // The initials D1 to D11, spread over three pages, are expected back as question1 to
        // question11.
        initials(first, 1, 4);
        click(first, R.id.btnNext);
        AcknowledgemenForm2_two second = next(first, AcknowledgemenForm2_two.class);
        initials(second, 5, 8);
        click(second, R.id.btnNext);
        AcknowledgementForm3 third = next(second, AcknowledgementForm3.class);
        initials(third, 9, 11);
        click(third, R.id.btnNext);
        press(waitForDialog());
        assertEquals("Submitted", text(next(third, PreScreeningChecklist.class), R.id.tv_ack_status));
        JSONObject form = stored("patient_acknowledge_form");
        for (int i = 1; i <= 11; i++) {
            assertEquals("D" + i, form.getString("question" + i));
        }
        assertEquals("15", form.getString("appointment_id"));
        assertEquals("yes", appointment15().getString("isAckSubmitted"));
    }

    @Test
    public void covidQuestionnaireFromHomeIsStored() throws Exception {
        MainActivity home = home();
        click(home, R.id.tv_covid);
        Questionary1 first = next(home, Questionary1.class);
        type(first, R.id.et_patient_age, "41");
        click(first, R.id.btn_next);
        Questionary2 second = next(first, Questionary2.class);
        pick(second, "radio2_no", "radio3_yes", "radio4_no", "radio5_no", "radio6_yes");
        click(second, R.id.btnNext);
        Questionary3 third = next(second, Questionary3.class);
        pick(third, "radio7_yes", "radio8_no", "radio9_no");
        click(third, R.id.btn_submit);
        press(waitForDialog());
        // After the questionnaire from home, next() returns a new MainActivity that stays open.
        assertFalse(next(third, MainActivity.class).isFinishing());
        assertHolds(stored("user_screening_form"), "name=Demo, age=41, phone=555-010-0199, email=demo@example.com,"
                + " other=, answered=Patient, question1=No, question2=Yes, question3=No, question4=No,"
                + " question5=Yes, question6=Yes, question7=No, question8=No");
    }

    @Test
    public void aYesNoPairKeepsOneAnswerAnUnansweredOneIsSentEmptyAndCorrectionsReachTheRequest() throws Exception {
        logIn();
        Questionary1 first = open(Questionary1.class);
        type(first, R.id.et_patient_age, "41");
        click(first, R.id.btn_next);
        Questionary2 second = next(first, Questionary2.class);
        // Only radio3_yes is picked on this first pass, and the test then backs out of both pages.
        pick(second, "radio3_yes");
        click(second, R.id.btnNext);
        // Backing out of page 3 and page 2 returns to the first page, which keeps its typed
        // fields.
        click(next(second, Questionary3.class), R.id.ll_back);
        click(second, R.id.ll_back);
        // The corrected age of 42 must reach the request instead of the 41 sent forward first.
        type(first, R.id.et_patient_age, "42");
        click(first, R.id.btn_next);
        second = next(first, Questionary2.class);
        // Tapping yes and then no leaves only no checked, which is stored as question1=No.
        pick(second, "radio2_yes", "radio2_no");
        assertFalse(((RadioButton) second.findViewById(R.id.radio2_yes)).isChecked());
        click(second, R.id.btnNext);
        Questionary3 third = next(second, Questionary3.class);
        // Likewise radio7 ends at yes, which is stored as question6=Yes.
        pick(third, "radio7_no", "radio7_yes");
        assertFalse(((RadioButton) third.findViewById(R.id.radio7_no)).isChecked());
        click(third, R.id.btn_submit);
        waitForDialog();
        // Every question not picked on the final pass goes empty, including question2, which was
        // picked only on the first page 2 that was backed out of.
        assertHolds(stored("user_screening_form"), "age=42, question1=No, question2=, question3=, question4=,"
                + " question5=, question6=Yes, question7=, question8=");
    }

    @Test
    public void requiredBlanksShowTheirErrors() throws Exception {
        logIn();
        Questionary1 covid = open(Questionary1.class);
        // The empty age fails first, and the name field is prefilled, so the test clears it to
        // reach that field's own error.
        click(covid, R.id.btn_next);
        assertEquals("Can't be blank", error(covid, R.id.et_patient_age));
        type(covid, R.id.et_patient_name, "");
        click(covid, R.id.btn_next);
        assertEquals("Can't be blank", error(covid, R.id.et_patient_name));
        type(covid, R.id.et_patient_name, "Dana");
        type(covid, R.id.et_patient_age, "41");
        type(covid, R.id.et_patient_phn, "");
        click(covid, R.id.btn_next);
        assertEquals("Can't be blank", error(covid, R.id.et_patient_phn));
        // No page is launched while a required field is blank.
        assertNull(shadowOf(covid).getNextStartedActivity());

        MedicalDentalHistoryForm1 history = open(MedicalDentalHistoryForm1.class);
        // First name and home phone start filled, so each is cleared to trigger its error.
        type(history, R.id.et_firstName, "");
        click(history, R.id.btnNext);
        assertEquals("Can't be blank", error(history, R.id.et_firstName));
        type(history, R.id.et_firstName, "Dana");
        type(history, R.id.et_homphone, "");
        click(history, R.id.btnNext);
        assertEquals("Can't be blank", error(history, R.id.et_homphone));
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    /** Opens the checklist with the state UpcomingListDetals leaves for the approved appointment 15. */
    private PreScreeningChecklist checklist() throws Exception {
        logIn();
        // commit() writes synchronously, so the checklist opened next reads these values.
        RuntimeEnvironment.getApplication().getSharedPreferences("DENTALAPP", 0).edit()
                .putString("APPOINTID", "15").putString("NEWUSER", "no").commit();
        return open(PreScreeningChecklist.class);
    }

    /** Taps the named radio buttons of a yes/no page in turn. */
    private static void pick(Activity page, String... buttons) {
        for (String button : buttons) {
            // getIdentifier looks the name up among the app's id resources and returns 0 when no
            // id has that name.
            click(page, page.getResources().getIdentifier(button, "id", page.getPackageName()));
        }
    }

    private static void initials(Activity page, int from, int to) {
        for (int i = from; i <= to; i++) {
            // Field et_initialN gets the text DN, so stored questionN must equal DN.
            type(page, page.getResources().getIdentifier("et_initial" + i, "id", page.getPackageName()), "D" + i);
        }
    }

    /** Sets a date through the page's DatePickerFragment, as a person does in its dialog. */
    private static void pickDate(AppCompatActivity page, int field, int year, int month, int day) {
        // Tapping the field shows the picker fragment tagged Date Picker, and idle() runs what the
        // OK click queued on the main looper before the caller moves on.
        click(page, field);
        DatePickerDialog dialog = (DatePickerDialog) ((DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag("Date Picker")).getDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject stored(String actiontype) throws Exception {
        JSONObject found = null;
        // All forms share one stored list, so the last record with a matching actiontype is the
        // one checked.
        for (JSONObject form : server.stored("form")) {
            if (form.getString("actiontype").equals(actiontype)) found = form;
        }
        assertTrue("no " + actiontype, found != null);
        return found;
    }

    private JSONObject appointment15() throws Exception {
        for (JSONObject appointment : server.stored("appointment")) {
            if (appointment.getString("id").equals("15")) return appointment;
        }
        // No record with id 15 gives null, and the callers' getString then fails.
        return null;
    }

    /** Checks "key=value" pairs, separated by ", ", against a stored form. */
    private static void assertHolds(JSONObject form, String fields) {
        // Pairs are split on ", ", so an expected value must not contain that sequence.
        for (String field : fields.split(", ")) {
            // A limit of 2 keeps any further "=" inside the value.
            String[] pair = field.split("=", 2);
            // optString with a null default gives null for a missing key, so even an empty
            // expected value fails when the field was not sent at all.
            assertEquals(pair[0], pair[1], form.optString(pair[0], null));
        }
    }
}
