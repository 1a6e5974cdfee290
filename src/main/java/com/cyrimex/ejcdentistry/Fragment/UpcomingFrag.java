/*
 * Shows the signed-in user's upcoming appointments as a list. onCreateView inflates the layout,
 * stores the view, host activity and a ShareP in static fields, configures the shared image
 * loader, and starts Appoinment_API only when a connection is found. That task posts the user id,
 * token and an "upcoming" query as JSON on a background thread, then, back on the main thread,
 * parses the reply into AppoinmentScheduleData items and gives them to an UpcomingAdapter on the
 * recycler view. The task reads the static fields directly, so onCreateView must run before the
 * task is created.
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
import com.cyrimex.ejcdentistry.Adapter.UpcomingAdapter;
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

public class UpcomingFrag extends Fragment {

    /**
     * Static so the static nested task can reach them; each onCreateView call replaces them with
     * the newest fragment's objects.
     */
    static View view;
    static Activity activity;
    static ImageView blank_img;
    static ShareP shareP;

    static RecyclerView recyclerView;
    static UpcomingAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        activity = getActivity();

        shareP = new ShareP(activity);
        blank_img = (ImageView) view.findViewById(R.id.blank_img);

        // Defaults for every image load that passes no options of its own: cached on disk and in
        // memory, scaled to the exact target size, and faded in over 300 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Disk cache capped at 100 * 1024 * 1024 = 104,857,600 bytes; the weak memory cache lets
        // the garbage collector reclaim bitmaps under memory pressure.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);

        // Without a connection no request is made: no dialog or message appears, and the recycler
        // view never gets an adapter, so the list stays empty.
        if (ConnectionActivity.isNetConnected(activity)) {
            new Appoinment_API().execute();
        }

        return view;
    }

    /**
     * Static nested class, so it keeps no reference to a fragment instance; it reaches the UI only
     * through its captured activity and the fragment's static fields.
     */
    public static class Appoinment_API extends AsyncTask<String, Void, String> {
        /**
         * Filled only in onPostExecute on the main thread, then handed whole to the adapter.
         */
        List<AppoinmentScheduleData> appoinmentScheduleData = new ArrayList<>();
        /**
         * The task's own dialog, and the screen it was started on, which a newer fragment's
         * onCreateView does not overwrite while this task runs.
         */
        ProgressDialog progressDialog;
        Activity activity = UpcomingFrag.activity;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot dismiss it or use the screen until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("user_id", shareP.GetUserID());
                mainObj.put("token", shareP.GetUsertoken());
                mainObj.put("type", "upcoming");
                mainObj.put("actiontype", "my_appointmeent");

                RequestBody body = RequestBody.create(JSON, mainObj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // execute() blocks this worker thread until the reply arrives; an HTTP error
                // status does not throw, so its body still goes on to JSON parsing.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after an IOException (no connection, timeout) or a JSONException; the null
            // makes onPostExecute show the network-error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (activity.isDestroyed()) return;
            progressDialog.dismiss();

            if (s == null) {
                Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {

                    JSONObject json = new JSONObject(s);
                    Log.v("Return_nearbylocation", String.valueOf(json));
                    // Two checks in order: "token" must be "yes", or ShareP.LogOut is called and
                    // Login is opened; only then does "status" choose between filling the list and
                    // showing the empty-state image. A reply missing either key throws and ends in
                    // the catch below.
                    String token_check = json.getString("token");
                    if (token_check.equals("yes")) {
                        String status = json.getString("status");

                        // A status other than "yes" or "no" neither adds items nor shows the
                        // image; the adapter below still receives the empty list.
                        if (status.equals("yes")) {
                            JSONArray dataArray = json.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                // Every key read below must be present in each item. getString
                                // throws JSONException on a missing key, which ends the loop and
                                // skips setting the adapter; the network-error toast shows.
                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                String docName = jsonObject.getString("provider_name");
                                String docDate = jsonObject.getString("appointment_date");
                                String docTime = jsonObject.getString("appointment_time");
                                String docImg = jsonObject.getString("provider_image");
                                String docId = jsonObject.getString("provider_id");
                                String status_up = jsonObject.getString("appointment_status");
                                String mode = jsonObject.getString("mode");
                                String appointment_id = jsonObject.getString("id");
                                String scheduled_time = jsonObject.getString("scheduled_time");
                                String new_user = jsonObject.getString("new_user");
                                String ackForm = jsonObject.getString("isAckSubmitted");
                                String screeningForm = jsonObject.getString("isScreeningSubmitted");
                                String dentalHistroy = jsonObject.getString("isMedicalSubmitted");

                                AppoinmentScheduleData appoinmentData = new AppoinmentScheduleData();
                                appoinmentData.docName = docName;
                                appoinmentData.docDate = docDate;
                                appoinmentData.docTime = docTime;
                                appoinmentData.docImage = docImg;
                                appoinmentData.docId = docId;
                                appoinmentData.status = status_up;
                                appoinmentData.mode = mode;
                                appoinmentData.appointment_id = appointment_id;
                                appoinmentData.scheduled_time = scheduled_time;
                                appoinmentData.newUser = new_user;
                                appoinmentData.ackForm = ackForm;
                                appoinmentData.dentalHistroy = dentalHistroy;
                                appoinmentData.screeningForm = screeningForm;
                                appoinmentScheduleData.add(appoinmentData);

                            }

                        } else if (status.equals("no")) {
                            blank_img.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Token rejected: after opening Login, execution continues to the adapter
                        // setup below with an empty list, and this screen is not finished here.
                        shareP.LogOut();
                        Intent i = new Intent(activity, Login.class);
                        activity.startActivity(i);
                    }

                    // Runs after every reply that parses, whatever the token and status, so the
                    // list shows exactly the items collected above, possibly none.
                    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
                    mAdapter = new UpcomingAdapter(activity, appoinmentScheduleData);
                    recyclerView.setAdapter(mAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Catches a malformed reply or a missing key anywhere above; the progress
                    // dialog was already dismissed, so only the toast shows.
                    Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
