/*
 * Last page of the screening questionnaire: collects Yes/No answers to three more questions, then
 * submits the whole form. Patient details and earlier answers are read from the "DENTALAPP"
 * preferences, combined with this page's answers into one JSON request, and posted by the inner
 * PatientSceening_API task. On a "yes" reply the form is marked as submitted through ShareP and,
 * once the user confirms a dialog, PreScreeningChecklist is brought to the front.
 */
package com.cyrimex.ejcdentistry.PatientScreeningForm;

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

public class PatientScreeningForm3 extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    LinearLayout ll_back;
    Button btn_next;
    RadioButton radio7_yes,radio7_no,radio8_yes,radio8_no,radio9_yes,radio9_no;
    ProgressDialog progressDialog;
    ShareP shareP;
    /**
     * Each holds "Yes", "No" or "" until a button is chosen; "" is sent as-is for an unanswered
     * question.
     */
    String radio7="",radio8="",radio9="";
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_screening_form3);

        shareP = new ShareP(PatientScreeningForm3.this);

        // Same file PatientScreeningForm2 writes its answers to.
        sharedPreferences = getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        btn_next=(Button)findViewById(R.id.btn_submit);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back a page without sending anything; the previous page's answers stay
                // stored in preferences.
                finish();
            }
        });

        radio7_yes =(RadioButton) findViewById(R.id.radio7_yes);
        radio7_no =(RadioButton) findViewById(R.id.radio7_no);
        radio8_yes =(RadioButton) findViewById(R.id.radio8_yes);
        radio8_no =(RadioButton) findViewById(R.id.radio8_no);
        radio9_yes =(RadioButton) findViewById(R.id.radio9_yes);
        radio9_no =(RadioButton) findViewById(R.id.radio9_no);

        radio7_yes.setOnCheckedChangeListener(this);
        radio7_no.setOnCheckedChangeListener(this);
        radio8_yes.setOnCheckedChangeListener(this);
        radio8_no.setOnCheckedChangeListener(this);
        radio9_yes.setOnCheckedChangeListener(this);
        radio9_no.setOnCheckedChangeListener(this);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task never reads this argument. The non-cancelable progress dialog shown in
                // onPreExecute blocks further taps until the reply is handled.
                new PatientSceening_API().execute("");

            }
        });


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Same pattern as the other screening page: only the checked event acts, so the
        // setChecked(false) on the partner button cannot overwrite the answer.
        if (isChecked) {

            if (buttonView.getId() == R.id.radio7_yes) {
                radio7_no.setChecked(false);
                radio7 = "Yes";

            }
            if (buttonView.getId() == R.id.radio7_no) {
                radio7_yes.setChecked(false);
                radio7 = "No";
            }
            if (buttonView.getId() == R.id.radio8_yes) {
                radio8_no.setChecked(false);
                radio8 = "Yes";
            }
            if (buttonView.getId() == R.id.radio8_no) {
                radio8_yes.setChecked(false);
                radio8 = "No";
            }
            if (buttonView.getId() == R.id.radio9_yes) {
                radio9_no.setChecked(false);
                radio9 = "Yes";

            }
            if (buttonView.getId() == R.id.radio9_no) {
                radio9_yes.setChecked(false);
                radio9 = "No";
            }


        }
    }

    /**
     * Inner rather than static, so it uses this activity's shareP, sharedPreferences, answer
     * fields and progressDialog directly.
     */
    public class PatientSceening_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Kept in the activity field so that onPostExecute dismisses this same dialog.
            progressDialog = new ProgressDialog(PatientScreeningForm3.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                // Preference values default to "" when a key was never written. Numbering is
                // offset: RADIO1 goes out as "answered", RADIO2 to RADIO6 as question1 to
                // question5, and this page's radio7 to radio9 as question6 to question8.
                JSONObject mainObj = new JSONObject();
                mainObj.put("user_id", shareP.GetUserID());
                mainObj.put("token", shareP.GetUsertoken());
                mainObj.put("appointment_id", sharedPreferences.getString("APPOINTID",""));
                // staff is always sent empty from this screen.
                mainObj.put("staff","");
                mainObj.put("name", sharedPreferences.getString("PNAME",""));
                mainObj.put("age", sharedPreferences.getString("PAGE",""));
                mainObj.put("phone", sharedPreferences.getString("PPHONE",""));
                mainObj.put("other",sharedPreferences.getString("POTHER",""));
                mainObj.put("email",sharedPreferences.getString("PEMAIL",""));
                mainObj.put("answered", sharedPreferences.getString("RADIO1",""));
                mainObj.put("question1", sharedPreferences.getString("RADIO2",""));
                mainObj.put("question2", sharedPreferences.getString("RADIO3",""));
                mainObj.put("question3", sharedPreferences.getString("RADIO4",""));
                mainObj.put("question4", sharedPreferences.getString("RADIO5",""));
                mainObj.put("question5", sharedPreferences.getString("RADIO6",""));
                mainObj.put("question6", radio7);
                mainObj.put("question7", radio8);
                mainObj.put("question8", radio9);
                mainObj.put("actiontype", "patient_screening_form");

                RequestBody body = RequestBody.create(JSON, mainObj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // Blocks the worker thread; an HTTP error status does not throw, so its body is
                // still returned for parsing.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after an IOException or a JSONException; the null makes onPostExecute show
            // the network-error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();

            if (s == null) {
                Toast.makeText(PatientScreeningForm3.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {

                try {

                    JSONObject json = new JSONObject(s);
                    Log.v("Login_Return", String.valueOf(json));
                    String status = json.getString("status");
                    // Only "yes" moves on. Any other status, or a reply without "status", leaves
                    // the user on this screen with a message.
                    if (status.equals("yes")) {
                        // Recorded before the dialog appears, so the form counts as submitted even
                        // if OK is never tapped.
                        shareP.SetScreeningForm("yes");
                        AlertDialog.Builder builder = new AlertDialog.Builder(PatientScreeningForm3.this);
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setIcon(R.mipmap.app_logo);
                        // Back does not close the dialog; OK is the only way out, and it leads to
                        // the checklist.
                        builder.setCancelable(false);
                        builder.setMessage("Thank you for submitting the form.");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        dialog.dismiss();
                                        Intent i = new Intent(PatientScreeningForm3.this, PreScreeningChecklist.class);
                                        // CLEAR_TOP: if PreScreeningChecklist is already in this
                                        // task, every activity above it is finished; otherwise a
                                        // new instance starts on top.
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(i);
                                    }
                                });
                        builder.create().show();
                    } else {
                        Toast.makeText(PatientScreeningForm3.this, "Please try again later.", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Text that does not parse as a JSON object ends here too, after the progress
                    // dialog has been dismissed.
                    Toast.makeText(PatientScreeningForm3.this, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
