/*
 * Checks the rating and comment in the submit listener, and only a form that passes those checks
 * starts Add_Review_API. Its three stages run in order: onPreExecute shows a blocking progress
 * dialog, doInBackground builds a JSON body from the rating bar, the comment box and the stored
 * user id and token and posts it with OkHttp, and onPostExecute closes that dialog and reports the
 * outcome. The activity closes only after the server answers status "yes" and the user taps Ok.
 * Any other answer leaves the form filled so it can be sent again.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review form: a star rating and a comment, posted as add_review for provider "1", the provider
 * whose reviews RatingReview lists.
 */
public class AddReview extends AppCompatActivity {

    LinearLayout back;
    RatingBar ratingBar;
    EditText comments;
    Button submit;
    ShareP shareP;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is non-null only once a
     * request has started.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        shareP = new ShareP(AddReview.this);
        back = findViewById(R.id.ll_back);
        ratingBar = findViewById(R.id.rb_rating);
        comments = findViewById(R.id.et_comments);
        submit = findViewById(R.id.btn_submit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RatingBar reports 0 when no star is set, so this blocks a submit without a
                // rating. The comment check below is exact, so a comment of only spaces passes.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(AddReview.this, "Please give a rating", Toast.LENGTH_SHORT).show();
                } else if (comments.getText().toString().equals("")) {
                    comments.setError("Can't be blank");
                } else if (ConnectionActivity.isNetConnected(AddReview.this)) {
                    // doInBackground ignores this argument and reads its data from the views and
                    // ShareP instead.
                    new Add_Review_API().execute("");
                } else {
                    Toast.makeText(getApplicationContext(), "Network Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class Add_Review_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AddReview.this);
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
                mjsonobject.put("provider_id", "1");
                mjsonobject.put("user_id", shareP.GetUserID());
                mjsonobject.put("token", shareP.GetUsertoken());
                // The float rating is cut to an int, so a bar value of 3.5 is sent as 3.
                mjsonobject.put("rating", (int) ratingBar.getRating());
                mjsonobject.put("review", comments.getText().toString());
                mjsonobject.put("actiontype", "add_review");
                RequestBody body = RequestBody.create(JSON, mjsonobject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // The raw reply text goes to onPostExecute. A null from this method means that
                // building the JSON or the call failed.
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
            // Null stands for a failed request. A server refusal arrives instead as a status other
            // than "yes".
            if (result == null) {
                Toast.makeText(AddReview.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Only status "yes" counts as success. A reply without a status field throws
                    // JSONException, and no dialog is shown.
                    final boolean added = new JSONObject(result).getString("status").equals("yes");
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(AddReview.this);
                    mBuilder.setTitle(R.string.app_name);
                    mBuilder.setIcon(R.mipmap.app_logo);
                    mBuilder.setMessage(added ? "Thank you for your review." : "Please try again later.");
                    mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Finishing only on success keeps the rating and comment in place for
                            // a retry.
                            if (added) {
                                finish();
                            }
                        }
                    });
                    mBuilder.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
