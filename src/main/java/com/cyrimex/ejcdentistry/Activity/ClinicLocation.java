/*
 * Shows the clinic office on a map and offers directions to it. onCreate requests the map
 * asynchronously and, if GPSTracker reports a location, stores the device coordinates once.
 * onMapReady centres the camera on the office and turns on the my-location layer when a permission
 * is granted. It then adds a scaled custom pin and a marker click listener that opens a popup. The
 * popup's direction link hands the origin and destination to the Google Maps app. The stored
 * coordinates are read only when that link is pressed, so they reflect the position at screen
 * creation.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.GPSTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ClinicLocation extends AppCompatActivity implements OnMapReadyCallback{

    LinearLayout back;
    Activity activity;
    ArrayList<HashMap<String, String>> cliniclocationlist;
    ProgressDialog progressDialog;

    private static final String Location_id = "id";
    JSONArray cliniclocation = null;
    private String cliniclocationid = null;
    LinearLayout ll_location;
    /**
     * The most recent popup dialog of this screen.
     */
    public Dialog cal;
    TextView txt_selectlocation,txt_setlocation;
    ImageView loc_img;
    /**
     * Both stay 0.0 when GPS gives no location; directions then leave the start to the maps app.
     */
    double current_lat,current_long;
    GoogleMap mMap;

    GPSTracker gps;
    SupportMapFragment mapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_location);
        // activity serves as the Context for the marker popup, because inside the anonymous
        // listener `this` would refer to the listener.
        activity=this;
        back=(LinearLayout)findViewById(R.id.ll_back);
        txt_selectlocation=(TextView)findViewById(R.id.txt_selectlocation);
        txt_setlocation=(TextView)findViewById(R.id.txt_setlocation);
        ll_location=(LinearLayout)findViewById(R.id.ll_schedule);
        loc_img=(ImageView)findViewById(R.id.loc_img);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the map is available, so mMap stays null until then.
        mapFragment.getMapAsync(this);

        // The location is sampled only here, once at creation, and is not refreshed while the
        // screen stays open.
        gps = new GPSTracker(activity);
        if (gps.canGetLocation()){
            current_lat=gps.getLatitude();
            current_long=gps.getLongitude();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The office position is fixed in code and appears twice: as this LatLng, which sets the
        // camera and the marker, and as literal numbers in the directions URL. Changing it
        // requires keeping both in step.
        LatLng hamilton=new LatLng(43.248207, -79.856392);
        // Zoom level 10 shows a city-scale area around the office.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(hamilton, 10));
        // The my-location layer needs a location permission; the marker and its popup do not.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(
                R.drawable.location_pin);
        Bitmap b = bitmapdraw.getBitmap();
        // The pin bitmap is rescaled to 70 by 105 pixels, a 2:3 width-to-height ratio, without
        // filtering, before it is used as the marker icon.
        Bitmap m_marker = Bitmap.createScaledBitmap(b, 70, 105, false);
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(m_marker)).title("Hamilton Office").snippet("100 Example St., Sample City ON A1A 1A1").position(hamilton));
        // Returning true consumes the click, so the map's default handling (centring and the
        // built-in info window) is skipped and the custom popup is shown instead.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // A new dialog is built on every marker click and stored in cal, so only the
                // latest one is reachable there.
                cal = new Dialog(activity);
                cal.setCanceledOnTouchOutside(true);
                cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The transparent background and the cleared dim flag keep the map visible around
                // the popup layout.
                cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cal.setContentView(R.layout.marker_popup_info);
                cal.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                TextView tv_place_name = (TextView)cal.findViewById(R.id.tv_stops_name);
                TextView tv_place_address = (TextView)cal.findViewById(R.id.tv_stops_address);
                TextView tv_get_direction = (TextView)cal.findViewById(R.id.tv_get_direction);
                tv_get_direction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is closed before leaving, so it is not still on screen when
                        // the user returns.
                        cal.dismiss();
                        // String concatenation of "+-79.856392" yields ",-79.856392" in the URL.
                        // saddr is the origin, left out without a GPS fix so the maps app starts
                        // from the user's position, and daddr is the destination.
                        String saddr = gps.canGetLocation() ? "saddr="+current_lat+","+current_long+"&" : "";
                        Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?"+saddr+"daddr="+43.248207+","+-79.856392);
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        // setClassName pins the intent to the Google Maps activity. startActivity
                        // throws ActivityNotFoundException when that app or activity is not
                        // installed.
                        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(mapIntent);
                    }
                });
                cal.show();
                return true;
            }
        });

    }

}
