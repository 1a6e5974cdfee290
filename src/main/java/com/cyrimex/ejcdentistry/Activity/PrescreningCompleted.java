/*
 * Confirms that pre-screening is done, with the back key disabled; its only button opens
 * MyAppointmentScreen.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class PrescreningCompleted extends AppCompatActivity {



    Button backtoappoinment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescrening_completed);
        backtoappoinment=(Button)findViewById(R.id.id_proceed);
        backtoappoinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is not called, so this screen stays under MyAppointmentScreen and comes
                // back if the user goes back from there.
                Intent intent=new Intent(PrescreningCompleted.this,MyAppointmentScreen.class);
                startActivity(intent);
            }
        });

    }
    /**
     * The empty override replaces the default back handling, so the system back key leaves the
     * user on this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }
}
