/*
 * Last questionnaire page: three more yes/no questions, then submission of the whole screening
 * form. The submit button starts PatientSceening_API, which shows a blocking progress dialog. On a
 * background thread it builds one JSON object from the user's id and token, the answers the
 * earlier pages saved in "DENTALAPP" and this page's three answers, and posts it. Back on the main
 * thread it dismisses the dialog and, depending on the reply, shows a network error toast, a
 * thank-you dialog that leads to MainActivity, or nothing.
 */
package com.cyrimex.ejcdentistry.Covid19Questionary;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.Activity.MainActivity;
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

public class Questionary3 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    LinearLayout ll_back;
    Button btn_next;
    ShareP shareP;
    SharedPreferences sharedPreferences;

    RadioButton radio7_yes,radio7_no;
    RadioButton radio8_yes,radio8_no;
    RadioButton radio9_yes,radio9_no;

    /**
     * Answers to this page's three questions, "" until a button is checked; they are sent as
     * question6 to question8 straight from these fields, not through preferences.
     */
    String radio7="";
    String radio8="";
    String radio9="";

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionary3);

        shareP=new ShareP(this);
        sharedPreferences=getSharedPreferences("DENTALAPP",MODE_PRIVATE);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        // The field named btn_next holds this layout's submit button.
        btn_next=(Button)findViewById(R.id.btn_submit);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /* --------radio button-----------*/

        radio7_yes=(RadioButton)findViewById(R.id.radio7_yes);
        radio7_no=(RadioButton)findViewById(R.id.radio7_no);
        radio8_yes=(RadioButton)findViewById(R.id.radio8_yes);
        radio8_no=(RadioButton)findViewById(R.id.radio8_no);
        radio9_yes=(RadioButton)findViewById(R.id.radio9_yes);
        radio9_no=(RadioButton)findViewById(R.id.radio9_no);

        radio7_yes.setOnCheckedChangeListener(this);
        radio7_no.setOnCheckedChangeListener(this);
        radio8_yes.setOnCheckedChangeListener(this);
        radio8_no.setOnCheckedChangeListener(this);
        radio9_yes.setOnCheckedChangeListener(this);
        radio9_no.setOnCheckedChangeListener(this);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts a new task; the non-cancelable progress dialog blocks further
                // taps until the reply arrives.
                new PatientSceening_API().execute("");

            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Only checks are acted on; the unchecks this method makes below call back with isChecked
        // false and stop here.
        if (isChecked) {

            if (compoundButton.getId() == R.id.radio7_yes) {
                radio7_no.setChecked(false);
                radio7="Yes";
            }
            if (compoundButton.getId() ==R.id.radio7_no) {
                radio7_yes.setChecked(false);
                radio7="No";
            }

            if (compoundButton.getId() == R.id.radio8_yes) {
                radio8_no.setChecked(false);
                radio8="Yes";
            }
            if (compoundButton.getId() ==R.id.radio8_no) {
                radio8_yes.setChecked(false);
                radio8="No";
            }

            if (compoundButton.getId() == R.id.radio9_yes) {
                radio9_no.setChecked(false);
                radio9="Yes";
            }
            if (compoundButton.getId() ==R.id.radio9_no) {
                radio9_yes.setChecked(false);
                radio9="No";
            }


        }
    }

    /**
     * Runs the submission off the main thread. onPreExecute and onPostExecute run on the main
     * thread around doInBackground, and the String passed between them is the reply body or null.
     */
    public class PatientSceening_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Kept in the activity's field so that onPostExecute can dismiss this same dialog.
            progressDialog = new ProgressDialog(Questionary3.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... data) {

            // The request body is sent as UTF-8 JSON.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            // A new client is built for each submission.
            OkHttpClient httpClient = new OkHttpClient();

            try {

                JSONObject json = new JSONObject();

                // Identifies the logged-in user from the saved session.
                json.put("user_id", shareP.GetUserID());
                json.put("token", shareP.GetUsertoken());

                // staff is always sent empty from this flow.
                json.put("staff", "");
                // Missing keys fall back to "", so a value that was never saved is sent as an
                // empty string rather than left out.
                json.put("name", sharedPreferences.getString("PNAME",""));
                json.put("age", sharedPreferences.getString("PAGE",""));
                json.put("phone", sharedPreferences.getString("PPHONE",""));
                json.put("other", sharedPreferences.getString("POTHER",""));
                json.put("email", sharedPreferences.getString("PEMAIL",""));
                json.put("answered", sharedPreferences.getString("RADIO1",""));

                // Numbering shifts by one: RADIO2 from Questionary2 becomes question1, and so on
                // up to RADIO6 as question5. This page's radio7 to radio9 follow as question6 to
                // question8.
                json.put("question1", sharedPreferences.getString("RADIO2",""));
                json.put("question2", sharedPreferences.getString("RADIO3",""));
                json.put("question3", sharedPreferences.getString("RADIO4",""));
                json.put("question4", sharedPreferences.getString("RADIO5",""));
                json.put("question5", sharedPreferences.getString("RADIO6",""));
                json.put("question6", radio7);
                json.put("question7", radio8);
                json.put("question8", radio9);

                // Names the operation in the request body itself.
                json.put("actiontype", "user_screening_form");

                Log.v("request_send", json.optString("actiontype"));

                RequestBody body = RequestBody.create(JSON, json.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();

                // An IOException here is caught and falls through to the null return below.
                try {
                    // A blocking call, which is acceptable only because this runs on the
                    // background thread. The body is read whatever the HTTP status, so error text
                    // also reaches onPostExecute.
                    Response response = httpClient.newCall(request).execute();
                    return response.body().string();
                } catch (IOException ioe) {
                }

            } catch (JSONException je) {
                je.printStackTrace();
            }

            // null signals a network failure to onPostExecute
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Dismissed first on every outcome, so the screen is unblocked even on error.
            progressDialog.dismiss();

            if (result == null) {
                // null covers both a failed request and a JSON build error in doInBackground.
                Toast.makeText(Questionary3.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    Log.v("Login_Return", String.valueOf(json));
                    // Only status "yes" gets a reply on screen. Any other status gives no message,
                    // and a missing status key or unparseable text ends in the catch below.
                    if (json.getString("status").equals("yes")) {

                        AlertDialog.Builder dialog = new AlertDialog.Builder(Questionary3.this);
                        dialog.setTitle(getResources().getString(R.string.app_name));
                        dialog.setIcon(R.mipmap.app_logo);
                        // Back and outside taps cannot dismiss this dialog, so OK is the only way
                        // out.
                        dialog.setCancelable(false);
                        dialog.setMessage("Thank you for submitting the form.");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                // Starts MainActivity without intent flags, so the questionnaire
                                // pages stay beneath it on the back stack.
                                Intent intent = new Intent(Questionary3.this, MainActivity.class);
                                startActivity(intent);

                            }
                        });
                        dialog.create().show();

                    }

                } catch (JSONException e) {
                    // Parse failures are only logged; the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

}
