/*
 * First page of the medical and dental history form, collecting the patient's title, name, phones,
 * email, date of birth and a gender or category choice. It pre-fills first name, phone and email
 * from ShareP. Two group listeners keep the radio choices in string fields, and a date-picker
 * dialog fills the date text. On Next it requires first name and home phone. Then, only while a
 * network is connected, it commits all values to the DENTALAPP preferences under P-prefixed keys
 * and opens MedicalDentalHistoryForm2.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

import android.app.DatePickerDialog;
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
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.Calendar;

public class MedicalDentalHistoryForm1 extends AppCompatActivity {
    LinearLayout ll_back, ll_full;
    Button btn_next;
    TextView tv_dob;
    EditText et_firstName, et_homphone, et_email, et_lastname, et_workphone;
    RadioGroup radiogrp1, radiogrpGender;
    RadioButton radio_mr, radio_mrr, radio_miss, radio_dr, radio_male, radio_female, radio_adult, radio_child;
    /**
     * These start empty; onCreate sets title and gender to their defaults right away.
     */
    String patient_title = "", gender = "", ansType3 = "", ansType4 = "", ansType5 = "";
    SharedPreferences sharedPreferences_med_history;
    private ShareP shareP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dental_history_form1);
        // Opens the ShareP preferences file, which is separate from the DENTALAPP file below.
        // ShareP supplies the pre-filled fields, and DENTALAPP receives this page's answers.
        shareP = new ShareP(MedicalDentalHistoryForm1.this);
        sharedPreferences_med_history = getSharedPreferences("DENTALAPP", MODE_PRIVATE);
        ll_back = findViewById(R.id.ll_back);
        ll_full = findViewById(R.id.ll_full);
        btn_next = findViewById(R.id.btnNext);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radio_mr = findViewById(R.id.radio_mr);
        radio_mrr = findViewById(R.id.radio_mrr);
        radio_miss = findViewById(R.id.radio_miss);
        radio_dr = findViewById(R.id.radio_dr);
        radio_male = findViewById(R.id.radio_male);
        radio_female = findViewById(R.id.radio_female);
        radio_adult = findViewById(R.id.radio_adult);
        radio_child = findViewById(R.id.radio_child);
        et_firstName = findViewById(R.id.et_firstName);
        et_homphone = findViewById(R.id.et_homphone);
        tv_dob = findViewById(R.id.tv_dob);
        et_email = findViewById(R.id.et_email);
        radiogrp1 = findViewById(R.id.radiogrp1);
        radiogrpGender = findViewById(R.id.radiogrp_gender);
        et_lastname = findViewById(R.id.et_lastname);
        et_workphone = findViewById(R.id.et_workphone);

        // The defaults are checked before the group listeners are attached, so no callback fires
        // and the matching strings are set by hand. Checking the radios alone would leave both
        // fields empty.
        radio_mr.setChecked(true);
        patient_title = "Mr.";
        radio_male.setChecked(true);
        gender = "Male";


        // Each getter returns "" when nothing was stored, which leaves the box blank.
        et_firstName.setText(shareP.getFirstName());
        et_homphone.setText(shareP.getPhoneNumber());
        et_email.setText(shareP.getEmail());

        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        radiogrp1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the newly checked button id to the title text; an id that is not listed
                // leaves the previous title unchanged.
                switch (i) {
                    case R.id.radio_mr:
                        patient_title = "Mr.";
                        break;

                    case R.id.radio_mrr:
                        patient_title = "Mrs.";
                        break;

                    case R.id.radio_miss:
                        patient_title = "Miss.";
                        break;

                    case R.id.radio_ms:
                        patient_title = "MS.";
                        break;

                    case R.id.radio_dr:
                        patient_title = "Dr.";
                        break;

                    default:
                        break;
                }
            }
        });


        radiogrpGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The switch also maps the adult and child ids, so gender can end up holding Adult
                // or Child instead of Male or Female.
                switch (i) {
                    case R.id.radio_male:
                        gender = "Male";
                        break;

                    case R.id.radio_female:
                        gender = "Female";
                        break;

                    case R.id.radio_adult:
                        gender = "Adult";
                        break;

                    case R.id.radio_child:
                        gender = "Child";
                        break;

                    default:
                        break;
                }
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first empty field, so only one error
                // shows per tap. Last name, work phone, email and birth date may stay blank.
                if (et_firstName.getText().toString().equals("")) {
                    et_firstName.setError("Can't be blank");
                }else if (et_homphone.getText().toString().equals("")) {
                    et_homphone.setError("Can't be blank");
                }else {


                    // When neither Wi-Fi nor mobile data is connected, the tap does nothing
                    // further and nothing is saved.
                    if (ConnectionActivity.isNetConnected(MedicalDentalHistoryForm1.this)) {
                        Intent intent = new Intent(MedicalDentalHistoryForm1.this, MedicalDentalHistoryForm2.class);
                        SharedPreferences.Editor editor = sharedPreferences_med_history.edit();
                        editor.putString("PFNAME", et_firstName.getText().toString());
                        editor.putString("PLNAME", et_lastname.getText().toString());
                        editor.putString("PHOMEPHONE", et_homphone.getText().toString());
                        editor.putString("PWORKPHONE", et_workphone.getText().toString());
                        editor.putString("PEMAIL", et_email.getText().toString());
                        // Stores whatever text the date field currently shows.
                        editor.putString("PDOB", tv_dob.getText().toString());
                        editor.putString("PTITLE", patient_title);
                        editor.putString("PGENDER", gender);

                        // Committed synchronously before the next page opens. This activity stays
                        // on the back stack, so pressing back returns to the filled form.
                        editor.commit();
                        startActivity(intent);
                    }
                }


            }
        });


        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyBoard();
            }
        });

    }
    /**
     * Builds the picker fragment with today's year, month and day in its arguments, then hands it
     * ondate as the callback before showing it.
     */
    private void showDatePicker(){


        DatePickerFragment datePickerFragment=new DatePickerFragment();
        Calendar calendar=Calendar.getInstance();

        Bundle args=new Bundle();
        args.putInt("year",calendar.get(Calendar.YEAR));
        args.putInt("month",calendar.get(Calendar.MONTH));
        args.putInt("day",calendar.get(Calendar.DAY_OF_MONTH));
        datePickerFragment.setArguments(args);

        datePickerFragment.setCallBack(ondate);
        datePickerFragment.show(getSupportFragmentManager(),"Date Picker");

    }

    DatePickerDialog.OnDateSetListener ondate =new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

            // The month is zero-based, hence the +1, and no part is zero-padded. So month index 2
            // with day 7 gives text ending in -3-7.
            tv_dob.setText(String.valueOf(year)+"-"+ String.valueOf(month+1)+"-"+ String.valueOf(dayOfMonth));
        }
    };

    private boolean isValidMobile(String phone) {
        return phone.length() >= 6 && phone.length() <= 10;
    }

    private void closeKeyBoard() {
        // Hides the soft keyboard only when a view has focus, using that view's window token.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
