/*
 * Shows one upcoming appointment passed in through Intent extras and sends the user from it to
 * follow-up screens. onCreate reads the extras, stores the three form values through ShareP, fills
 * the status, notes, date, doctor name, time and photo views, and then wires the click listeners.
 * Screening and check-in open their screens only when the status is not "In Progress"; otherwise a
 * fixed dialog is shown. Leaving through the back row or the system back key starts
 * UpcomingFrag.Appoinment_API and then finishes, so both ways out behave alike.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrimex.ejcdentistry.Fragment.UpcomingFrag;
import com.cyrimex.ejcdentistry.PatientScreeningForm.PreScreeningChecklist;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Stop.StopOne;
import com.cyrimex.ejcdentistry.Utility.ShareP;

public class UpcomingListDetals extends AppCompatActivity {
    LinearLayout ll_back,screening,checkin,pay,ll_stop,ll_inative;
    TextView tv_docName,tv_status,tv_time,tv_date,tv_month,tv_scheduletime;
    ImageView doctorImage,iv_call,iv_chat,iv_map;
    /**
     * All of these are filled from Intent extras in onCreate. The caller must send docStatus,
     * scheduletime and docDate, because onCreate calls methods on them directly.
     */
    String doctorid,docName,docImage,docDate,docTime,docStatus,modeofAppoinment,appointid,
            scheduletime,newuser,screeningform,dentalhistory,ackform;
    /**
     * Stays empty when the month part matches none of "01" to "12", so tv_month then shows
     * nothing.
     */
    String month_str="";
    SharedPreferences sharedPreferences;
    /**
     * Static, so one ShareP is shared by every instance of this activity and is replaced on each
     * onCreate.
     */
    static ShareP shareP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upcoming_list_detals);
        Intent intent=getIntent();
        // These "DENTALAPP" preferences receive the appointment id and the new-user flag when the
        // screening row is tapped.
        sharedPreferences=getSharedPreferences("DENTALAPP",MODE_PRIVATE);
        shareP=new ShareP(this);
        screening=(LinearLayout)findViewById(R.id.ll_prescrening);
        checkin=(LinearLayout)findViewById(R.id.ll_checkin);
        pay=(LinearLayout)findViewById(R.id.ll_pay);//Coming soon
        iv_chat=(ImageView)findViewById(R.id.iv_chat);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        tv_docName=(TextView)findViewById(R.id.tv_docName);
        tv_status=(TextView)findViewById(R.id.tv_status);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_date=(TextView)findViewById(R.id.tv_date);
        doctorImage=(ImageView)findViewById(R.id.img_pro);
        ll_stop=(LinearLayout)findViewById(R.id.ll_stop);
        tv_scheduletime=(TextView)findViewById(R.id.tv_scheduletime);
        ll_inative=(LinearLayout)findViewById(R.id.ll_inative);
        iv_call=(ImageView)findViewById(R.id.iv_call);
        tv_month=(TextView)findViewById(R.id.tv_month);
        iv_map=(ImageView)findViewById(R.id.iv_map);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same two steps run in onBackPressed: the fragment's appointment task is
                // started before the screen closes.
                new UpcomingFrag.Appoinment_API().execute();
                finish();
            }
        });
        doctorid=intent.getStringExtra("ID");
        docName=intent.getStringExtra("NAME");
        docImage=intent.getStringExtra("IMAGE");
        docDate=intent.getStringExtra("DATE");
        docTime=intent.getStringExtra("TIME");
        docStatus=intent.getStringExtra("STATUS");
        modeofAppoinment=intent.getStringExtra("MODE");
        appointid=intent.getStringExtra("APPOINTID");
        scheduletime=intent.getStringExtra("SCHEDULETIME");
        newuser=intent.getStringExtra("NEWUSER");
        dentalhistory=intent.getStringExtra("DENTALHISTORY");
        screeningform=intent.getStringExtra("SCREENINGFORM");
        ackform=intent.getStringExtra("ACKFORM");
        // The three form values are stored here, before any listener can open a form screen.
        shareP.SetdentalHistory(dentalhistory);
        shareP.SetScreeningForm(screeningform);
        shareP.SetackForm(ackform);
        // Only the exact, case-sensitive text "In Progress" is shown as sent; any other status is
        // shown as "Approved". The same test gates the screening and check-in rows.
        if (docStatus.equals("In Progress")){
            tv_status.setText(docStatus);
        }else {
            tv_status.setText("Approved");
        }

        // An empty schedule time hides the provider note. Any other value is appended to the fixed
        // prefix, so "10:30" shows "...scheduled at 10:30".
        if (scheduletime.equals("")){
            tv_scheduletime.setVisibility(View.GONE);
        }else {
            tv_scheduletime.setVisibility(View.VISIBLE);
            tv_scheduletime.setText("Notes from Provider:Appoinment is scheduled at "+scheduletime);
        }
        // docDate must have at least three "-"-separated parts, with the month second and the day
        // third. For parts year, "03" and "15", month is "03" and date is "15". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] dateParts=docDate.split("-");
        String month = dateParts[1];
        String date = dateParts[2];
        System.out.println("Dtae++"+date+" month"+month);
        // Only zero-padded values match, so "3" leaves month_str empty. Most labels have three
        // letters, but June and July are spelled out.
        if (month.equals("01")){
            month_str="JAN";
        }else if (month.equals("02")){
            month_str="FEB";
        }else if (month.equals("03")){
            month_str="MAR";
        }else if (month.equals("04")){
            month_str="APR";
        }else if (month.equals("05")){
            month_str="MAY";
        }else if (month.equals("06")){
            month_str="JUNE";
        }else if (month.equals("07")){
            month_str="JULY";
        }else if (month.equals("08")){
            month_str="AUG";
        }else if (month.equals("09")){
            month_str="SEP";
        }else if (month.equals("10")){
            month_str="OCT";
        }else if (month.equals("11")){
            month_str="NOV";
        }else if (month.equals("12")){
            month_str="DEC";
        }
        // The day part is shown as sent, leading zero included.
        tv_date.setText(date);
        tv_month.setText(month_str);

        screening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the appointment is in progress, the screening form is blocked and the
                // popup_msg dialog appears. It can only be closed with OK.
                if (docStatus.equals("In Progress")){

                    AlertDialog.Builder builder= new AlertDialog.Builder(UpcomingListDetals.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.mipmap.app_logo);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.popup_msg);
                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog=builder.create();
                    alertDialog.show();

                }else {
                    // The appointment id and new-user flag go into preferences rather than extras.
                    // commit writes synchronously, so they are saved before PreScreeningChecklist
                    // starts.
                    Intent intent=new Intent(UpcomingListDetals.this, PreScreeningChecklist.class);
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("APPOINTID",appointid);
                    editor.putString("NEWUSER",newuser);
                    editor.commit();
                    startActivity(intent);
                }
            }
        });

        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (docStatus.equals("In Progress")){
                    AlertDialog.Builder builder= new AlertDialog.Builder(UpcomingListDetals.this);
                    builder.setTitle(getResources().getString(R.string.app_name));
                    builder.setIcon(R.mipmap.app_logo);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.popup_msg);
                    builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog=builder.create();
                    alertDialog.show();
                }else {
                    // The appointment id is passed under the extra key "DOCID"; the doctor id read
                    // from "ID" is not sent.
                    Intent intent = new Intent(UpcomingListDetals.this, CheckinStatus.class);
                    intent.putExtra("DOCID", appointid);
                    startActivity(intent);
                }
            }
        });

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UpcomingListDetals.this, Chat.class);
                startActivity(intent);
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row is not gated by status; every tap shows a non-cancelable dialog with a
                // fixed message.
                AlertDialog.Builder builder= new AlertDialog.Builder(UpcomingListDetals.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setIcon(R.mipmap.app_logo);
                builder.setCancelable(false);
                builder.setMessage("Coming Soon");
                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog=builder.create();
                alertDialog.show();
            }
        });

        /*
         * click stop button**/
        ll_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * Stop Button **/
                Intent intent=new Intent(UpcomingListDetals.this, StopOne.class);
                startActivity(intent);
            }
        });

        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:555-010-0100"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        /*
         * Direction**/
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(UpcomingListDetals.this, ClinicLocation.class);
                startActivity(intent);
            }
        });
        tv_docName.setText(docName);
        tv_time.setText(docTime);
        /*
         * lazyloader library for download image
         **/
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true).imageScaleType(
                        ImageScaleType.EXACTLY).displayer(
                        new FadeInBitmapDisplayer(300)).build();

        // This is the global loader setup. The disc cache is 100 * 1024 * 1024 = 104,857,600
        // bytes, and the memory cache holds weak references. The default options fade images in
        // over 300 ms at exact scale.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        // init acts on the process-wide ImageLoader singleton and runs on every onCreate of this
        // screen.
        ImageLoader.getInstance().init(config);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // These options apply to this image only. The view is cleared before loading, and
        // R.drawable.home is shown while loading, on failure, and when docImage is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.home).showImageOnFail(R.drawable.home).showImageOnLoading(R.drawable.home).build();

        imageLoader.displayImage(docImage, doctorImage, options);
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish closes the screen after the task starts, matching the back
        // row.
        new UpcomingFrag.Appoinment_API().execute();
        finish();
    }
}
