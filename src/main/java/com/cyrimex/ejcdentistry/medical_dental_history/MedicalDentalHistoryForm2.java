/*
 * Collects five free-text answers (notify, contact name, phone, email and relation) and saves them
 * as strings in the private "DENTALAPP" preferences when Next is tapped, then opens
 * MedicalDentalHistoryForm3. The back bar closes the screen. A tap on the outer layout hides the
 * soft keyboard through closeKeyBoard.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class MedicalDentalHistoryForm2 extends AppCompatActivity {

    LinearLayout ll_back, ll_full;
    EditText et_notify, et_contactName, et_phone, et_email, et_relation;
    Button btn_next;
    Button btnNext;
    SharedPreferences sharedPreferences_med_history;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dental_history_form2);


        // The other history screens open the same preferences file name, so the values saved here
        // sit beside theirs under different keys.
        sharedPreferences_med_history = getSharedPreferences("DENTALAPP", Context.MODE_PRIVATE);
        ll_back = findViewById(R.id.ll_back);
        btn_next = findViewById(R.id.btnNext);
        ll_full=findViewById(R.id.ll_full);



        // Closing this screen returns to whichever screen opened it.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_notify = findViewById(R.id.et_notify);
        et_contactName = findViewById(R.id.et_contactName);
        et_phone = findViewById(R.id.et_phone);
        et_email = findViewById(R.id.et_email);
        et_relation = findViewById(R.id.et_relation);



        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new  Intent(MedicalDentalHistoryForm2.this,MedicalDentalHistoryForm3.class);

                // Every field is saved, and an empty field is stored as an empty string. Tapping
                // Next again overwrites the same keys. commit() writes synchronously before the
                // next screen starts, and its boolean result is ignored.
                SharedPreferences.Editor edit = sharedPreferences_med_history.edit();

                edit.putString("NOTIFY", et_notify.getText().toString());
                edit.putString("CONTACTNAME", et_contactName.getText().toString());
                edit.putString("PHONENUMBER", et_phone.getText().toString());
                edit.putString("CONTACTEMAIL", et_email.getText().toString());
                edit.putString("RELATION", et_relation.getText().toString());
                edit.commit();

                // This screen is not finished, so pressing back from MedicalDentalHistoryForm3
                // returns here with the typed text still in place.
                startActivity(intent);
            }
        });



        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

    }



    private void closeKeyBoard() {
        // getCurrentFocus() returns null when no view has focus; there is then no window token to
        // hide the keyboard from, and nothing is done.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
