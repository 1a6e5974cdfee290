/*
 * First acknowledgement screen: it takes four initials and, on Next, stores them in the
 * "DENTALAPP" preferences as INITIAL1 to INITIAL4, then opens AcknowledgemenForm2_two. The values
 * stay in preferences until AcknowledgementForm3 reads them for the upload. Back finishes the
 * screen, and a tap on the background hides the keyboard.
 */
package com.cyrimex.ejcdentistry.patient_acknowledgement_form;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class AcknowledgementForm1 extends AppCompatActivity {

    Button btnNext;
    LinearLayout ll_back;
    SharedPreferences sharedPreferences;
    EditText et_initial1, et_initial2, et_initial3, et_initial4;
    CheckBox check_box;
    LinearLayout ll_full;
    String check = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement_form1);
        // The later acknowledgement screens read and write this same file, which is how the
        // initials reach the final upload.
        sharedPreferences = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        btnNext = (Button)findViewById(R.id.btnNext);
        ll_full = (LinearLayout)findViewById(R.id.ll_full);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        et_initial1 = (EditText)findViewById(R.id.et_initial1);
        et_initial2 = (EditText)findViewById(R.id.et_initial2);
        et_initial3 = (EditText)findViewById(R.id.et_initial3);
        et_initial4 = (EditText)findViewById(R.id.et_initial4);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AcknowledgementForm1.this,AcknowledgemenForm2_two.class);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Each press overwrites the four keys with the current text. Coming back and
                // pressing Next again replaces earlier entries, empty fields included.
                editor.putString("INITIAL1",et_initial1.getText().toString());
                editor.putString("INITIAL2",et_initial2.getText().toString());
                editor.putString("INITIAL3",et_initial3.getText().toString());
                editor.putString("INITIAL4",et_initial4.getText().toString());
                // Written synchronously, so the values are saved before the next screen starts.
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
     * Hides the keyboard through the focused view's window token. It is a no-op when nothing has
     * focus.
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
