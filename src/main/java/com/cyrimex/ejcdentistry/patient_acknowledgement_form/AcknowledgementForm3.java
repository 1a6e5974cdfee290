/*
 * Last acknowledgement screen: on Next it builds one JSON request and posts it to Util.BaseUrl2 on
 * a background AsyncTask. The request carries INITIAL1 to INITIAL8 saved by the two earlier
 * screens, the three initials typed here, the stored appointment id, and the user id and token
 * from ShareP. A non-cancelable progress dialog covers the request. onPostExecute reads the
 * reply's "status" and, on "yes", records the form as done through ShareP and sends the user to
 * PreScreeningChecklist. A null reply shows a network error toast, and any other status asks the
 * user to try again.
 */
package com.cyrimex.ejcdentistry.patient_acknowledgement_form;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.PatientScreeningForm.PreScreeningChecklist;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AcknowledgementForm3 extends AppCompatActivity {

    LinearLayout ll_back;
    LinearLayout ll_full;
    Button btnNext;
    EditText et_initial9, et_initial10, et_initial11;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    /**
     * Supplies the user id and token for the request, and is where a successful submission is
     * recorded.
     */
    ShareP shareP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement_form3);

        shareP = new ShareP(this);
        sharedPreferences = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_full = (LinearLayout)findViewById(R.id.ll_full);
        btnNext = (Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_initial9 = (EditText)findViewById(R.id.et_initial9);
        et_initial10 = (EditText)findViewById(R.id.et_initial10);
        et_initial11 = (EditText)findViewById(R.id.et_initial11);


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on each press because an AsyncTask instance can run only
                // once. The progress dialog shown in onPreExecute blocks further taps until the
                // reply arrives.
                new Acknowledgement_API().execute("");
            }
        });

        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();
            }
        });

    }

    private  void closeKeyBoard()
    {
        View view = getCurrentFocus();
        if (view != null)
        {
            InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Splits the upload across threads: onPreExecute shows the dialog on the UI thread, and
     * doInBackground makes the HTTP call off it and returns the body text or null. onPostExecute
     * then handles that result back on the UI thread.
     */
    public class Acknowledgement_API extends AsyncTask<String,Void,String>
    {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AcknowledgementForm3.this);
            progressDialog.setMessage("Please wait...");
            // Because the dialog cannot be cancelled, the user cannot back out while the request
            // is in flight. It is dismissed only in onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

            OkHttpClient client = new OkHttpClient();
            try {

                JSONObject jsonObject = new JSONObject();
                // Any key never saved reads as an empty string instead of failing, so skipped
                // pages still produce a request with blank fields.
                jsonObject.put("appointment_id",sharedPreferences.getString("APPOINTID",""));
                jsonObject.put("user_id",shareP.GetUserID());
                jsonObject.put("token",shareP.GetUsertoken());
                jsonObject.put("question1",sharedPreferences.getString("INITIAL1",""));
                jsonObject.put("question2",sharedPreferences.getString("INITIAL2",""));
                jsonObject.put("question3",sharedPreferences.getString("INITIAL3",""));
                jsonObject.put("question4",sharedPreferences.getString("INITIAL4",""));
                jsonObject.put("question5",sharedPreferences.getString("INITIAL5",""));
                jsonObject.put("question6",sharedPreferences.getString("INITIAL6",""));
                jsonObject.put("question7",sharedPreferences.getString("INITIAL7",""));
                jsonObject.put("question8",sharedPreferences.getString("INITIAL8",""));
                // Unlike questions 1 to 8, these three come straight from this screen's fields and
                // are never stored in preferences.
                jsonObject.put("question9",et_initial9.getText().toString());
                jsonObject.put("question10",et_initial10.getText().toString());
                jsonObject.put("question11",et_initial11.getText().toString());
                // Tells the shared endpoint at Util.BaseUrl2 which action this request carries.
                jsonObject.put("actiontype", "patient_acknowledge_form");

                // the session token is kept out of the log
                JSONObject loggedObject = new JSONObject(jsonObject.toString());
                loggedObject.remove("token");
                Log.v("ACK_send",String.valueOf(loggedObject));

                RequestBody body = RequestBody.create(MEDIA_TYPE, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // execute blocks this background thread until the reply arrives.
                Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status code, so only the JSON "status"
                // field decides success.
                return response.body().string();
            } catch (IOException e) {

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached when the call or body read throws IOException, or building the JSON throws
            // JSONException. onPostExecute turns this null into the "Network Error !" toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (s == null)
                Toast.makeText(AcknowledgementForm3.this, "Network Error !", Toast.LENGTH_LONG).show();
            else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.v("Login_Return", String.valueOf(jsonObject));
                    String status = jsonObject.getString("status");

                    // Only "yes" moves on. Any other status, or a reply that is not JSON or has no
                    // "status", leaves the user on this page with a message.
                    if (status.equals("yes")){
                        // The form is marked as submitted before the dialog appears, so it counts
                        // as done even though the user has not yet tapped OK.
                        shareP.SetackForm("yes");
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AcknowledgementForm3.this);
                        alertDialog.setTitle(getResources().getString(R.string.app_name));
                        alertDialog.setIcon(R.mipmap.app_logo);
                        // Not cancelable, so OK is the only way to leave this message.
                        alertDialog.setCancelable(false);
                        alertDialog.setMessage("Thank you for submitting the form.");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(AcknowledgementForm3.this, PreScreeningChecklist.class);
                                // With CLEAR_TOP, if PreScreeningChecklist is already in the task,
                                // the screens above it, including these form pages, are closed.
                                // The user lands there rather than on a new copy stacked on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        });
                        alertDialog.create().show();

                    } else {
                        Toast.makeText(AcknowledgementForm3.this, "Please try again later.", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON or lacks "status" ends here and gets the same
                    // toast as a null reply.
                    e.printStackTrace();
                    Toast.makeText(AcknowledgementForm3.this, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
