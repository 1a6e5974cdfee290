/*
 * Collects yes/no answers to seven questions, each shown as a pair of radio buttons, and saves
 * them to the "DENTALAPP" preferences before opening MedicalDentalform8. onCreate binds the
 * fourteen buttons and sends every check change to onCheckedChanged. That method keeps each pair
 * mutually exclusive and stores the chosen answer in one of the fields q1_val to q7_val. The Next
 * button copies those seven fields into preference keys f5_qus10 to f5_qus16 and then starts the
 * next screen. The back bar finishes this activity, and a tap on the background hides the
 * keyboard.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class Medicalanddentalform7 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_back;
    Button btn_next;
    RadioButton rb_one_y, rb_one_n, rb_two_y, rb_two_n, rb_three_y, rb_three_n, rb_four_y, rb_four_n,
            rb_five_y, rb_five_n, rb_six_y, rb_six_n, rb_seven_y, rb_seven_n;
    LinearLayout ll_full;
    /**
     * One answer per question: "yes", "no", or null while the question is unanswered. q1_val
     * belongs to the qus10 buttons, so the numbering is offset by nine, and q7_val belongs to
     * qus16.
     */
    String q1_val, q2_val, q3_val, q4_val, q5_val, q6_val, q7_val;
    SharedPreferences sharedPreferences_med_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicalanddentalform7);

        // This is the same preferences file the acknowledgement screens use, so answers saved here
        // sit beside the rest of the patient's form data.
        sharedPreferences_med_history = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        btn_next = (Button)findViewById(R.id.btnNext);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_full = (LinearLayout)findViewById(R.id.ll_full);

        rb_one_y = (RadioButton) findViewById(R.id.qus10Y);
        rb_one_n = (RadioButton) findViewById(R.id.qus10N);
        rb_two_y = (RadioButton) findViewById(R.id.qus11Y);
        rb_two_n = (RadioButton) findViewById(R.id.qus11N);
        rb_three_y = (RadioButton) findViewById(R.id.qus12Y);
        rb_three_n = (RadioButton) findViewById(R.id.qus12N);
        rb_four_y = (RadioButton) findViewById(R.id.qus13Y);
        rb_four_n = (RadioButton) findViewById(R.id.qus13N);
        rb_five_y = (RadioButton) findViewById(R.id.qus14Y);
        rb_five_n = (RadioButton) findViewById(R.id.qus14N);
        rb_six_y = (RadioButton) findViewById(R.id.qus15Y);
        rb_six_n = (RadioButton) findViewById(R.id.qus15N);
        rb_seven_y = (RadioButton) findViewById(R.id.qus16Y);
        rb_seven_n = (RadioButton) findViewById(R.id.qus16N);

        // Every button, yes and no alike, reports to this activity, and onCheckedChanged tells
        // them apart by view id.
        rb_one_y.setOnCheckedChangeListener(this);
        rb_one_n.setOnCheckedChangeListener(this);
        rb_two_y.setOnCheckedChangeListener(this);
        rb_two_n.setOnCheckedChangeListener(this);
        rb_three_y.setOnCheckedChangeListener(this);
        rb_three_n.setOnCheckedChangeListener(this);
        rb_four_y.setOnCheckedChangeListener(this);
        rb_four_n.setOnCheckedChangeListener(this);
        rb_five_y.setOnCheckedChangeListener(this);
        rb_five_n.setOnCheckedChangeListener(this);
        rb_six_y.setOnCheckedChangeListener(this);
        rb_six_n.setOnCheckedChangeListener(this);
        rb_seven_y.setOnCheckedChangeListener(this);
        rb_seven_n.setOnCheckedChangeListener(this);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent = new Intent(Medicalanddentalform7.this,MedicalDentalform8.class);

                // A question never answered leaves its field null, and putString with a null value
                // removes that key. As a result, an answer saved for it on an earlier pass is
                // dropped rather than kept.
                SharedPreferences.Editor editor = sharedPreferences_med_history.edit();
                editor.putString("f5_qus10",q1_val);
                editor.putString("f5_qus11",q2_val);
                editor.putString("f5_qus12",q3_val);
                editor.putString("f5_qus13",q4_val);
                editor.putString("f5_qus14",q5_val);
                editor.putString("f5_qus15",q6_val);
                editor.putString("f5_qus16",q7_val);
                // commit writes synchronously, so the answers are saved before MedicalDentalform8
                // starts.
                editor.commit();

                startActivity(intent);
            }
        });

        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is dismissed by tapping anywhere on the blank page area.
                closeKeyBoard();
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of whichever view holds focus. With no
     * focused view there is no token, and nothing happens.
     */
    private void closeKeyBoard()
    {
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the newly checked button is acted on. Unchecking the sibling fires this listener
        // again with b false, which falls through every block, so there is no loop. Example: with
        // qus12N checked, tapping qus12Y calls rb_three_n.setChecked(false), which re-enters here
        // and does nothing, and then sets q3_val to "yes".
        if (b) {
            if (compoundButton.getId() == R.id.qus10Y) {
                rb_one_n.setChecked(false);
                  q1_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus10N) {
                rb_one_y.setChecked(false);
                 q1_val = "no";
            }
        }

        if (b) {
            if (compoundButton.getId() == R.id.qus11Y) {
                rb_two_n.setChecked(false);
                  q2_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus11N) {
                rb_two_y.setChecked(false);
                 q2_val = "no";
            }
        }

        if (b) {
            if (compoundButton.getId() == R.id.qus12Y) {
                rb_three_n.setChecked(false);
                  q3_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus12N) {
                rb_three_y.setChecked(false);
                 q3_val = "no";
            }
        }

        if (b) {
            if (compoundButton.getId() == R.id.qus13Y) {
                rb_four_n.setChecked(false);
                  q4_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus13N) {
                rb_four_y.setChecked(false);
                 q4_val = "no";
            }
        }

        if (b) {
            if (compoundButton.getId() == R.id.qus14Y) {
                rb_five_n.setChecked(false);
                  q5_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus14N) {
                rb_five_y.setChecked(false);
                 q5_val = "no";
            }
        }


        if (b) {
            if (compoundButton.getId() == R.id.qus15Y) {
                rb_six_n.setChecked(false);
                  q6_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus15N) {
                rb_six_y.setChecked(false);
                 q6_val = "no";
            }
        }

        // The last pair, qus16, fills q7_val, which Next saves under f5_qus16.
        if (b) {
            if (compoundButton.getId() == R.id.qus16Y) {
                rb_seven_n.setChecked(false);
                  q7_val = "yes";
            }
            if (compoundButton.getId() == R.id.qus16N) {
                rb_seven_y.setChecked(false);
                 q7_val = "no";
            }
        }
    }
}
