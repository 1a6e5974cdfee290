/*
 * Shows a rating summary and a list of user reviews. onCreate binds the views, wires the back and
 * add-review buttons, and starts Rating_Review_API once. The task posts a get_review request with
 * the stored user id and token to Util.BaseUrl2 on a background thread. onPostExecute fills the
 * five per-star bars and counts, and on status "yes" also fills the shared data list, the review
 * count and the average star bar. It then attaches the list to the RecyclerView through
 * RatingUserListAdapter. A non-cancelable progress dialog covers the screen from request start
 * until the response is handled.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Adapter.RatingUserListAdapter;
import com.cyrimex.ejcdentistry.Dataprovider.RatingUserlistData;
import com.cyrimex.ejcdentistry.R;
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

public class RatingReview extends AppCompatActivity {

    ShareP shareP;
    LinearLayout back;
    LinearLayout add_review;
    RatingBar ratingBar_review,ratingBar_happy;
    TextView rating_percen,upper_review,progress_five,progress_four,progress_three,progress_two,progress_one,tv_userName;
    ProgressBar progressBar_five,progressBar_four,progressBar_three,progressBar_two,progressBar_one;
    ProgressDialog mProgressDialog;
    EditText comments;


    RatingUserlistData mRatingUserlistData;
    RatingUserListAdapter mAdapter;
    /**
     * Filled only in onPostExecute and never cleared here, so each run of Rating_Review_API
     * appends to what it already holds.
     */
    public List<RatingUserlistData> data = new ArrayList<>();
    RecyclerView mRecyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review);
        back = findViewById(R.id.ll_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareP=new ShareP(RatingReview.this);
        ratingBar_review = findViewById(R.id.rb_reviewNo);
        rating_percen=findViewById(R.id.rating_percent);
        upper_review=findViewById(R.id.no_of_review);
        progressBar_five = findViewById(R.id.progressBar5);
        progressBar_four = findViewById(R.id.progressBar4);
        progressBar_three = findViewById(R.id.progressBar3);
        progressBar_two = findViewById(R.id.progressBar2);
        progressBar_one = findViewById(R.id.progressBar1);
        progress_five = findViewById(R.id.tv_rating_prog_five);
        progress_four = findViewById(R.id.tv_rating_prog_four);
        progress_three = findViewById(R.id.tv_rating_prog_three);
        progress_two = findViewById(R.id.tv_rating__prog_two);
        progress_one = findViewById(R.id.tv_rating_prog_one);
        tv_userName=findViewById(R.id.tv_userName);
        add_review=findViewById(R.id.ll_add_review);
        // Reviews load only from onCreate, so a review added in AddReview appears here only after
        // this screen is created again.
        add_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(RatingReview.this,AddReview.class);
                startActivity(in);
            }
        });
        // Runs once per creation of the activity; a rotation recreates the activity and sends the
        // request again.
        new Rating_Review_API().execute();
    }

    public class Rating_Review_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Kept in an activity field so onPostExecute can dismiss it. Because it is not
            // cancelable, the user stays blocked until the task finishes.
            mProgressDialog = new ProgressDialog(RatingReview.this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client;
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            client = new OkHttpClient();
            try {
                JSONObject mjsonobject = new JSONObject();
                // The provider is fixed as "1"; the user id and token come from ShareP.
                mjsonobject.put("provider_id", "1");
                mjsonobject.put("user_id", shareP.GetUserID());
                mjsonobject.put("token", shareP.GetUsertoken());
                mjsonobject.put("actiontype", "get_review");
                // the session token is kept out of the log
                JSONObject logObject = new JSONObject(mjsonobject.toString());
                logObject.remove("token");
                Log.v("review_send", String.valueOf(logObject));
                // The body is built from mjsonobject, not logObject, so the token is still sent.
                RequestBody body = RequestBody.create(JSON, mjsonobject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // execute blocks this background thread. An IOException falls to the empty catch,
                // and the method then returns null.
                okhttp3.Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status code; a body that is not JSON
                // fails to parse in onPostExecute.
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null tells onPostExecute to show the network-error toast instead of parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(RatingReview.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The per-star counts are read before status is checked, so they are shown
                    // even when status is not "yes". A missing key throws JSONException, which
                    // skips the rest of the try, but the adapter below is still attached.
                    JSONObject jsonObject = new JSONObject(result);
                    Log.v("Review_Return", String.valueOf(jsonObject));
                    String avg_rating=jsonObject.getString("avg_rating");
                    int rating5_count=jsonObject.getInt("rating_count5");
                    int rating4_count=jsonObject.getInt("rating_count4");
                    int rating3_count=jsonObject.getInt("rating_count3");
                    int rating2_count=jsonObject.getInt("rating_count2");
                    int rating1_count=jsonObject.getInt("rating_count1");

                    // Raw counts are passed as progress, not percentages; for example, 7 five-star
                    // ratings sets the five-star bar's progress to 7.
                    progressBar_five.setProgress(rating5_count);
                    progressBar_four.setProgress(rating4_count);
                    progressBar_three.setProgress(rating3_count);
                    progressBar_two.setProgress(rating2_count);
                    progressBar_one.setProgress(rating1_count);
                    progress_five.setText(""+rating5_count);
                    progress_four.setText(""+rating4_count);
                    progress_three.setText(""+rating3_count);
                    progress_two.setText(""+rating2_count);
                    progress_one.setText(""+rating1_count);

                    String status = jsonObject.getString("status");
                    if (status.equals("yes")) {
                        JSONArray data1 = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data1.length(); i++) {
                            JSONObject jb = data1.getJSONObject(i);
                            final int rating = jb.getInt("rating");
                             final String review = jb.getString("review");
                            final String name = jb.getString("name");
                            mRatingUserlistData=new RatingUserlistData();
                            mRatingUserlistData.no_of_rating = rating;
                            mRatingUserlistData.review_text = review;
                            mRatingUserlistData.user_name=name;
                            data.add(mRatingUserlistData);
                        }
                        // The count is the length of the returned data array; for example, 3
                        // entries show "3 Reviews".
                        int reviewCount=data1.length();
                        upper_review.setText(reviewCount+" Reviews");
                        // avg_rating arrives as a string, for example "4.5", and is parsed to 4.5f
                        // for the star bar.
                        ratingBar_review.setRating(Float.parseFloat(avg_rating));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try, so the list is attached even when parsing stopped early,
                // showing whatever data holds.
                mRecyclerView = (RecyclerView)findViewById(R.id.rating_user_list);
                mAdapter = new RatingUserListAdapter(RatingReview.this, data);
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(RatingReview.this, LinearLayoutManager.VERTICAL, false));
            }
        }
    }
}
