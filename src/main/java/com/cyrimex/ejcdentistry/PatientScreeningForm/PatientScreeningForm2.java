/*
 * Second page of the screening questionnaire: collects Yes/No answers to five questions and stores
 * them in the "DENTALAPP" preferences under RADIO2 to RADIO6, then opens PatientScreeningForm3,
 * which reads them back and sends them. Each question has a yes and a no button that this activity
 * keeps mutually exclusive itself in onCheckedChanged, recording the choice in a String field.
 */
package com.cyrimex.ejcdentistry.PatientScreeningForm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class PatientScreeningForm2 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_back;
    Button btn_next;
    RadioButton radio2_yes,radio2_no,radio3_yes,radio3_no,radio4_yes,radio4_no,radio5_yes,radio5_no,radio6_yes,radio6_no;

    /**
     * One answer per question: "Yes", "No", or "" if never chosen; nothing here blocks Next, so ""
     * is what gets stored for an unanswered question.
     */
    String radio2="",radio3="",radio4="",radio5="",radio6="";
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_screening_form2);

        // Same file and mode that PatientScreeningForm3 opens, which is how the answers reach it.
        sharedPreferences = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_next=(Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this page without saving; answers are written only when Next is pressed.
                finish();
            }
        });

        radio2_yes =(RadioButton) findViewById(R.id.radio2_yes);
        radio2_no =(RadioButton) findViewById(R.id.radio2_no);
        radio3_yes =(RadioButton) findViewById(R.id.radio3_yes);
        radio3_no =(RadioButton) findViewById(R.id.radio3_no);
        radio4_yes =(RadioButton) findViewById(R.id.radio4_yes);
        radio4_no =(RadioButton) findViewById(R.id.radio4_no);
        radio5_yes =(RadioButton) findViewById(R.id.radio5_yes);
        radio5_no =(RadioButton) findViewById(R.id.radio5_no);
        radio6_yes =(RadioButton) findViewById(R.id.radio6_yes);
        radio6_no =(RadioButton) findViewById(R.id.radio6_no);

        // All ten buttons share one listener, which tells them apart by view id.
        radio2_yes.setOnCheckedChangeListener(this);
        radio2_no.setOnCheckedChangeListener(this);
        radio3_yes.setOnCheckedChangeListener(this);
        radio3_no.setOnCheckedChangeListener(this);
        radio4_yes.setOnCheckedChangeListener(this);
        radio4_no.setOnCheckedChangeListener(this);
        radio5_yes.setOnCheckedChangeListener(this);
        radio5_no.setOnCheckedChangeListener(this);
        radio6_yes.setOnCheckedChangeListener(this);
        radio6_no.setOnCheckedChangeListener(this);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(PatientScreeningForm2.this,PatientScreeningForm3.class);
                // Keys are shifted one against the server fields: PatientScreeningForm3 sends
                // RADIO2 as question1 and so on, up to RADIO6 as question5.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("RADIO2", radio2);
                editor.putString("RADIO3", radio3);
                editor.putString("RADIO4", radio4);
                editor.putString("RADIO5", radio5);
                editor.putString("RADIO6", radio6);
                // commit() writes synchronously, so the values are stored before the next screen
                // reads them.
                editor.commit();
                startActivity(i);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Unchecking fires this listener too; ignoring isChecked == false keeps the
        // setChecked(false) calls below from re-entering and changing the answer. Example: tapping
        // radio3_no while radio3_yes is on unchecks radio3_yes, whose callback is ignored, and
        // leaves radio3 as "No".
        if (isChecked) {

            if (buttonView.getId() == R.id.radio2_yes) {
                radio2_no.setChecked(false);
                radio2 = "Yes";
            }
            if (buttonView.getId() == R.id.radio2_no) {
                radio2_yes.setChecked(false);
                radio2 = "No";
            }
            if (buttonView.getId() == R.id.radio3_yes) {
                radio3_no.setChecked(false);
                radio3 = "Yes";
            }
            if (buttonView.getId() == R.id.radio3_no) {
                radio3_yes.setChecked(false);
                radio3 = "No";
            }
            if (buttonView.getId() == R.id.radio4_yes) {
                radio4_no.setChecked(false);
                radio4 = "Yes";
            }
            if (buttonView.getId() == R.id.radio4_no) {
                radio4_yes.setChecked(false);
                radio4 = "No";
            }
            if (buttonView.getId() == R.id.radio5_yes) {
                radio5_no.setChecked(false);
                radio5 = "Yes";
            }
            if (buttonView.getId() == R.id.radio5_no) {
                radio5_yes.setChecked(false);
                radio5 = "No";
            }
            if (buttonView.getId() == R.id.radio6_yes) {
                radio6_no.setChecked(false);
                radio6 = "Yes";
            }
            if (buttonView.getId() == R.id.radio6_no) {
                radio6_yes.setChecked(false);
                radio6 = "No";
            }

        }
    }
}
