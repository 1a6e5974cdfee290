/*
 * Shows a video-appointment screen with two rows. The back row closes it, and the start row only
 * opens a dialog with a fixed message.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;

public class VideoAppoinment extends AppCompatActivity {
    LinearLayout ll_back,ll_startvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_appoinment);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        ll_startvideo=(LinearLayout)findViewById(R.id.ll_startvideo);
        /*
        * Backpressed
        **/
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish returns to whichever screen started this one.
                finish();
            }
        });
        /*
        * Start video call
        * */
        ll_startvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder= new AlertDialog.Builder(VideoAppoinment.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.mipmap.app_logo);
                builder.setMessage("Coming Soon");
                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // setCancelable is not called, so the dialog keeps the default and can also be
                // closed with back or an outside tap, as well as with OK.
                builder.create().show();
            }
        });
    }

}
