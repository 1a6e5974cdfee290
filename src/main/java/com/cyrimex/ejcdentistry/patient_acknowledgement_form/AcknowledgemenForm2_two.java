/*
 * Second acknowledgement screen: it reads four initials typed by the patient and, on Next, stores
 * them in the "DENTALAPP" preferences as INITIAL5 to INITIAL8. It then opens AcknowledgementForm3,
 * which later uploads these values with the rest of the form. Back finishes the screen, and
 * tapping the background hides the keyboard.
 */
package com.cyrimex.ejcdentistry.patient_acknowledgement_form;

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

public class AcknowledgemenForm2_two extends AppCompatActivity {

    EditText et_initial5, et_initial6, et_initial7, et_initial8;
    LinearLayout ll_back;
    LinearLayout ll_full;
    Button btnNext;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgemen_form2_two);
        // The first and third acknowledgement screens use the same preferences file.
        // AcknowledgementForm3 reads the keys written here when it builds its request.
        sharedPreferences = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_full = (LinearLayout)findViewById(R.id.ll_full);
        btnNext = (Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_initial5 = (EditText)findViewById(R.id.et_initial5);
        et_initial6 = (EditText)findViewById(R.id.et_initial6);
        et_initial7 = (EditText)findViewById(R.id.et_initial7);
        et_initial8 = (EditText)findViewById(R.id.et_initial8);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AcknowledgemenForm2_two.this,AcknowledgementForm3.class);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Text is saved as typed, with no check. An empty field is stored as an empty
                // string and overwrites any earlier value under that key.
                editor.putString("INITIAL5",et_initial5.getText().toString());
                editor.putString("INITIAL6",et_initial6.getText().toString());
                editor.putString("INITIAL7",et_initial7.getText().toString());
                editor.putString("INITIAL8",et_initial8.getText().toString());
                // The synchronous commit finishes before AcknowledgementForm3 starts, so the
                // submit step finds these values.
                editor.commit();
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

    /**
     * Does nothing when no view has focus, since there is then no window token to pass to
     * hideSoftInputFromWindow.
     */
    private  void closeKeyBoard()
    {
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }



}
