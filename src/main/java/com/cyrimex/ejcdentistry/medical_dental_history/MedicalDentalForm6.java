/*
 * Collects yes/no answers to five questions, plus two free-text notes, on one page of a multi-page
 * history form. Each pair of yes/no radio buttons is wired to onCheckedChanged. That handler
 * unchecks the other button in the pair and records "yes" or "no" in a string field. The Next
 * button copies those fields and the two text boxes into the shared DENTALAPP preferences under
 * f5_ keys, then opens the next form page. Tapping the full-screen layout hides the keyboard.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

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

import com.cyrimex.ejcdentistry.R;

public class MedicalDentalForm6 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    LinearLayout ll_back,ll_full;
    Button btn_next;
    RadioButton rb_one_y,rb_one_n,rb_two_y,rb_two_n,rb_three_y,rb_three_n,
            rb_four_y,rb_four_n,rb_five_y,rb_five_n;
    EditText et_q1,et_q2,et_q3,et_q4,et_q5;

    /**
     * Each stays null until the user checks a button in its pair. putString with a null value
     * removes the key instead of storing text, so an unanswered question leaves no entry.
     */
    String q1_val,q2_val,q3_val,q4_val,q5_val;
    SharedPreferences sharedPreferences_med_history;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dental_form6);

        // MedicalDentalHistoryForm1 writes its patient details to this same preferences file, so
        // answers from several pages collect in one place.
        sharedPreferences_med_history = getSharedPreferences("DENTALAPP",MODE_PRIVATE);

        ll_back = findViewById(R.id.ll_back);
        btn_next = findViewById(R.id.btnNext);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_full = findViewById(R.id.ll_full);

        rb_one_y = findViewById(R.id.qus5Y);
        rb_one_n = findViewById(R.id.qus5N);
        rb_two_y = findViewById(R.id.qus6Y);
        rb_two_n = findViewById(R.id.qus6N);
        rb_three_y = findViewById(R.id.qus7Y);
        rb_three_n = findViewById(R.id.qus7N);
        rb_four_y = findViewById(R.id.qus8Y);
        rb_four_n = findViewById(R.id.qus8N);
        rb_five_y = findViewById(R.id.qus9Y);
        rb_five_n = findViewById(R.id.qus9N);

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

        // et_q1 is bound to the view with id et_q6, and et_q2 to et_q7. They are saved under
        // f5_qus6_et and f5_qus7_et, matching the question 6 and 7 radio pairs.
        et_q1 = findViewById(R.id.et_q6);
        et_q2 = findViewById(R.id.et_q7);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MedicalDentalForm6.this, Medicalanddentalform7.class);

                // A fresh editor is used on each click. The values are committed synchronously
                // before startActivity, so they are saved by the time the next page opens.
                SharedPreferences.Editor editor = sharedPreferences_med_history.edit();
                editor.putString("f5_qus5",q1_val);
                editor.putString("f5_qus6",q2_val);
                editor.putString("f5_qus6_et",et_q1.getText().toString());
                editor.putString("f5_qus7",q3_val);
                editor.putString("f5_qus7_et",et_q2.getText().toString());
                editor.putString("f5_qus8",q4_val);
                editor.putString("f5_qus9",q5_val);
                editor.commit();

                // This activity is not finished, so pressing back on the next page returns here
                // with the selections still in place.
                startActivity(intent);
            }
        });

        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyBoard();
            }
        });
    }

    private void closeKeyBoard() {
        // Only the focused view's window token can dismiss the keyboard; with nothing focused, the
        // method does nothing.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Events with isChecked false are ignored, including those raised by the setChecked(false)
        // calls below, so clearing the partner never overwrites the answer. For example, checking
        // qus6N unchecks qus6Y. The qus6Y callback then arrives with false and is skipped, leaving
        // q2_val as "no".
        if (isChecked) {
            if (compoundButton.getId() == R.id.qus5Y) {
                rb_one_n.setChecked(false);
                q1_val = "yes";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus5N) {
                rb_one_y.setChecked(false);
                q1_val = "no";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus6Y) {
                rb_two_n.setChecked(false);
                q2_val = "yes";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus6N) {
                rb_two_y.setChecked(false);
                q2_val = "no";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus7Y) {
                rb_three_n.setChecked(false);
                q3_val = "yes";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus7N) {
                rb_three_y.setChecked(false);
                q3_val = "no";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus8Y) {
                rb_four_n.setChecked(false);
                q4_val = "yes";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus8N) {
                rb_four_y.setChecked(false);
                q4_val = "no";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus9Y) {
                rb_five_n.setChecked(false);
                q5_val = "yes";
            }
        }

        if (isChecked) {
            if (compoundButton.getId() == R.id.qus9N) {
                rb_five_y.setChecked(false);
                q5_val = "no";
            }
        }

    }

}
