/*
 * Second questionnaire page with five yes/no questions, each a pair of radio buttons that the
 * activity keeps exclusive itself in onCheckedChanged while it records the answer. Next saves the
 * five answers under RADIO2 to RADIO6 in the shared "DENTALAPP" preferences, beside what the first
 * page saved. It then opens Questionary3, which sends them as question1 to question5. No answer is
 * required, so an unanswered question is saved as an empty string.
 */
package com.cyrimex.ejcdentistry.Covid19Questionary;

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

public class Questionary2 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    LinearLayout ll_back;
    Button btn_next;

    RadioButton radio2_yes,radio2_no;
    RadioButton radio3_yes,radio3_no;
    RadioButton radio4_yes,radio4_no;
    RadioButton radio5_yes,radio5_no;
    RadioButton radio6_yes,radio6_no;

    /**
     * Each answer is "Yes" or "No", or "" until one of its buttons is checked.
     */
    String radio2="";
    String radio3="";
    String radio4="";
    String radio5="";
    String radio6="";

    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionary2);

        // Uses the same preferences file and mode as Questionary1, so keys written here sit
        // alongside PNAME, RADIO1 and the rest.
        sharedPreferences=getSharedPreferences("DENTALAPP",MODE_PRIVATE);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        // This layout's Next button has the id btnNext, unlike the btn_next used on the first
        // page.
        btn_next=(Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to the first page without saving the answers given here.
                finish();
            }
        });

        /* -------------radio button declaration -------------*/

        radio2_yes=(RadioButton)findViewById(R.id.radio2_yes);
        radio2_no=(RadioButton)findViewById(R.id.radio2_no);
        radio3_yes=(RadioButton)findViewById(R.id.radio3_yes);
        radio3_no=(RadioButton)findViewById(R.id.radio3_no);
        radio4_yes=(RadioButton)findViewById(R.id.radio4_yes);
        radio4_no=(RadioButton)findViewById(R.id.radio4_no);
        radio5_yes=(RadioButton)findViewById(R.id.radio5_yes);
        radio5_no=(RadioButton)findViewById(R.id.radio5_no);
        radio6_yes=(RadioButton)findViewById(R.id.radio6_yes);
        radio6_no=(RadioButton)findViewById(R.id.radio6_no);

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
            public void onClick(View view) {

                // There is no validation step: Next always saves and moves on, whatever is
                // checked.
                Intent intent=new Intent(Questionary2.this,Questionary3.class);
                SharedPreferences.Editor editor = sharedPreferences.edit();

                editor.putString("RADIO2",radio2);
                editor.putString("RADIO3",radio3);
                editor.putString("RADIO4",radio4);
                editor.putString("RADIO5",radio5);
                editor.putString("RADIO6",radio6);

                // Saved synchronously before Questionary3 starts, since that page reads these keys
                // when it submits.
                editor.commit();

                startActivity(intent);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // The unchecks made below call back here with isChecked false and are skipped, which keeps
        // each pair from toggling the other endlessly.
        if (isChecked) {

            // Each block tests one button id; the block whose id matches clears the partner button
            // and records that question's answer.
            if (compoundButton.getId() == R.id.radio2_yes) {
                radio2_no.setChecked(false);
                radio2="Yes";
            }
            if (compoundButton.getId() ==R.id.radio2_no) {
                radio2_yes.setChecked(false);
                radio2="No";
            }

            if (compoundButton.getId() == R.id.radio3_yes) {
                radio3_no.setChecked(false);
                radio3="Yes";
            }
            if (compoundButton.getId() ==R.id.radio3_no) {
                radio3_yes.setChecked(false);
                radio3="No";
            }

            if (compoundButton.getId() == R.id.radio4_yes) {
                radio4_no.setChecked(false);
                radio4="Yes";
            }
            if (compoundButton.getId() ==R.id.radio4_no) {
                radio4_yes.setChecked(false);
                radio4="No";
            }

            if (compoundButton.getId() == R.id.radio5_yes) {
                radio5_no.setChecked(false);
                radio5="Yes";
            }
            if (compoundButton.getId() ==R.id.radio5_no) {
                radio5_yes.setChecked(false);
                radio5="No";
            }

            if (compoundButton.getId() ==R.id.radio6_yes) {
                radio6_no.setChecked(false);
                radio6="Yes";
            }
            if (compoundButton.getId() ==R.id.radio6_no) {
                radio6_yes.setChecked(false);
                radio6="No";
            }

        }
    }

}
