package com.cyrimex.ejcdentistry.PatientScreeningForm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.Activity.PreScreening;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary1;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.medical_dental_history.MedicalDentalHistoryForm1;
import com.cyrimex.ejcdentistry.patient_acknowledgement_form.AcknowledgementForm1;

/**
 * The three pre-screening forms of one appointment. Each row opens its form's first page and shows
 * whether the form is submitted, from the "yes"/"no" values UpcomingListDetals keeps in ShareP;
 * each form sets its own to "yes" when the server accepts it.
 * The forms read the appointment id from "DENTALAPP", where UpcomingListDetals also put it.
 */
public class PreScreeningChecklist extends AppCompatActivity {

    LinearLayout ll_back, ll_screening, ll_dental, ll_ack;
    TextView tv_screening_status, tv_dental_status, tv_ack_status;
    Button done;
    ShareP shareP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_screening_checklist);
        shareP = new ShareP(this);
        ll_back = findViewById(R.id.ll_back);
        ll_screening = findViewById(R.id.ll_screening);
        ll_dental = findViewById(R.id.ll_dental);
        ll_ack = findViewById(R.id.ll_ack);
        tv_screening_status = findViewById(R.id.tv_screening_status);
        tv_dental_status = findViewById(R.id.tv_dental_status);
        tv_ack_status = findViewById(R.id.tv_ack_status);
        done = findViewById(R.id.btn_done);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Questionary1 is the screening form's first page; the extra sends it on to
                // PatientScreeningForm2.
                Intent intent = new Intent(PreScreeningChecklist.this, Questionary1.class);
                intent.putExtra("PATIENTSCREENING", true);
                startActivity(intent);
            }
        });
        ll_dental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PreScreeningChecklist.this, MedicalDentalHistoryForm1.class));
            }
        });
        ll_ack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PreScreeningChecklist.this, AcknowledgementForm1.class));
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PreScreeningChecklist.this, PreScreening.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_screening_status.setText(status(shareP.GetScreeningForm()));
        tv_dental_status.setText(status(shareP.GetdentalHistory()));
        tv_ack_status.setText(status(shareP.GetackForm()));
    }

    private String status(String submitted) {
        return submitted.equals("yes") ? "Submitted" : "Not submitted";
    }
}
