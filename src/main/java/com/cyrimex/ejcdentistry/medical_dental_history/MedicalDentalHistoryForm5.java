/*
 * Collects a yes or no answer and a free-text note for each of four questions on one page of the
 * medical and dental history, saves them to the "DENTALAPP" preferences file, and opens
 * MedicalDentalForm6. Every radio button reports to onCheckedChanged, which unchecks the button's
 * partner and records "yes" or "no" in the matching q*_val field. The Next handler then writes
 * those fields and the four notes under the f5_qus1 to f5_qus4 and f5_qus*_et keys.
 * MedicalDentalform8 reads the same file when it builds the submission, so the key names are
 * shared by both screens.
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

/**
 * Acts as its own OnCheckedChangeListener, so all eight looked-up radio buttons share one handler
 * that tells them apart by view id.
 */
public class MedicalDentalHistoryForm5 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_back,ll_full;
    Button btn_next;
    SharedPreferences sharedPreferences_med_history;
    /**
     * Each question has a Y and an N button, and onCheckedChanged keeps at most one of each pair
     * checked.
     */
    RadioButton rb_one_y,rb_one_n,rb_two_y,rb_two_n,rb_three_y,rb_three_n,rb_four_y,rb_four_n,rb_five_y,rb_five_n;
    EditText et_q1,et_q2,et_q3,et_q4;
    /**
     * Each field holds "yes", "no", or null until a button for that question is checked, and the
     * Next handler stores it as it is.
     */
    String q1_val,q2_val,q3_val,q4_val;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dental_history_form5);

        // The file name must match the one MedicalDentalform8 reads, or the answers never reach
        // the submission.
        sharedPreferences_med_history =getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        btn_next=(Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_full=(LinearLayout)findViewById(R.id.ll_full);


        rb_one_y=(RadioButton)findViewById(R.id.qus1Y);
        rb_one_n=(RadioButton)findViewById(R.id.qus1N);
        rb_two_y=(RadioButton)findViewById(R.id.qus2Y);
        rb_two_n=(RadioButton)findViewById(R.id.qus2N);
        rb_three_y=(RadioButton)findViewById(R.id.qus3Y);
        rb_three_n=(RadioButton)findViewById(R.id.qus3N);
        rb_four_y=(RadioButton)findViewById(R.id.qus4Y);
        rb_four_n=(RadioButton)findViewById(R.id.qus4N);

        // The handler dispatches on the id of the button that changed, so registering the same
        // listener on every button is enough.
        rb_one_y.setOnCheckedChangeListener(this);
        rb_one_n.setOnCheckedChangeListener(this);
        rb_two_y.setOnCheckedChangeListener(this);
        rb_two_n.setOnCheckedChangeListener(this);
        rb_three_y.setOnCheckedChangeListener(this);
        rb_three_n.setOnCheckedChangeListener(this);
        rb_four_y.setOnCheckedChangeListener(this);
        rb_four_n.setOnCheckedChangeListener(this);
        et_q1=(EditText)findViewById(R.id.et_qus1);
        et_q2=(EditText)findViewById(R.id.et_qus2);
        et_q3=(EditText)findViewById(R.id.et_qus3);
        et_q4=(EditText)findViewById(R.id.et_qus4);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(MedicalDentalHistoryForm5.this,MedicalDentalForm6.class);

                // commit writes synchronously, so the values are on disk before the next screen
                // starts reading the same file.
                SharedPreferences.Editor editor=sharedPreferences_med_history.edit();

                // If a question was never answered, its q*_val is still null at this point.
                editor.putString("f5_qus1",q1_val);
                editor.putString("f5_qus1_et",et_q1.getText().toString());
                editor.putString("f5_qus2",q2_val);
                editor.putString("f5_qus2_et",et_q2.getText().toString());
                editor.putString("f5_qus3",q3_val);
                editor.putString("f5_qus3_et",et_q3.getText().toString());
                editor.putString("f5_qus4",q4_val);
                editor.putString("f5_qus4_et",et_q4.getText().toString());
                editor.commit();
                startActivity(intent);
            }
        });
        // Tapping the background layout hides the soft keyboard.
        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });
    }



    /**
     * Hides the keyboard only when a view has focus, because getCurrentFocus returns null
     * otherwise and there would be no window token to pass.
     */
    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecks are ignored. setChecked(false) on the partner re-enters this method with
        // isChecked false, so only the newly checked button changes the stored answer. For
        // example, tapping qus1N after qus1Y clears qus1Y and sets q1_val to "no".
        if (isChecked) {
            if (buttonView.getId() == R.id.qus1Y) {
                rb_one_n.setChecked(false);
                q1_val = "yes";
            }
            if (buttonView.getId() == R.id.qus1N) {
                rb_one_y.setChecked(false);
                q1_val = "no";
            }

        }
        // The same pattern repeats for each question. Each block tests only its own two ids, so
        // exactly one block reacts to a given button.
        if (isChecked) {
            if (buttonView.getId() == R.id.qus2Y) {
                rb_two_n.setChecked(false);
                q2_val = "yes";
            }
            if (buttonView.getId() == R.id.qus2N) {
                rb_two_y.setChecked(false);
                q2_val = "no";
            }

        }
        if (isChecked) {
            if (buttonView.getId() == R.id.qus3Y) {
                rb_three_n.setChecked(false);
                q3_val = "yes";
            }
            if (buttonView.getId() == R.id.qus3N) {
                rb_three_y.setChecked(false);
                q3_val = "no";
            }

        }
        if (isChecked) {
            if (buttonView.getId() == R.id.qus4Y) {
                rb_four_n.setChecked(false);
                q4_val = "yes";
            }
            if (buttonView.getId() == R.id.qus4N) {
                rb_four_y.setChecked(false);
                q4_val = "no";
            }

        }
    }
}
