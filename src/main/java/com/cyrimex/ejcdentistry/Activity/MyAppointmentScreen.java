/*
 * Shows the user's appointments in three tabs (upcoming, completed, cancelled) that swap a
 * fragment in fragment_container. Each tab's handler checks its own radio, clears the other two,
 * shows only its own indicator TextView, and replaces the container with a new fragment instance.
 * Both the back row and the system back key start MainActivity instead of closing this screen.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrimex.ejcdentistry.Fragment.CancledFrag;
import com.cyrimex.ejcdentistry.Fragment.CompletedFrag;
import com.cyrimex.ejcdentistry.Fragment.UpcomingFrag;
import com.cyrimex.ejcdentistry.R;

public class MyAppointmentScreen extends AppCompatActivity {
    LinearLayout ll_back;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    Fragment fr;
    /**
     * Three radios that do not act as one group: every handler sets all three checked states and
     * all three indicator visibilities explicitly.
     */
    RadioButton upcoming,completed,cncled;
    TextView tv_upcoming,tv_completed,tv_cancled;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointment_screen);
        upcoming=findViewById(R.id.radio_upcoming);
        completed=findViewById(R.id.radio_completed);
        cncled=findViewById(R.id.radio_cancled);
        tv_upcoming=findViewById(R.id.tv_upcoming);
        tv_completed=findViewById(R.id.tv_completed);
        tv_cancled=findViewById(R.id.tv_cancled);
        ll_back=findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity with no intent flags and does not call finish(), so this
                // screen stays beneath it.
                Intent intent=new Intent(MyAppointmentScreen.this,MainActivity.class);
                startActivity(intent);
            }
        });
        // Runs on every onCreate, so a recreated screen also shows a fresh UpcomingFrag in the
        // container.
        upcoming.setChecked(true);
        fr=new UpcomingFrag();
        fm=getSupportFragmentManager();
        fragmentTransaction=fm.beginTransaction();
        // replace removes any fragment already in fragment_container. Without it, switching tabs
        // would stack fragments on top of each other.
        fragmentTransaction.replace(R.id.fragment_container,fr);
        // The transaction is not added to the back stack, so back never returns to an earlier tab.
        fragmentTransaction.commit();
        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upcoming.setChecked(true);
                completed.setChecked(false);
                cncled.setChecked(false);
                tv_upcoming.setVisibility(View.VISIBLE);
                tv_completed.setVisibility(View.INVISIBLE);
                tv_cancled.setVisibility(View.INVISIBLE);
                // Each tap, even on the tab already open, builds a new fragment, so its state is
                // rebuilt from scratch.
                fr = new UpcomingFrag();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();
            }
        });
        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upcoming.setChecked(false);
                completed.setChecked(true);
                cncled.setChecked(false);
                tv_upcoming.setVisibility(View.INVISIBLE);
                tv_completed.setVisibility(View.VISIBLE);
                tv_cancled.setVisibility(View.INVISIBLE);
                fr = new CompletedFrag();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();
            }
        });
        cncled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upcoming.setChecked(false);
                completed.setChecked(false);
                cncled.setChecked(true);
                tv_upcoming.setVisibility(View.INVISIBLE);
                tv_completed.setVisibility(View.INVISIBLE);
                tv_cancled.setVisibility(View.VISIBLE);
                // Swapping in CancledFrag follows the same pattern as the other two tabs: new
                // instance, replace, commit.
                fr = new CancledFrag();
                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish never happens. Back always
        // launches MainActivity on top instead.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
    }
}
