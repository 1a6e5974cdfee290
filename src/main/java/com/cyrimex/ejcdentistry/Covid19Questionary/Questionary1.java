/*
 * Collects the details of the person being screened and who is answering, prefilled from the saved
 * user profile, and checks that name, age and phone are filled before moving on. On Next, with a
 * network connection, it writes the values to the "DENTALAPP" preferences and opens the next
 * questionnaire page; later pages read them back from the same file. The activity keeps the two
 * radio buttons mutually exclusive itself through onCheckedChanged, which also records the choice
 * in radio1.
 */
package com.cyrimex.ejcdentistry.Covid19Questionary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.PatientScreeningForm.PatientScreeningForm2;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * First screening page: takes the patient's details and who is answering, and stores them in
 * "DENTALAPP" preferences for Questionary3 (or PatientScreeningForm3) to send.
 */
public class Questionary1 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * ll_total is the page container; tapping it hides the soft keyboard.
     */
    LinearLayout ll_back,ll_total;
    Button btn_next;
    ShareP shareP;
    SharedPreferences sharedPreferences;

    EditText et_patient_name,et_patient_email,et_patient_others;
    EditText et_patient_age,et_patient_phn;

    RadioButton rb_patient,rb_others;
    /**
     * Records who is filling in the form, "Patient" or "Other"; it is stored under RADIO1 and
     * later sent as the answered field.
     */
    String radio1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionary1);

        // All three questionnaire pages share this file and its keys.
        sharedPreferences=getSharedPreferences("DENTALAPP",MODE_PRIVATE);
        shareP=new ShareP(this);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        btn_next=(Button)findViewById(R.id.btn_next);

        et_patient_name=(EditText)findViewById(R.id.et_patient_name);
        et_patient_age=(EditText)findViewById(R.id.et_patient_age);
        et_patient_phn=(EditText)findViewById(R.id.et_patient_phn);
        et_patient_email=(EditText)findViewById(R.id.et_patient_email);
        et_patient_others=(EditText)findViewById(R.id.et_patient_others);

        ll_total=(LinearLayout)findViewById(R.id.ll_total);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Prefills from the logged-in user's saved profile; age and the others field start empty.
        et_patient_name.setText(shareP.getFirstName());
        et_patient_phn.setText(shareP.getPhoneNumber());
        et_patient_email.setText(shareP.getEmail());

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Fields are checked in the order name, age, phone, and only the first blank one
                // gets an error per tap; email and the others field may be left blank.
                if(et_patient_name.getText().toString().equals("")){
                    et_patient_name.setError("Can't be blank");
                }else if(et_patient_age.getText().toString().equals("")){
                    et_patient_age.setError("Can't be blank");
                }else if(et_patient_phn.getText().toString().equals("")){
                    et_patient_phn.setError("Can't be blank");
                }else {
                    // When no connection is found, the tap has no visible effect and nothing is
                    // saved.
                    if (ConnectionActivity.isNetConnected(Questionary1.this) == true) {

                        // Started from PreScreeningChecklist with PATIENTSCREENING, this page is
                        // the patient screening form's first page and goes on to its second.
                        Intent intent = new Intent(Questionary1.this,
                                getIntent().getBooleanExtra("PATIENTSCREENING", false)
                                        ? PatientScreeningForm2.class : Questionary2.class);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("PNAME", et_patient_name.getText().toString());
                        editor.putString("PAGE", et_patient_age.getText().toString());
                        editor.putString("PPHONE", et_patient_phn.getText().toString());
                        editor.putString("PEMAIL", et_patient_email.getText().toString());
                        editor.putString("POTHER", et_patient_others.getText().toString());
                        // Keys are short codes; PAGE holds the age, not a page number, and
                        // Questionary3 sends each key under its own JSON name.
                        editor.putString("RADIO1", radio1);

                        // commit writes synchronously, so the values are stored before the next
                        // page starts and reads them.
                        editor.commit();

                        startActivity(intent);

                    }
                }

            }
        });

        ll_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard when the user taps outside the fields.
                closeKeyBoard();
            }
        });

        rb_patient=(RadioButton) findViewById(R.id.radio_patient);
        rb_others=(RadioButton) findViewById(R.id.radio_other);

        rb_patient.setOnCheckedChangeListener(this);
        rb_others.setOnCheckedChangeListener(this);

        // The listeners are attached first, so this call already runs onCheckedChanged and sets
        // radio1; the next line sets the same value directly.
        rb_patient.setChecked(true);

        radio1="Patient";
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern_customer = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher_customer = pattern_customer.matcher(email);
        return matcher_customer.matches();
    }

    private void closeKeyBoard() {
        // Hiding the keyboard needs a focused view's window token, so nothing happens when no view
        // has focus.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Unchecking the other button below fires this listener again with isChecked false, which
        // this check ignores, so the calls do not loop.
        if (isChecked) {

            if (compoundButton.getId() == R.id.radio_patient) {
                rb_others.setChecked(false);
                radio1="Patient";
            }

            if (compoundButton.getId() == R.id.radio_other) {
                rb_patient.setChecked(false);
                radio1="Other";
            }

        }

    }


}
