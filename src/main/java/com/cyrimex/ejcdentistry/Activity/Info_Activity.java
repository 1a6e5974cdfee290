/*
 * Landing screen with two rows: one starts SignUp and the other starts Login. This screen is not
 * finished, so pressing back in either returns here.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class Info_Activity extends AppCompatActivity {
    LinearLayout ll_signup,ll_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_);
        ll_signup=findViewById(R.id.ll_signup);
        ll_login=findViewById(R.id.ll_login);
        ll_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flags are set, so each tap pushes a new SignUp on top of this screen.
                Intent intent=new Intent(Info_Activity.this,SignUp.class);
                startActivity(intent);
            }
        });
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Info_Activity.this,Login.class);
                startActivity(intent);
            }
        });
    }
}
