/*
 * Lets the user mark an appointment as checked in or running late, with an optional note, and
 * posts that choice to the server. onCreate reads the appointment id from the launching intent and
 * wires two radio buttons that keep check_status in step with the visible selection. The done
 * button starts Chekin_API. On its worker thread Chekin_API reads check_status, appointid and the
 * note field and sends them, with the stored user id and token, as one JSON POST. On return it
 * either confirms and closes the screen or shows a failure dialog or toast.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class CheckinStatus extends AppCompatActivity {

    LinearLayout ll_back;
    Button done;
    /**
     * appointid comes from the "DOCID" extra. check_status holds the exact label string sent to
     * the server, either "Check In" or "Running Late".
     */
    String appointid,check_status;
    RadioButton checkin,runningLate;
    /**
     * A new dialog is created in each Chekin_API.onPreExecute and kept here so that onPostExecute
     * can dismiss it.
     */
    ProgressDialog progressDialog;
    ShareP shareP;
    EditText et_comments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin_status);
        shareP=new ShareP(this);

        // This is null when the intent has no "DOCID" extra; JSONObject.put with a null value then
        // leaves the "appointment_id" key out of the request.
        appointid=getIntent().getStringExtra("DOCID");

        checkin=(RadioButton) findViewById(R.id.radio_checkin);
        runningLate=(RadioButton) findViewById(R.id.radio_runlate);
        ll_back=(LinearLayout)findViewById(R.id.ll_back);
        done=(Button) findViewById(R.id.btn_next);
        et_comments=(EditText) findViewById(R.id.et_comments);

        // "Check In" is the default, so pressing done without touching either button sends "Check
        // In".
        checkin.setChecked(true);
        check_status="Check In";

        checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are set explicitly on each click, so exactly one stays checked and
                // check_status always matches the checked one.
                checkin.setChecked(true);
                runningLate.setChecked(false);
                check_status="Check In";
            }
        });
        runningLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkin.setChecked(false);
                runningLate.setChecked(true);
                check_status="Running Late";
            }
        });
        //Back
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press starts a new task. The progress dialog it shows cannot be cancelled,
                // which blocks further presses until the response is handled.
                new Chekin_API().execute("");
            }
        });
    }

    /**
     * Sends the check-in status and note for the appointment.
     */
    public class Chekin_API extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(CheckinStatus.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // This runs on the background thread, and a fresh OkHttpClient is built for every
            // request.
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient clients = new OkHttpClient();
            String response = null;
            try {
                JSONObject json = new JSONObject();
                // Values are read when the request is sent, so the latest radio choice and note
                // text are used. An example body is
                // {"user_id":…,"token":…,"appointment_id":…,"checkin_status":"Running
                // Late","checkin_note":"","actiontype":"checkin_status"}.
                json.put("user_id", shareP.GetUserID());
                json.put("token", shareP.GetUsertoken());
                json.put("appointment_id", appointid);
                json.put("checkin_status", check_status);
                json.put("checkin_note", et_comments.getText().toString());
                // actiontype is always "checkin_status" for this screen; the URL comes from
                // Util.BaseUrl2.
                json.put("actiontype", "checkin_status");
                Log.v("request_send", String.valueOf(json));

                RequestBody body = RequestBody.create(JSON, json.toString());
                Request requests = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                // execute() blocks until the server answers. A response with any HTTP status is
                // read as text here, not only a success.
                Response responses = clients.newCall(requests).execute();
                response = responses.body().string();
            } catch (IOException e) {
                // a failed request leaves the response null
            } catch (JSONException e) {
                // A JSON build error is only logged and leaves response null, so onPostExecute
                // shows the network-error toast.
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String results) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            // Null means the request failed or the JSON body could not be built.
            if (results == null) {
                Toast.makeText(CheckinStatus.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    final JSONObject js = new JSONObject(results);
                    Log.v("Login_Return", String.valueOf(js));
                    // getString throws when "status" is absent; the catch below then shows the
                    // network-error toast. Only the exact value "yes" counts as success.
                    String status = js.getString("status");
                    // On success, pressing OK closes the dialog and finishes the activity,
                    // returning to the previous screen.
                    if (status.equals("yes")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinStatus.this);
                        builder.setTitle(getResources().getString(R.string.app_name));
                        builder.setIcon(R.mipmap.app_logo);
                        builder.setMessage("Successfully submitted.");
                        builder.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                        builder.create().show();

                    } else {
                        // Any other status keeps the user on this screen, so the request can be
                        // sent again. The dialog text is fixed, whatever the server returned.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CheckinStatus.this);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.mipmap.app_logo);
                        builder.setMessage("The email or password you entered is incorrect.");
                        builder.setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    // Also reached when the body is not a JSON object, such as an HTML error page.
                    e.printStackTrace();
                    Toast.makeText(CheckinStatus.this, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

}
