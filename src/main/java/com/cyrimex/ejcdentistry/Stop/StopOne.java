/*
 * Shows one screen with two controls. The back row closes this activity. The next button opens
 * StopTwo and then closes this one, so StopOne does not stay on the back stack.
 */
package com.cyrimex.ejcdentistry.Stop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class StopOne extends AppCompatActivity {
    LinearLayout ll_back;
    Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_one);

        ll_back = findViewById(R.id.ll_back);
        btn_next = findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StopOne.this, StopTwo.class);
                startActivity(intent);
                // Finishing right after startActivity means that pressing back on StopTwo skips
                // this screen.
                finish();
            }
        });

    }
}
