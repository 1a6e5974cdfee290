/*
 * On start it checks ShareP's logged-in flag before inflating any layout, so a logged-out launch
 * does no further set-up. A logged-in start does the following: it wires each home entry to its
 * screen from the paired arrays, wires log out, switches tabs through showTab and configures the
 * image loader. When the device is online it then runs Provider_API to fill the horizontal doctors
 * list. The home view stays in the layout and is only hidden while a tab fragment shows.
 * Provider_API reads the session from ShareP and can end it, sending the user to Login.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrimex.ejcdentistry.Adapter.HomedocBioAdapter;
import com.cyrimex.ejcdentistry.Covid19Questionary.Questionary1;
import com.cyrimex.ejcdentistry.Dataprovider.ProviderData;
import com.cyrimex.ejcdentistry.DentalXChange.DentalXChange;
import com.cyrimex.ejcdentistry.Fragment.AppoinmentFrag;
import com.cyrimex.ejcdentistry.Fragment.CallFrag;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Logged out, it opens Info_Activity and finishes. Logged in, it is home with three tabs
 * in main_container: Home (the doctors row and one entry per screen), Appointments and Call.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Each home entry's view id and the screen it opens, pair by pair.
     */
    static final int[] ENTRY_IDS = {R.id.tv_book, R.id.tv_appointments, R.id.tv_change_password,
            R.id.tv_covid, R.id.tv_chat, R.id.tv_notifications, R.id.tv_coverage, R.id.tv_offers,
            R.id.tv_refer, R.id.tv_gallery, R.id.tv_reviews, R.id.tv_blog, R.id.tv_location,
            R.id.tv_video};
    /**
     * The two arrays must keep the same length and order, because the loop in onCreate pairs them
     * by index. Index 10, for example, pairs tv_reviews with RatingReview. An extra id without a
     * screen would throw ArrayIndexOutOfBoundsException, and an extra screen would never be
     * reachable.
     */
    static final Class<?>[] ENTRY_SCREENS = {ModeOFAppoinment.class, MyAppointmentScreen.class,
            UpdatePassword.class, Questionary1.class, Chat.class, NotificationActi.class,
            MyCoverage.class, OfferScreen.class, ReferScreen.class, GalleryActivt.class,
            RatingReview.class, DentalXChange.class, ClinicLocation.class, VideoAppoinment.class};

    ShareP shareP;
    /**
     * The home content, hidden while a tab fragment is shown.
     */
    View sv_home;
    RecyclerView recyclerView;
    /**
     * Created in Provider_API.onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareP = new ShareP(MainActivity.this);
        // The check runs before setContentView, so a logged-out launch never inflates home. The
        // return stops the rest of onCreate, whose findViewById calls would find nothing without
        // the layout.
        if (!shareP.getLoggdInstaus()) {
            startActivity(new Intent(MainActivity.this, Info_Activity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        sv_home = findViewById(R.id.sv_home);
        recyclerView = findViewById(R.id.rv_doctors);

        for (int i = 0; i < ENTRY_IDS.length; i++) {
            // Copied into a final local so each listener keeps its own screen. An anonymous class
            // cannot capture the changing loop index.
            final Class<?> screen = ENTRY_SCREENS[i];
            findViewById(ENTRY_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
        }
        findViewById(R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remembered e-mail outlives a log out, so Login can prefill it.
                String remembered = shareP.getRememberMe();
                shareP.LogOut();
                shareP.setRememberMe(remembered);
                // Opens the same screen a logged-out launch opens. Finishing home keeps Back from
                // returning to it.
                startActivity(new Intent(MainActivity.this, Info_Activity.class));
                finish();
            }
        });

        RadioGroup tabs = findViewById(R.id.rg_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_appointments) {
                    showTab(new AppoinmentFrag());
                } else if (checkedId == R.id.radio_call) {
                    showTab(new CallFrag());
                } else {
                    // Any id other than the two tab buttons, including the home button, passes
                    // null and brings back the home view.
                    showTab(null);
                }
            }
        });

        // Same loader set-up as the other screens; HomedocBioAdapter's displayImage needs it.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The disc cache limit is 100 * 1024 * 1024 = 104,857,600 bytes (100 MiB). The weak memory
        // cache lets the garbage collector reclaim bitmaps that nothing else holds strongly.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MainActivity.this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        // Runs before Provider_API starts, so the loader is ready when the adapter is set in
        // onPostExecute.
        ImageLoader.getInstance().init(config);

        // Offline, no request is made and no message is shown. The doctors row stays empty until
        // the activity is created again.
        if (ConnectionActivity.isNetConnected(MainActivity.this)) {
            new Provider_API().execute("");
        }
    }

    /**
     * Shows the given tab's fragment in main_container, or the home view when it is null. Every
     * fragment is removed first, with the lists the appointments tab holds as its children.
     */
    void showTab(Fragment fragment) {
        sv_home.setVisibility(fragment == null ? View.VISIBLE : View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        for (Fragment added : fm.getFragments()) {
            // A new fragment instance is passed on each tab change, so a tab's contents are
            // rebuilt from scratch every time it is shown.
            fragmentTransaction.remove(added);
        }
        if (fragment != null) {
            fragmentTransaction.add(R.id.main_container, fragment);
        }
        // commit is asynchronous: the removal and addition run on a later main-thread pass, while
        // the visibility change above takes effect at once.
        fragmentTransaction.commit();
    }

    /**
     * Fills the doctors row from provider_list. A rejected token clears the session and opens
     * Login.
     */
    public class Provider_API extends AsyncTask<String, Void, String> {
        /**
         * Built fresh for each task run, so a second run fills a new list rather than adding to
         * this one.
         */
        List<ProviderData> providerModel = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject mjsonobject = new JSONObject();
                // Only the user id and token identify the caller. The reply's token field tells
                // whether the server still accepts them.
                mjsonobject.put("user_id", shareP.GetUserID());
                mjsonobject.put("token", shareP.GetUsertoken());
                mjsonobject.put("actiontype", "provider_list");
                RequestBody body = RequestBody.create(JSON, mjsonobject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(MainActivity.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.v("Return_providers", jsonObject.optString("status"));
                    // Two fields decide the outcome: "token" says whether the session is still
                    // valid and "status" whether there is data. A valid token with a status other
                    // than "yes" leaves providerModel empty.
                    if (jsonObject.getString("token").equals("yes")) {
                        if (jsonObject.getString("status").equals("yes")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each item needs title, bio, image and id. One missing field throws,
                            // and the catch skips setting the adapter, so the row shows nothing.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subObj = jsonArray.getJSONObject(i);
                                ProviderData providerData = new ProviderData();
                                providerData.docName = subObj.getString("title");
                                providerData.docBio = subObj.getString("bio");
                                providerData.docImage = subObj.getString("image");
                                providerData.docId = subObj.getString("id");
                                providerModel.add(providerData);
                            }
                        }
                    } else {
                        // A token other than "yes" ends the session locally and sends the user to
                        // Login, so home does not stay open for a rejected session.
                        shareP.LogOut();
                        Intent i = new Intent(MainActivity.this, Login.class);
                        startActivity(i);
                        finish();
                    }
                    // The adapter and the horizontal layout manager are set only after the reply.
                    // For example, three items in data give a three-item row that scrolls
                    // sideways.
                    recyclerView.setAdapter(new HomedocBioAdapter(MainActivity.this, providerModel));
                    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this,
                            LinearLayoutManager.HORIZONTAL, false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
