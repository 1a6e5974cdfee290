/*
 * Displays a past appointment from intent extras: the provider's name and photo, a completed or
 * cancelled status, the day and abbreviated month of the date, and the time it was scheduled.
 * Icons open the chat screen, the phone dialer with a fixed clinic number, or the ClinicLocation
 * map. Date parsing expects a hyphen-separated string with the month second and the day third. The
 * provider photo is loaded through the process-wide ImageLoader, which this screen configures each
 * time it is created.
 */
package com.cyrimex.ejcdentistry.Activity;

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
import com.cyrimex.ejcdentistry.R;

public class CompleteDetails extends AppCompatActivity {

    ImageView iv_chat,iv_map, iv_call,doctorImage;
    LinearLayout ll_back;
    TextView tv_docName,tv_status,tv_time,tv_date,tv_scheduletime, tv_month;
    /**
     * These are filled from intent extras in onCreate; any extra missing from the intent is null.
     */
    String docName, docImage, docDate, docTime, docStatus, modeofAppoinment,appointid,scheduletime,newuser;
    SharedPreferences sharedPreferences;
    /**
     * month_str starts empty and stays empty when the month part is not one of "01" to "12".
     */
    String doctorid, month_str="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_details);

        Intent intent=getIntent();
        sharedPreferences =getSharedPreferences("DENTALAPP",MODE_PRIVATE);
        iv_chat = (ImageView)findViewById(R.id.iv_chat);
        ll_back = (LinearLayout)findViewById(R.id.ll_back);
        tv_docName =(TextView)findViewById(R.id.tv_docName);
        tv_status =(TextView)findViewById(R.id.tv_status);
        tv_time =(TextView)findViewById(R.id.tv_time);
        tv_date =(TextView)findViewById(R.id.tv_date);
        doctorImage =(ImageView)findViewById(R.id.img_pro);
        tv_scheduletime=(TextView)findViewById(R.id.tv_scheduletime);
        iv_call=(ImageView)findViewById(R.id.iv_call);
        tv_month=(TextView)findViewById(R.id.tv_month);
        iv_map=(ImageView)findViewById(R.id.iv_map);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // String concatenation turns a missing "SCHEDULETIME" extra into the text "null".
        tv_scheduletime.setText("Notes from Provider:"+"Appoinment was scheduled at "+scheduletime );
        // tv_date is overwritten further down with only the day part.
        tv_date.setText(docDate);

        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(CompleteDetails.this,Chat.class);
                startActivity(intent);
            }
        });
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:555-010-0100"));
                // ACTION_DIAL only fills in the number in the dialer and needs no call permission.
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(CompleteDetails.this, ClinicLocation.class);
                startActivity(i);
            }
        });

        // docStatus must not be null, or equals throws. Any value other than exactly "completed",
        // including one in different case, is shown as cancelled.
        if(docStatus.equals("completed")){
            tv_status.setText("Completed");
        }else{
            tv_status.setText("Cancled");
        }

        tv_docName.setText(docName);
        // docDate must split into at least three hyphen-separated parts, otherwise value[1] or
        // value[2] throws ArrayIndexOutOfBoundsException. For parts "…", "03" and "07", month is
        // "03" and the day is "07".
        String value[]=docDate.split("-");
        String month=value[1];
        String dat=value[2];
        System.out.println("Dtae++"+dat+" "+"month"+month);

        // Matching is on the two-digit string, so "3" without a leading zero matches nothing and
        // leaves month_str empty. For example, "03" becomes "MAR".
        if(month.equals("01"))
        {
            month_str="JAN";
        }else if(month.equals("02")){
            month_str="FEB";
        }else if(month.equals("03")){
            month_str="MAR";
        }else if(month.equals("04")){
            month_str="APR";
        }else if(month.equals("05")){
            month_str="MAY";
        }else if(month.equals("06")){
            month_str="JUNE";
        }else if(month.equals("07")){
            month_str="JULY";
        }else if(month.equals("08")){
            month_str="AUG";
        }else if(month.equals("09")){
            month_str="SEP";
        }else if(month.equals("10")){
            month_str="OCT";
        }else if(month.equals("11")){
            month_str="NOV";
        }else if(month.equals("12")){
            month_str="DEC";
        }
        // The day keeps any leading zero, so "07" is shown as is.
        tv_date.setText(dat);
        tv_month.setText(month_str);

        // options becomes the loader's default. options1 below is passed with the display call for
        // this image.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc( true )
                .cacheInMemory( true )
                .imageScaleType( ImageScaleType.EXACTLY )
                .displayer( new FadeInBitmapDisplayer( 300 ) ).build();

        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes. WeakMemoryCache holds
        // bitmaps by weak reference, so the system can reclaim them.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder( this )
                .defaultDisplayImageOptions( options )
                .memoryCache( new WeakMemoryCache())
                .discCacheSize( 100 * 1024 * 1024 ).build();

        // The loader is a process-wide singleton that DoctorBio also initialises, and init has to
        // run before displayImage uses it.
        ImageLoader.getInstance().init( config );

        ImageLoader imageloader= ImageLoader.getInstance();
        // The home drawable is shown while loading, on failure, and when docImage is null or
        // empty. resetViewBeforeLoading clears any earlier image from the view first.
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.home)
                .showImageOnFail(R.drawable.home)
                .showImageOnLoading(R.drawable.home)
                .build();

        // displayImage returns at once, and the bitmap is set on the view later.
        imageloader.displayImage(docImage,doctorImage,options1);
    }
}
