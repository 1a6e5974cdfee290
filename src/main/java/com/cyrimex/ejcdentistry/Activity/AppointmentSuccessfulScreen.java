/*
 * Confirms a booked appointment. It shows the doctor name passed in DOCNAME, pops a dialog with
 * the requested message as soon as it opens, and offers a button to the appointments list.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class AppointmentSuccessfulScreen extends AppCompatActivity {

    Button viewappoinment;
    TextView tv_docName;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_successful_screen);
        Intent intent=getIntent();
        // A missing DOCNAME extra leaves name null, and the concatenation below then shows the
        // word null.
        name=intent.getStringExtra("DOCNAME");
        viewappoinment = (Button) findViewById(R.id.btn_appoinment);
        tv_docName = (TextView) findViewById(R.id.tv_docname);
        tv_docName.setText("Scheduling Appointment With\n "+name);
        viewappoinment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppointmentSuccessfulScreen.this,MyAppointmentScreen.class);
                // This screen is not finished, so it stays under the appointments list.
                startActivity(intent);

            }
        });
        // Built and shown inside onCreate, so the message appears each time the screen is created;
        // Ok only closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setIcon(R.mipmap.app_logo);
        builder.setMessage(R.string.requested);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    /**
     * Left empty, so the Back key does nothing here and the view-appointments button is the way
     * onward.
     */
    @Override
    public void onBackPressed() {
    }
}
