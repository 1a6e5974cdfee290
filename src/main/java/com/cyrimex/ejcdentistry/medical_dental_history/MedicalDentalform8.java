/*
 * Final page of the medical and dental history flow: it prefills today's date, takes the patient's
 * initials, and on Next runs an AsyncTask that posts the collected answers as one JSON object to
 * Util.BaseUrl2. The user id and token come from ShareP, and most other fields are read from the
 * "DENTALAPP" preferences that the earlier screens write, including the f5_* answers from
 * MedicalDentalHistoryForm5. The task shows a progress dialog in onPreExecute, sends the request
 * on a background thread, and reads the reply's "status" in onPostExecute. A status of "yes" marks
 * the history as submitted and shows a thank-you dialog that leads to PreScreeningChecklist. Any
 * other reply shows a toast.
 */
package com.cyrimex.ejcdentistry.medical_dental_history;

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
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalDentalform8 extends AppCompatActivity {

    LinearLayout ll_back,ll_full;
    Button btn_next;
    //dialog
    ProgressDialog mProgressDialog;
    //shareprafrance
    ShareP shareP;
    /**
     * This is the same file name the earlier screens write to. Each getString below supplies "" as
     * the default, so a key that was never written still appears in the JSON, as an empty string.
     */
    SharedPreferences sharedPreferences_med_history;
    EditText et_initial,et_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_dentalform8);
        shareP = new ShareP(this);
        sharedPreferences_med_history =getSharedPreferences("DENTALAPP", MODE_PRIVATE);

        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        btn_next=(Button)findViewById(R.id.btnNext);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_full=(LinearLayout)findViewById(R.id.ll_full);
        et_initial=(EditText)findViewById(R.id.et_initial);
        et_date=(EditText)findViewById(R.id.et_date);
        // Builds the date as day-month-year without zero padding. Calendar.MONTH counts from zero,
        // hence the +1, so a MONTH value of 2 with day 5 gives text beginning "5-3-" followed by
        // the year.
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int mm = c.get(Calendar.MONTH)+1;
        int yy=c.get(Calendar.YEAR);
        String date=day+"-"+mm+"-"+yy;
        // Whatever this field holds when the task runs is sent as "dt", so the prefilled date is
        // only a starting value.
        et_date.setText(date);

        // Each tap creates and starts a new task. The empty-string argument is never read by
        // doInBackground.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //submiting form Api Call here...
                new Medical_dental_submit_form().execute("");


            }
        });


        ll_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();

            }
        });
    }

    /**
     * Hides the soft keyboard only when a view has focus, since getCurrentFocus returns null
     * otherwise.
     */
    private void closeKeyBoard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    /////////////////////Medical Dental submit Form ////////////////////////////////

    public class Medical_dental_submit_form extends AsyncTask<String, Void, String> {

        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it stays
         * up until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(MedicalDentalform8.this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {


            // Each submission builds its own OkHttpClient and sends the body as UTF-8 JSON.
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject postdata = new JSONObject();
                // The user id and token come from ShareP, not from the DENTALAPP file.
                postdata.put("user_id", shareP.GetUserID());
                postdata.put("token", shareP.GetUsertoken());
                postdata.put("fname",sharedPreferences_med_history.getString("PFNAME",""));
                postdata.put("lname",sharedPreferences_med_history.getString("PLNAME",""));
                postdata.put("home_phone",sharedPreferences_med_history.getString("PHOMEPHONE",""));
                postdata.put("work_phone",sharedPreferences_med_history.getString("PWORKPHONE",""));
                postdata.put("email",sharedPreferences_med_history.getString("PEMAIL",""));
                postdata.put("dob",sharedPreferences_med_history.getString("PDOB",""));
                postdata.put("salutation",sharedPreferences_med_history.getString("PTITLE",""));
                postdata.put("gender",sharedPreferences_med_history.getString("PGENDER",""));

                //notify
                postdata.put("notify",sharedPreferences_med_history.getString("NOTIFY",""));
                // The notify_* fields carry the contact details stored under CONTACTNAME,
                // PHONENUMBER, CONTACTEMAIL and RELATION.
                postdata.put("notify_name",sharedPreferences_med_history.getString("CONTACTNAME",""));
                postdata.put("notify_phone",sharedPreferences_med_history.getString("PHONENUMBER",""));
                postdata.put("notify_email",sharedPreferences_med_history.getString("CONTACTEMAIL",""));
                postdata.put("notify_relation",sharedPreferences_med_history.getString("RELATION",""));

                //insurance primary
                postdata.put("primary_name",sharedPreferences_med_history.getString("SUBNAME1",""));
                postdata.put("primary_dob",sharedPreferences_med_history.getString("DOB1",""));
                postdata.put("primary_other",sharedPreferences_med_history.getString("RELATIONSHIP1",""));
                postdata.put("primary_id",sharedPreferences_med_history.getString("SUBSCRIBERID",""));
                postdata.put("primary_company",sharedPreferences_med_history.getString("COMPANYNAME1",""));
                postdata.put("primary_policy",sharedPreferences_med_history.getString("POLICYPLAN1",""));
                postdata.put("primary_sector",sharedPreferences_med_history.getString("DIVISION1",""));
                postdata.put("primary_realtion",sharedPreferences_med_history.getString("RADIORELATION1",""));
                postdata.put("primary_familiar",sharedPreferences_med_history.getString("FAMILIAR1",""));

                //insurance 2ndry

                postdata.put("secondary_name",sharedPreferences_med_history.getString("SUBNAME2",""));
                postdata.put("secondary_dob",sharedPreferences_med_history.getString("DOB2",""));
                postdata.put("secondary_other",sharedPreferences_med_history.getString("RELATIONSHIP2",""));
                postdata.put("secondary_id",sharedPreferences_med_history.getString("SUBSCRIBERID2",""));
                postdata.put("secondary_company",sharedPreferences_med_history.getString("COMPANYNAME2",""));
                postdata.put("secondary_policy",sharedPreferences_med_history.getString("POLICYPLAN2",""));
                postdata.put("secondary_sector",sharedPreferences_med_history.getString("DIVISION2",""));
                postdata.put("secondary_realtion",sharedPreferences_med_history.getString("RADIORELATION2",""));
                postdata.put("secondary_familiar",sharedPreferences_med_history.getString("FAMILIAR2",""));


                // questionnaire 1

                postdata.put("question1",sharedPreferences_med_history.getString("f5_qus1",""));
                postdata.put("question2",sharedPreferences_med_history.getString("f5_qus2",""));
                postdata.put("question3",sharedPreferences_med_history.getString("f5_qus3",""));
                postdata.put("question4",sharedPreferences_med_history.getString("f5_qus4",""));
                postdata.put("question5",sharedPreferences_med_history.getString("f5_qus5",""));
                postdata.put("question6",sharedPreferences_med_history.getString("f5_qus6",""));
                postdata.put("question7",sharedPreferences_med_history.getString("f5_qus7",""));
                postdata.put("question8",sharedPreferences_med_history.getString("f5_qus8",""));
               postdata.put("question9",sharedPreferences_med_history.getString("f5_qus9",""));
                postdata.put("question10",sharedPreferences_med_history.getString("f5_qus10",""));
                postdata.put("question11",sharedPreferences_med_history.getString("f5_qus11",""));
                postdata.put("question12",sharedPreferences_med_history.getString("f5_qus12",""));
                postdata.put("question13",sharedPreferences_med_history.getString("f5_qus13",""));
                postdata.put("question14",sharedPreferences_med_history.getString("f5_qus14",""));
               postdata.put("question15",sharedPreferences_med_history.getString("f5_qus15",""));
                postdata.put("question16",sharedPreferences_med_history.getString("f5_qus16",""));

                // The questiond fields are always sent as empty strings.
                postdata.put("questiond1","");
                postdata.put("questiond2","");
                postdata.put("questiond3","");
                postdata.put("questiond4","");
                postdata.put("questiond5","");
                postdata.put("questiond6","");
                postdata.put("questiond7","");
                postdata.put("questiond8","");
                postdata.put("questiond9","");
                postdata.put("questiond10","");
                postdata.put("questiond11","");
                postdata.put("questiond12","");
                postdata.put("questiond13","");
                postdata.put("questiond14","");
                postdata.put("questiond15","");
                postdata.put("questiond16","");
                postdata.put("questiond17","");
                postdata.put("questiond18","");

                // The initials and date come straight from this screen's fields rather than from
                // the preferences file.
                postdata.put("initial",et_initial.getText().toString());
                postdata.put("dt",et_date.getText().toString());
                postdata.put("appointment_id",sharedPreferences_med_history.getString("APPOINTID",""));

                // This fixed value is sent with every submission from this screen.
                postdata.put("actiontype", "dental_history_form");


                // The whole object is serialised once, and the request goes to Util.BaseUrl2 as a
                // POST.
                RequestBody body = RequestBody.create(JSON, postdata.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();

                // execute blocks this background thread until the reply arrives. The body text
                // becomes the argument that onPostExecute receives.
                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (
                    IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after an IOException or a JSONException. The null result makes onPostExecute
            // show "Network Error !".
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            // The progress dialog is dismissed before any toast or result dialog appears, on every
            // path that reaches here.
            mProgressDialog.dismiss();
            // A null response means doInBackground caught an exception. There is no HTTP body to
            // parse.
            if (response == null) {
                Toast.makeText(MedicalDentalform8.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // A reply that is not a JSON object throws here and lands in the catch below,
                    // which shows the same network-error toast.
                    JSONObject root = new JSONObject(response);
                    Log.v("Login_Return", String.valueOf(root));
                    // getString throws if "status" is absent; the catch below then shows the
                    // network-error toast. Any status other than "yes" asks to try again.
                    String status = root.getString("status");

                    if (status.equals("yes")) {
                        // Records the submission in ShareP before the dialog is shown, so the flag
                        // is set even if the user never taps OK.
                        shareP.SetdentalHistory("yes");
                        AlertDialog.Builder builder= new AlertDialog.Builder(MedicalDentalform8.this);
                        builder.setTitle(MedicalDentalform8.this.getResources().getString(
                                R.string.app_name));
                        builder.setIcon(R.mipmap.app_logo);
                        // Because the dialog cannot be cancelled, OK is the only way to leave it.
                        builder.setCancelable(false);
                        builder.setMessage("Thank you for submitting the form.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialogInterface, int id) {
                                dialogInterface.dismiss();
                                Intent i=new Intent(MedicalDentalform8.this,PreScreeningChecklist.class);
                                // With FLAG_ACTIVITY_CLEAR_TOP, if PreScreeningChecklist is
                                // already in the back stack, every activity above it is finished
                                // and it comes to the front. Otherwise a new instance starts on
                                // top.
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                               }
                        });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                    } else {
                        // Any parsed status other than "yes" leaves the form on screen, so the
                        // user can tap Next again.
                        Toast.makeText(MedicalDentalform8.this, "Please try again later.", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A parse failure, or a reply with no "status" field, reports as a network
                    // error rather than as a server refusal.
                    e.printStackTrace();
                    Toast.makeText(MedicalDentalform8.this, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
