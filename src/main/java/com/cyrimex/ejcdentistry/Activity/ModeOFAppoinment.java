/*
 * Lets the user pick an appointment mode (video or in person) and an office, then stores both
 * choices in the "DENTALAPP" shared preferences and opens SelectproviderScreen. The two strings
 * appointMode and officeLocation hold the current picks. Click handlers update them and keep the
 * radios and rows in step by hand. The proceed handler persists them before starting the next
 * screen.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;

public class ModeOFAppoinment extends AppCompatActivity {
    LinearLayout ll_back,ll_video,ll_inperson,ll_inperson1;
    RadioButton radio_video,radio_person,toronto,scarboro;
    TextView tv_video,tv_person;
    static ShareP shareP;
    Button proceed;
    /**
     * Overwritten in onCreate before any handler can run, so the empty initial values are never
     * saved.
     */
    String appointMode="",officeLocation="";
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode_ofappoinment);
        // Uses the same file name, "DENTALAPP", and private mode that a reader of the "Mode" and
        // "Officelocation" keys must use.
        sharedPreferences=getSharedPreferences("DENTALAPP", Context.MODE_PRIVATE);
        shareP=new ShareP(ModeOFAppoinment.this);
        toronto=findViewById(R.id.radio_torontooffice);
        scarboro=findViewById(R.id.radio_scarborooffice);
        proceed=findViewById(R.id.btn_next);
        ll_back=findViewById(R.id.ll_back);
        ll_video=findViewById(R.id.ll_video);
        ll_inperson=findViewById(R.id.ll_inperson);
        ll_inperson1=findViewById(R.id.ll_inperson1);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These defaults match what the user sees at start: the toronto radio is checked and the
        // in-person row is selected. Pressing proceed at once saves "In Person" and "Hamilton
        // Office".
        toronto.setChecked(true);
        ll_inperson.setSelected(true);
        appointMode="In Person";
        officeLocation="Hamilton Office";
        // The radio with id radio_torontooffice writes the label "Hamilton Office" and
        // radio_scarborooffice "Second Office"; each clears the other office radio by hand.
        toronto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toronto.setChecked(true);
                scarboro.setChecked(false);
                officeLocation="Hamilton Office";
            }
        });
        scarboro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toronto.setChecked(false);
                scarboro.setChecked(true);
                officeLocation="Second Office";
            }
        });
        // The mode rows show the chosen one as selected.
        ll_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is managed by hand, so each handler sets one row and clears the other;
                // a third row would need clearing in both handlers. The office choice is kept and
                // saved even when Video is picked.
                ll_video.setSelected(true);
                ll_inperson.setSelected(false);
                appointMode="Video";
            }
        });
        ll_inperson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_video.setSelected(false);
                ll_inperson.setSelected(true);
                appointMode="In Person";
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ModeOFAppoinment.this,SelectproviderScreen.class);
                // The values are written at tap time, so the last picks before proceed win. Going
                // back and changing a pick overwrites the same two keys on the next proceed.
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("Mode",appointMode);
                editor.putString("Officelocation",officeLocation);
                // commit writes synchronously, so the values are on disk before
                // SelectproviderScreen is started on the next line.
                editor.commit();
                startActivity(intent);
            }
        });
    }
}
