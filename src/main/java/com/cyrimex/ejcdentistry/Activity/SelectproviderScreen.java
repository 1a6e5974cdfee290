/*
 * Lists providers for the user to pick before booking an appointment. onCreate registers a local
 * broadcast receiver for "custom-message" and configures the shared ImageLoader. If the device is
 * online, it also starts Provider_API, which posts a provider_list request and turns each returned
 * entry into ProviderData for Provideradapter. doctorId and doctorName change only in the
 * receiver, which stores the broadcast's "id" and "name" extras. Proceed sends these to
 * AppoinmentwithdoctorScreen as DOCID and DOCNAME. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrimex.ejcdentistry.Adapter.Provideradapter;
import com.cyrimex.ejcdentistry.Dataprovider.ProviderData;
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

public class SelectproviderScreen extends AppCompatActivity {
   /**
    * Provider_API is an inner class, so it works on the fields of the screen that started it.
    */
   ShareP shareP;
    Button proceed;
    /**
     * This screen itself, used as the context for dialogs, toasts and the adapter.
     */
    Activity activity;
    RecyclerView recyclerView;
    LinearLayout ll_back;
    ProgressDialog progressDialog;
    Provideradapter adapter;
    /**
     * Stays "" until a broadcast arrives. Proceed asks for a provider until then.
     */
    String doctorId="";
    /**
     * Set together with doctorId by the receiver, and sent alongside it as DOCNAME.
     */
    String doctorName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectprovider_screen);

        shareP = new ShareP(SelectproviderScreen.this);
        proceed=findViewById(R.id.id_proceed);
        ll_back=findViewById(R.id.ll_back);
        activity=SelectproviderScreen.this;
        recyclerView=findViewById(R.id.recycler_view);
        // Registered before the list loads, so a broadcast that arrives at any point while the
        // screen exists updates the selection.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-message"));
        // Images are cached on disk and in memory, scaled exactly to their views, and faded in
        // over 300 ms.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes. WeakMemoryCache holds
        // bitmaps through weak references, so the garbage collector can reclaim them.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                SelectproviderScreen.this).defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        // Configures the process-wide instance that ImageLoader.getInstance() returns.
        ImageLoader.getInstance().init(config);
        // When offline, no request is made and no message is shown; the list stays empty, and
        // Proceed keeps asking for a provider.
        if (ConnectionActivity.isNetConnected(SelectproviderScreen.this)) {
            new Provider_API().execute("");
        }
       proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id means no broadcast has arrived yet, so the screen stays put.
                if (doctorId.equals("")) {
                    Toast.makeText(SelectproviderScreen.this, "Please select a provider", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(SelectproviderScreen.this, AppoinmentwithdoctorScreen.class);
                i.putExtra("DOCNAME", doctorName);
                i.putExtra("DOCID", doctorId);
                startActivity(i);
              }
        });
      ll_back.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

           finish();
          }
      });
    }
    public class Provider_API extends AsyncTask<String, Void, String> {
        /**
         * Belongs to each task instance, so every run builds its list from scratch.
         */
        List<ProviderData> providerModel =new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Stored in the activity field so onPostExecute can dismiss it; it is not cancelable,
            // so the user waits for the reply.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client;
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            client = new OkHttpClient();
            try {
                JSONObject mjsonobject = new JSONObject();
                mjsonobject.put("user_id", shareP.GetUserID());
                mjsonobject.put("token", shareP.GetUsertoken());
                mjsonobject.put("actiontype", "provider_list");

                // the session token is kept out of the log
                JSONObject logObject = new JSONObject(mjsonobject.toString());
                logObject.remove("token");
                Log.v("SAVE_STORE", String.valueOf(logObject));
                // The body is built from mjsonobject, not logObject, so the token is still sent.
                RequestBody body = RequestBody.create(JSON, mjsonobject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();

                okhttp3.Response response;
                response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status code; an IOException falls to the
                // empty catch, and the method returns null.
                return response.body().string();
            } catch (IOException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Log.v("Return_nearbylocation", String.valueOf(jsonObject));
                    // Here "token" in the reply acts as a session flag. "yes" goes on to read
                    // status, and any other value logs the user out and opens Login.
                    String mToken = jsonObject.getString("token");
                    if (mToken.equals("yes")) {
                        String status = jsonObject.getString("status");
                        // "yes" fills the list, and "no" shows the no-store dialog; any other
                        // status adds nothing and shows nothing.
                        if(status.equals("yes")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject subObj = jsonArray.getJSONObject(i);
                                final String mTitle = subObj.getString("title");
                                final String mBio = subObj.getString("bio");
                                final String mImage = subObj.getString("image");
                                final String mId = subObj.getString("id");
                                ProviderData providerData=new ProviderData();
                                providerData.docName=mTitle;
                                providerData.docBio=mBio ;
                                providerData.docImage=mImage;
                                providerData.docId=mId;
                                providerModel.add(providerData);
                            }


                        }else if(status.equals("no")) {
                            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                            mBuilder.setTitle(activity.getResources().getString(R.string.app_name));
                            mBuilder.setIcon(R.mipmap.app_logo);
                            mBuilder.setMessage(activity.getResources().getString(R.string.no_store_availmsg));
                            // Pressing OK closes the dialog and does nothing else.
                            mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });

                            mBuilder.create().show();
                        }
                    }else {
                        // This screen does not call finish, so it remains on the back stack under
                        // Login.
                        shareP.LogOut();
                        Intent loginIntent = new Intent(activity, Login.class);
                        activity.startActivity(loginIntent);
                    }
                    // Reached on every path that parses, including logout and "no", so the
                    // RecyclerView may get an empty list.
                    adapter = new Provideradapter(activity,providerModel);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            doctorId = intent.getStringExtra("id");
            doctorName = intent.getStringExtra("name");
            // Prints the received name to standard output.
            System.out.println("CHECK" +doctorName);

        }
    };
}
