package com.cyrimex.ejcdentistry.DentalXChange;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

/**
 * First blog post; the back row closes it. Blog2 to Blog4 show their own layouts the same way.
 */
public class Blog1 extends AppCompatActivity {

    LinearLayout back;
    /**
     * The post's layout; each later blog sets its own in its constructor.
     */
    int layout = R.layout.activity_blog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);

        back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
