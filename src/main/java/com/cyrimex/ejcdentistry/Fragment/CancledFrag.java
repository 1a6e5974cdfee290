/*
 * Shows the signed-in user's cancelled appointments. When the view is created, it configures the
 * shared ImageLoader and, if the network is up, runs the Cancled AsyncTask, which posts the
 * session and the type to Util.BaseUrl2 off the main thread. onPostExecute parses the reply. A
 * token of "yes" with status "yes" turns the rows into AppoinmentScheduleData for a
 * CompletedAdpter, and status "no" reveals blank_img. Any other token logs the user out and opens
 * Login. The progress dialog from onPreExecute is dismissed afterwards unless the activity was
 * destroyed.
 */
package com.cyrimex.ejcdentistry.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrimex.ejcdentistry.Activity.Login;
import com.cyrimex.ejcdentistry.Adapter.CompletedAdpter;
import com.cyrimex.ejcdentistry.Dataprovider.AppoinmentScheduleData;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancledFrag extends Fragment {


    /**
     * Each fragment's own; its task works on them.
     */
    RecyclerView recyclerView;
    /**
     * Replaced with a new adapter on every parsed reply instead of being updated in place.
     */
    CompletedAdpter mAdapter;
    View view;
    Activity activity;
    /**
     * Created for each task run in onPreExecute and dismissed in onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Supplies the user id and token for the request, and is cleared through LogOut when the
     * server rejects the token.
     */
    ShareP shareP;
    /**
     * Made visible only when the server answers status "no"; nothing here hides it again.
     */
    ImageView blank_img;
    /**
     * The list type sent to the server; CompletedFrag sets "completed".
     */
    String type = "cancelled";


    public CancledFrag() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_cancled, container, false);

        activity = getActivity();
        shareP = new ShareP(activity);
        blank_img = (ImageView) view.findViewById(R.id.blank_img);

        // Images are cached on disc and in memory, scaled exactly to their views and faded in over
        // 300 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // WeakMemoryCache lets the garbage collector reclaim cached bitmaps; the disc cache is
        // capped at 100 * 1024 * 1024 = 104,857,600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                activity).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        // ImageLoader is a process-wide singleton, so this configuration applies to later display
        // calls anywhere in the app.
        ImageLoader.getInstance().init(config);

        // When offline, no task runs, so there is no dialog and no toast, and the RecyclerView
        // keeps no adapter.
        if (ConnectionActivity.isNetConnected(activity) == true) {
            new Cancled().execute();
        }

        return view;
    }

    /**
     * One fetch: posts the session and the type, then builds the list on the main thread.
     */
    public class Cancled extends AsyncTask<String, Void, String> {

        /**
         * Each task run starts with an empty list, which is filled on the main thread in
         * onPostExecute and then handed to the adapter.
         */
        List<AppoinmentScheduleData> appoinmentScheduleData = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so it blocks the screen until onPostExecute dismisses
            // it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonData = null;
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {

                // Request body carries user_id and token from ShareP, the type field and the
                // actiontype literal exactly as written.
                JSONObject jo = new JSONObject();
                jo.put("user_id", shareP.GetUserID());
                jo.put("token", shareP.GetUsertoken());
                jo.put("type", type);
                jo.put("actiontype", "my_appointmeent");
                RequestBody body = RequestBody.create(JSON,
                        jo.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // execute blocks until the reply arrives, which is allowed because doInBackground
                // runs on a worker thread.
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status is, so an error page reaches
                // onPostExecute as text and fails JSON parsing there.
                jsonData = response.body().string();
                return jsonData;
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after either exception; a null result makes onPostExecute show the
            // network-error toast.
            return null;
        }

        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (activity.isDestroyed()) return;
            progressDialog.dismiss();
            String status = "";
            if (result == null) {

                Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
            } else {

                try {
                    JSONObject object = new JSONObject(result);
                    Log.v("Return_nearbylocation", String.valueOf(object));
                    // A missing "token" or "status" key throws JSONException: the network-error
                    // toast shows, and no adapter is set.
                    if (object.getString("token").equals("yes")) {

                        status = object.getString("status");

                        // Example: a reply of {"token":"yes","status":"no"} shows blank_img and
                        // then still sets an adapter with an empty list; any other status gives
                        // the empty list without blank_img.
                        if (status.equals("yes")) {
                            // A row missing any of the ten keys read below throws, so the whole
                            // list is abandoned, the toast shows and no adapter is set.
                            JSONArray jsonArray = object.getJSONArray("data");
                            JSONObject jsonObject;

                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);
                                String provider_name = jsonObject.getString("provider_name");
                                String appointment_date = jsonObject.getString("appointment_date");
                                String appointment_time = jsonObject.getString("appointment_time");
                                String provider_image_url = jsonObject.getString("provider_image");
                                String provider_id = jsonObject.getString("provider_id");
                                String appointment_status = jsonObject.getString("appointment_status");
                                String mode = jsonObject.getString("mode");
                                String appointment_id = jsonObject.getString("id");
                                String scheduled_time = jsonObject.getString("scheduled_time");
                                String new_user = jsonObject.getString("new_user");

                                AppoinmentScheduleData appoinmentData = new AppoinmentScheduleData();
                                appoinmentData.docName = provider_name;
                                appoinmentData.docDate = appointment_date;
                                appoinmentData.docTime = appointment_time;
                                appoinmentData.docImage = provider_image_url;
                                appoinmentData.docId = provider_id;
                                appoinmentData.status = appointment_status;
                                appoinmentData.mode = mode;
                                appoinmentData.appointment_id = appointment_id;
                                appoinmentData.scheduled_time = scheduled_time;
                                appoinmentData.newUser = new_user;

                                // screeningForm, ackForm and dentalHistroy are left null on these
                                // rows.
                                appoinmentScheduleData.add(appoinmentData);

                            }
                        } else if (status.equals("no")) {
                            blank_img.setVisibility(View.VISIBLE);
                        }
                    } else {

                        // Any token value other than "yes" ends the session: LogOut clears the
                        // stored credentials and Login starts, but the host activity is not
                        // finished.
                        shareP.LogOut();
                        Intent gotoLoginPage = new Intent(activity, Login.class);
                        activity.startActivity(gotoLoginPage);
                    }

                    // Runs for every reply that parses, including the logout branch, which leaves
                    // an empty adapter behind.
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    mAdapter = new CompletedAdpter(activity, appoinmentScheduleData);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                } catch (final JSONException e) {
                    e.printStackTrace();
                    // A JSON parse failure gets the same toast as a failed request, so the two
                    // cases are indistinguishable to the user.
                    Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }

        }
    }
}
