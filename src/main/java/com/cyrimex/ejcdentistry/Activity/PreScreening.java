/*
 * Shows the pre-screening layout, with a back control that closes the screen and a next button
 * that opens PrescreningCompleted.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class PreScreening extends AppCompatActivity {

    LinearLayout ll_back;
    Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_screening);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        done = (Button) findViewById(R.id.btn_next);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PrescreningCompleted is started without finishing this screen, so this screen
                // stays beneath it in the back stack.
                Intent intent = new Intent(PreScreening.this, PrescreningCompleted.class);
                startActivity(intent);
            }
        });
    }
}
