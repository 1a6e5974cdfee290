/*
 * Collects a second subscriber's details: name, a date of birth chosen with a date picker,
 * relationship, subscriber ID, company, policy plan and division, plus two radio answers. The
 * answers are held in the views and in the relation and plandetails fields until Next or Skip
 * copies them into the "DENTALAPP" preferences under 2-suffixed keys and opens
 * MedicalDentalHistoryForm5. Skip also finishes this screen, and Next does not. The back bar
 * closes the screen, and a tap on the outer layout hides the keyboard.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.Fragment.DatePickerFragment;
import com.cyrimex.ejcdentistry.R;

import java.util.Calendar;

public class MedicalDentalHistoryForm4 extends AppCompatActivity {

    RadioGroup radiogrprelation, radiogrpplandetails;
    /**
     * Both stay empty strings until a radio button is checked, so an unanswered question is saved
     * as "".
     */
    String relation = "";
    String plandetails = "";
    String ansType13 = "";

    String ansType14 = "";
    String ansType15 = "";

    Button btn_next;
    LinearLayout ll_back, ll_full;


    EditText et_subscribename1, et_relationship, et_subscriberid, et_insurancecompany, et_policyplan, et_Division;
    /**
     * et_dob is only a TextView; in this class only the ondate callback sets its text.
     */
    TextView et_dob;

    RadioButton q11_yes, q11_no, q12_yes, q12_no, q13_yes, q13_no, q14_yes, q14_no, q15_yes, q15_no;
    SharedPreferences sharedPreferences_med_history;
    Button btnskip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dental_history_form4);

        // The shared "DENTALAPP" file also holds the previous screen's 1-suffixed keys, which the
        // 2-suffixed keys written here leave untouched.
        sharedPreferences_med_history = getSharedPreferences("DENTALAPP", Context.MODE_PRIVATE);
        ll_back = findViewById(R.id.ll_back);
        btn_next = findViewById(R.id.btnNext);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnskip = (Button) findViewById(R.id.btnskip);
        ll_full = findViewById(R.id.ll_full);

        et_subscribename1 = (EditText) findViewById(R.id.et_subscribename1);
        et_dob = (TextView) findViewById(R.id.et_dob);
        et_relationship = (EditText) findViewById(R.id.et_relationship);
        et_subscriberid = (EditText) findViewById(R.id.et_subscriberid);
        et_insurancecompany = (EditText) findViewById(R.id.et_insurancecompany);
        et_policyplan = (EditText) findViewById(R.id.et_policyplan);
        et_Division = (EditText) findViewById(R.id.et_Division);


        radiogrprelation = findViewById(R.id.radiogrprelation);
        radiogrpplandetails = findViewById(R.id.radiogrpplandetails);

        // Turns the checked id into "Self", "Spouce" or "Other". Any other id leaves relation
        // unchanged.
        radiogrprelation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_self:
                        relation = "Self";
                        break;
                    case R.id.radio_spouce:
                        relation = "Spouce";
                        break;
                    case R.id.radio_other:
                        relation = "Other";
                        break;
                }
            }

        });

        // radio_yes sets "Yes" and radio_no sets "No"; any other id keeps the previous value.
        radiogrpplandetails.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_yes:
                        plandetails = "Yes";
                        break;
                    case R.id.radio_no:
                        plandetails = "No";
                        break;

                }
            }

        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MedicalDentalHistoryForm4.this, MedicalDentalHistoryForm5.class);
                // The keys mirror the first subscriber screen's with a 2 suffix, so this screen
                // cannot overwrite the first subscriber's answers. commit() writes synchronously
                // and its result is ignored.
                SharedPreferences.Editor edit = sharedPreferences_med_history.edit();
                edit.putString("SUBNAME2", et_subscribename1.getText().toString());
                edit.putString("DOB2", et_dob.getText().toString());
                edit.putString("RELATIONSHIP2", et_relationship.getText().toString());
                edit.putString("SUBSCRIBERID2", et_subscriberid.getText().toString());
                edit.putString("COMPANYNAME2", et_insurancecompany.getText().toString());
                edit.putString("POLICYPLAN2", et_policyplan.getText().toString());
                edit.putString("DIVISION2", et_Division.getText().toString());
                edit.putString("RADIORELATION2", relation);
                edit.putString("FAMILIAR2", plandetails);
                edit.commit();

                // This screen is left on the back stack, so pressing back from
                // MedicalDentalHistoryForm5 shows it again with its entries intact.
                startActivity(intent);
            }
        });


        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

        btnskip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MedicalDentalHistoryForm4.this, MedicalDentalHistoryForm5.class);
                // Skip writes the same nine keys as Next; fields left blank are stored as empty
                // strings, which overwrites any earlier value for those keys.
                SharedPreferences.Editor edit = sharedPreferences_med_history.edit();
                edit.putString("SUBNAME2", et_subscribename1.getText().toString());
                edit.putString("DOB2", et_dob.getText().toString());
                edit.putString("RELATIONSHIP2", et_relationship.getText().toString());
                edit.putString("SUBSCRIBERID2", et_subscriberid.getText().toString());
                edit.putString("COMPANYNAME2", et_insurancecompany.getText().toString());
                edit.putString("POLICYPLAN2", et_policyplan.getText().toString());
                edit.putString("DIVISION2", et_Division.getText().toString());
                edit.putString("RADIORELATION2", relation);
                edit.putString("FAMILIAR2", plandetails);
                edit.commit();


                startActivity(intent);
                // Finishing here is the only difference from Next: pressing back from
                // MedicalDentalHistoryForm5 goes past this screen.
                finish();
            }
        });

        // A tap on the date text opens the picker; nothing else in this class fills et_dob.
        et_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    private void closeKeyBoard() {
        // A null focus means there is no window token to hide the keyboard from, so the call is
        // skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showDatePicker() {

        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        // The arguments carry the current year, the zero-based month from Calendar.MONTH and the
        // day of month as the dialog's starting date.
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // The fragment is shown under the tag "Date Picker"; the chosen date returns through
        // ondate.
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Receives the picked date. The picker's month is zero-based, hence the +1 below.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // Formats the date as year-month-day without padding: monthOfYear 8 and dayOfMonth 3
            // give "<year>-9-3". Next or Skip saves this text as DOB2.
            et_dob.setText(String.valueOf(year) + "-"
                    + String.valueOf(monthOfYear + 1) + "-"
                    + String.valueOf(dayOfMonth));
        }
    };


}
