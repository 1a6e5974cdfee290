/*
 * Screen with four blog entries and a back control: it binds each LinearLayout from
 * activity_dental_xchange and turns taps into navigation. A tap on a blog entry starts the
 * matching Blog1 to Blog4 activity on top of this one. Back calls finish to return to whatever
 * launched this screen. No state is kept beyond the view references.
 */
package com.cyrimex.ejcdentistry.DentalXChange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class DentalXChange extends AppCompatActivity {

    LinearLayout ll_blog1,ll_blog2,ll_blog3,ll_blog4,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dental_xchange);

        // These ids must exist in activity_dental_xchange; a missing one yields null here, and the
        // setOnClickListener call below then throws.
        back = (LinearLayout)findViewById(R.id.ll_back);
        ll_blog1 = (LinearLayout)findViewById(R.id.ll_blog1);
        ll_blog2 = (LinearLayout)findViewById(R.id.ll_blog2);
        ll_blog3 = (LinearLayout)findViewById(R.id.ll_blog3);
        ll_blog4 = (LinearLayout)findViewById(R.id.ll_blog4);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_blog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each blog tap pushes a new activity without finishing this one, so pressing back
                // in the blog returns here.
                Intent intent = new Intent(DentalXChange.this, Blog1.class);
                startActivity(intent);
            }
        });
        ll_blog2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DentalXChange.this, Blog2.class);
                startActivity(intent);
            }
        });
        ll_blog3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DentalXChange.this, Blog3.class);
                startActivity(intent);
            }
        });
        ll_blog4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DentalXChange.this, Blog4.class);
                startActivity(intent);
            }
        });
    }
}
