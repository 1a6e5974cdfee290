/*
 * Shows a gallery screen where each of seven image views opens a dialog with one image fetched
 * from the server. onCreate wires the back row, initialises the shared ImageLoader singleton and
 * then starts Gallery_API, so the loader is ready before any click handler calls displayImage.
 * Gallery_API shows a blocking progress dialog on the UI thread and posts {"actiontype":"gallery"}
 * as JSON in the background. It hands the raw response body, or null, to onPostExecute. When the
 * reply's status is "yes", the URL of entry i is bound to the click handler of view i+1 (entry 0
 * to img1, entry 6 to img7). The progressDialog field is shared between the task's pre-execute and
 * post-execute steps.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivt extends AppCompatActivity {
    /**
     * Tapping this row finishes the screen; it is the only exit wired here besides the system back
     * key.
     */
    LinearLayout ll_back;
    /**
     * This screen's own views and context; each screen's task works on its own.
     */
    ImageView img1,img2,img3,img4,img5,img6,img7;
    /**
     * Holds this screen as an Activity so the anonymous listeners and the task can pass it as a
     * Context without writing GalleryActivt.this.
     */
    Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. If another task ran at the same time
     * it would overwrite this reference, so the first dialog would never be dismissed.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_activt);
        // Must be set before the ImageLoader configuration and the task use it as their Context.
        activity=this;
        // img1 to img7 get only click handlers from this class. This code sets no picture on them;
        // what they show comes from elsewhere.
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
        img3=findViewById(R.id.img3);
        img4=findViewById(R.id.img4);
        img5=findViewById(R.id.img5);
        img6=findViewById(R.id.img6);
        img7=findViewById(R.id.img7);
        ll_back=findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults for every displayImage call that passes no options of its own: caches to memory
        // and disk, scales to the exact view size, and fades a bitmap in over 300 ms.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // The disk cache limit is 100 * 1024 * 1024 = 104,857,600 bytes (100 MB). WeakMemoryCache
        // holds bitmaps through weak references, so the garbage collector can drop them when
        // memory is short.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .discCacheSize(100 * 1024 * 1024).build();
        // Initialises the process-wide singleton that the dialog listeners later fetch with
        // getInstance(). It runs on every onCreate, not once per app.
        ImageLoader.getInstance().init(config);
        // The empty string argument is passed through to doInBackground, which never reads its
        // params.
        new Gallery_API().execute("");
    }
    /**
     * Inner (non-static) task, so it reads and writes the activity's fields directly: activity,
     * progressDialog and img1 to img7.
     */
    public class Gallery_API extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is
            // visible for the whole network call.
            progressDialog=new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            // Not cancelable: the back key cannot close it, so the user waits until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            final MediaType JSON
                    = MediaType.parse("application/json; charset=utf-8");
            // Stays null unless the body is read in full. A null result is how failures reach
            // onPostExecute.
            String resStr = null;
            // A new client is built for each task run, so no connection pool is shared with other
            // screens through this code.
            OkHttpClient client = new OkHttpClient();
            try{
                JSONObject jsonObject=new JSONObject();
                // The request body is {"actiontype":"gallery"}. The server tells requests apart by
                // this actiontype key.
                jsonObject.put("actiontype","gallery");
                Log.v("SAVE_STORE", String.valueOf(jsonObject));
                // Sends the JSON string with the content type "application/json; charset=utf-8".
                RequestBody body = RequestBody.create(JSON,jsonObject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // Blocking call; it is allowed only because doInBackground runs off the UI thread.
                // OkHttp does not throw on HTTP error codes, so a 4xx or 5xx reply still yields a
                // body here.
                Response response = client.newCall(request).execute();
                // Reads the whole body into one String. An error-page body arrives here as well
                // and is rejected later by the JSON parsing in onPostExecute.
                resStr = response.body().string();
            } catch (IOException e) {
            }catch (JSONException e) {
                // A JSONException while building the request is only printed. resStr stays null,
                // so the user sees the network-error toast.
                e.printStackTrace();
            }
            // Either the full response text or null. onPostExecute treats null as a network error.
            return resStr;
        }
        @Override
        protected void onPostExecute(String s) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            // Dismissed before any branch, so the spinner closes on success, on null and on a
            // parse failure alike.
            progressDialog.dismiss();
            // Null covers both an IOException and a request-building failure in doInBackground.
            if (s == null) {
                Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A missing "status" or "data" key, or an entry without "image", throws
                    // JSONException. The network-error toast shows, and any listeners set before
                    // the failure stay in place.
                    JSONObject jsonObject=new JSONObject(s);
                    Log.v("Gallery_Return", String.valueOf(jsonObject));
                    // getString throws if "status" is missing, so that case lands in the catch
                    // below with the network-error toast.
                    String status=jsonObject.getString("status");
                    // Only the exact string "yes" binds listeners. Any other status leaves every
                    // image view without a click handler.
                    if (status.equals("yes")){
                        JSONArray data=jsonObject.getJSONArray("data");
                        // The loop walks every entry, but only indices 0 to 6 match a branch. For
                        // a 10-entry array, entries 7 to 9 are read and ignored. For a 3-entry
                        // array, img4 to img7 get no handler.
                        for (int i=0; i <data.length(); i++){
                            JSONObject jsonObject1=data.getJSONObject(i);
                            // Declared final so each listener created in this iteration captures
                            // its own URL. A later iteration's value cannot leak into an earlier
                            // handler.
                            final String imag=jsonObject1.getString("image");
                            if (i==0){
                                // Each tap builds a new Dialog, so repeated taps create a fresh
                                // dialog each time rather than reusing one.
                                img1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        // A touch outside the image does not close the dialog;
                                        // only the cancel view or the back key does.
                                        cal.setCanceledOnTouchOutside(false);
                                        // Must come before setContentView. Android refuses window
                                        // features once content has been added.
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        // A transparent window background lets only the layout's
                                        // own views show around the image.
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        // Both views are looked up on the dialog, not the
                                        // activity, because they live in touchimageviewlayout and
                                        // exist only after setContentView.
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        // Returns the singleton initialised in onCreate. Calling
                                        // it before init would fail.
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        // These options replace the defaults from onCreate for
                                        // this call. The home drawable shows while loading, on
                                        // failure, and when imag is empty. resetViewBeforeLoading
                                        // clears any previous bitmap first.
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        // Loads asynchronously. The dialog is shown next and the
                                        // image appears in it once loaded or taken from a cache.
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 1 goes to img2. Every branch repeats the same dialog code and
                            // differs only in the target view and the captured URL.
                            if (i==1){
                                img2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 2 goes to img3 with its own captured URL.
                            if (i==2){
                                img3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 3 goes to img4.
                            if (i==3){
                                img4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 4 goes to img5.
                            if (i==4){
                                img5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 5 goes to img6.
                            if (i==5){
                                img6.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                            // Entry 6 goes to img7. This is the last index with a target, so
                            // larger arrays get no further bindings.
                            if (i==6){
                                img7.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Dialog cal=new Dialog(activity);
                                        cal.setCanceledOnTouchOutside(false);
                                        cal.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        cal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        cal.setContentView(R.layout.touchimageviewlayout);
                                        ImageView cancle=cal.findViewById(R.id.cancle);
                                        TouchImageView imageview=cal.findViewById(R.id.touchimageview);
                                        cancle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cal.dismiss();
                                            }
                                        });
                                        ImageLoader imageLoader=ImageLoader.getInstance();
                                        DisplayImageOptions options=new DisplayImageOptions.Builder()
                                                .cacheInMemory(true)
                                                .cacheOnDisc(true)
                                                .resetViewBeforeLoading(true)
                                                .showImageForEmptyUri(R.drawable.home)
                                                .showImageOnFail(R.drawable.home)
                                                .showImageOnLoading(R.drawable.home).build();
                                        imageLoader.displayImage(imag,imageview,options);

                                        cal.show();
                                    }
                                });
                            }
                        }
                    }else if (status.equals("no")){
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply gives the same toast as a failed connection, so the user
                    // cannot tell the two apart.
                    Toast.makeText(activity, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
