/*
 * Shows one staff member's profile: photo, name, biography and a role label, all taken from the
 * launching intent's "IMAGE", "BIO" and "NAME" extras. The role is chosen by an exact name match:
 * three names map to support roles, and every other name is labelled "Dentist". The photo goes
 * through the shared ImageLoader, configured the same way as in CompleteDetails, with a
 * placeholder for loading, failure or a missing URL.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.content.Intent;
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

public class DoctorBio extends AppCompatActivity {

    LinearLayout back;
    String bio,name,image;
    TextView doctorbio,doctorname,tv_welcome;
    ImageView img_pro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_doctor_bio);


        Intent intent=getIntent();

        back=(LinearLayout)findViewById(R.id.ll_back);
        img_pro=(ImageView)findViewById(R.id.img_pro);
        doctorname=(TextView)findViewById(R.id.tv_docName);
        doctorbio=(TextView)findViewById(R.id.tv_bio);
        tv_welcome=(TextView)findViewById(R.id.tv_welcome);

        image=intent.getStringExtra("IMAGE");
        bio=intent.getStringExtra("BIO");
        // name must not be null, because equals is called on it below.
        name=intent.getStringExtra("NAME");

        // The comparison is exact and case-sensitive, so a name with different case or extra
        // spaces falls through to "Dentist".
        if (name.equals("Alice"))
        {
            tv_welcome.setText("Chairside assistant");
        }else if (name.equals("Beth"))
        {
            tv_welcome.setText("Treatment coordinator");
        }else if(name.equals("Cara"))
        {
            tv_welcome.setText("Receptionist/Assistant");
        }else{
            tv_welcome.setText("Dentist");
        }

         back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc( true )
                .cacheInMemory( true )
                .imageScaleType( ImageScaleType.EXACTLY )
                .displayer( new FadeInBitmapDisplayer( 300 ) ).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder( this )
                .defaultDisplayImageOptions( options )
                .memoryCache( new WeakMemoryCache())
                .discCacheSize( 100 * 1024 * 1024 ).build();

        // The singleton must be initialised before the displayImage call below uses it.
        ImageLoader.getInstance().init( config );

        ImageLoader imageloader= ImageLoader.getInstance();
        DisplayImageOptions options1 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.home)
                .showImageOnFail(R.drawable.home)
                .showImageOnLoading(R.drawable.home)
                .build();

        // Loading is asynchronous; the home placeholder stays until the bitmap arrives or loading
        // fails.
        imageloader.displayImage(image,img_pro,options1);

        // The name and bio can be set after the image request, because that request does not
        // block.
        doctorname.setText(name);
        doctorbio.setText(bio);




    }
}
