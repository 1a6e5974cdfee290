/*
 * Lists the user's notifications. onCreate starts Notification_Listing, which posts a notification
 * request with the user's id and token to Util.BaseUrl2. Each entry in the reply's "data" array
 * becomes a NotificationData object, which is added to the shared list data. The task then binds
 * data to the RecyclerView through a NotificationAdapter. An image is shown instead when the
 * reply's status is anything but "yes".
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Adapter.NotificationAdapter;
import com.cyrimex.ejcdentistry.Dataprovider.NotificationData;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActi extends AppCompatActivity {

    LinearLayout ll_back;
    ProgressDialog progressDialog;
    ShareP shareP;
    NotificationData notificationData;
    /**
     * Filled by the task and handed to the adapter; it is cleared before each load and when the
     * user leaves, so entries never pile up across loads.
     */
    public List<NotificationData> data=new ArrayList<>();
    RecyclerView recyclerView;
    NotificationAdapter mAdapter;
    /**
     * Scratch fields holding the values of the most recently parsed entry.
     */
    String noti_name,noti_desc,noti_typ;
    ImageView blank_img;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        shareP=new ShareP(this);
        ll_back=(LinearLayout) findViewById(R.id.ll_back);
        blank_img=(ImageView)findViewById(R.id.blank_img);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The list is cleared right after finish() is called, so a closing screen keeps no
                // entries.
                data.clear();
            }
        });
        Notification_Listing notification_listing = new Notification_Listing();
        notification_listing.execute();

    }
    public class Notification_Listing extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NotificationActi.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Clearing here means a repeated run replaces the list instead of appending to it.
            data.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            String str = null;
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {

                JSONObject mainObj = new JSONObject();
                mainObj.put("actiontype", "notification");
                mainObj.put("user_id", shareP.GetUserID());
                mainObj.put("token", shareP.GetUsertoken());
                // Log the request without the session token
                JSONObject logObj = new JSONObject(mainObj.toString());
                logObj.remove("token");
                Log.v("notifi_list_request", logObj.toString());
                RequestBody body = RequestBody.create(json, mainObj.toString());
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // On IOException the empty catch leaves str null; the error toast in onPostExecute
                // covers that case.
                str = response.body().string();
                Log.v("notifiListing_response",str);
            } catch (IOException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                // With no response, neither the toast path nor anything else sets up the
                // RecyclerView, so the list area stays empty.
                Toast.makeText(NotificationActi.this, "Server is not responding,please try again later", Toast.LENGTH_LONG).show();
            } else {
                try {

                    JSONObject mainobj = new JSONObject(result);
                    String str_status = mainobj.getString("status");
                    if (str_status.equals("yes")) {
                        JSONArray mainarray = mainobj.getJSONArray("data");
                        // Each element gets a new NotificationData: message is stored as the
                        // header, notification_date as item_desc and notification_type as
                        // item_typ.
                        for (int index = 0; index < mainarray.length(); index++) {
                            JSONObject jsonObject = mainarray.getJSONObject(index);
                            noti_name = jsonObject.getString("message");
                            noti_desc = jsonObject.getString("notification_date");
                            noti_typ = jsonObject.getString("notification_type");
                            notificationData = new NotificationData();
                            notificationData.item_header = noti_name;
                            notificationData.item_desc =noti_desc;
                            notificationData.item_typ =noti_typ;
                            data.add(notificationData);

                        }
                    }
                    else {
                        // Shown only when status is not "yes"; a "yes" reply with an empty array
                        // gives an empty list and no image.
                        blank_img.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is bound after the try block, so a parse error keeps what was
                // already added; if the fourth of five entries lacks a key, three rows appear.
                recyclerView = (RecyclerView)findViewById(R.id.rev_notification);
                mAdapter = new NotificationAdapter(NotificationActi.this, data);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(NotificationActi.this, LinearLayoutManager.VERTICAL, false));
            }
        }
    }
}
