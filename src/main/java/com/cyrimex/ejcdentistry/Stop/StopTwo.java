/*
 * Shows the second STOP page's layout and closes it when the done button is tapped. No result is
 * set before finishing, so a caller that started it for a result gets RESULT_CANCELED.
 */
package com.cyrimex.ejcdentistry.Stop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

/**
 * Second STOP page: its text, and a button that closes it.
 */
public class StopTwo extends AppCompatActivity {
    Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_two);

        btn_done = findViewById(R.id.btn_done);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
