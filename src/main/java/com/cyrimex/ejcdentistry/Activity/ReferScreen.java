/*
 * Collects a friend's name, email and message and sends them as an add_referral request. The send
 * button checks the fields in a fixed order and marks only the first failing one. It then checks
 * connectivity before starting Refer_Api. The task reads the field values while it builds the
 * request and posts them, with the stored user id and token, to Util.BaseUrl2. onPostExecute shows
 * a success dialog that closes the screen, a retry dialog, or a network-error toast.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferScreen extends AppCompatActivity {

    EditText frnd_name,frnd_email,frnd_comment;
    Button send;
    LinearLayout back;
    ShareP shareP;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_screen);
        shareP=new ShareP(ReferScreen.this);
        back=(LinearLayout) findViewById(R.id.ll_back);
        frnd_name=(EditText) findViewById(R.id.et_friend);
        frnd_email=(EditText) findViewById(R.id.et_email);
        frnd_comment=(EditText) findViewById(R.id.et_comments);
        send=(Button) findViewById(R.id.btn_send);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name blank, email blank, email format, comment blank. Only
                // the first failure gets an error per tap; for example, an empty name plus a bad
                // email marks only the name.
                if(frnd_name.getText().toString().equals("")){
                    frnd_name.setError("Can't be blank");
                }else if(frnd_email.getText().toString().equals("")){
                    frnd_email.setError("Can't be blank");
                }
                else if(isValidEmail(frnd_email.getText().toString())==false){
                    frnd_email.setError("please enter correct emailid");
                }
                else if(frnd_comment.getText().toString().equals("")){
                    frnd_comment.setError("Can't be blank");
                }else {
                    // When offline, only a toast appears and no request is made.
                    if(ConnectionActivity.isNetConnected(ReferScreen.this)){
                        new Refer_Api().execute("");
                    }else{
                        Toast.makeText(getApplicationContext(),"Network Error",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    private boolean isValidEmail(String email) {
        String emailRegEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern pat = Pattern.compile(emailRegEx);
        return pat.matcher(email).matches();
    }
    // ------------- Refer API ---------------\\
    public class Refer_Api extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ReferScreen.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            OkHttpClient client;
            final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            client = new OkHttpClient();
            try {
                JSONObject mjsonobject = new JSONObject();
                mjsonobject.put("user_id", shareP.GetUserID());
                mjsonobject.put("token", shareP.GetUsertoken());
                // The values are taken from the fields when the request is built on the background
                // thread.
                mjsonobject.put("name", frnd_name.getText().toString());
                mjsonobject.put("email", frnd_email.getText().toString());
                mjsonobject.put("message", frnd_comment.getText().toString());
                mjsonobject.put("actiontype", "add_referral");

                // the session token is kept out of the log
                JSONObject logObject = new JSONObject(mjsonobject.toString());
                logObject.remove("token");
                Log.v("refer_send", String.valueOf(logObject));
                // The body is built from mjsonobject, not logObject, so the token is still sent.
                RequestBody body = RequestBody.create(JSON, mjsonobject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status code; an IOException falls through
                // to return null.
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null makes onPostExecute show the network-error toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(ReferScreen.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    final JSONObject jsonObjectone = new JSONObject(result);

                    Log.v("Login_Return", String.valueOf(jsonObjectone));


                    String status = jsonObjectone.getString("status");
                    // Only "yes" counts as success. Any other value shows the retry dialog, and a
                    // missing status key throws and shows the network-error toast.
                    if (status.equals("yes")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(ReferScreen.this);
                        mBuilder.setTitle(R.string.app_name);
                        mBuilder.setIcon(R.mipmap.app_logo);
                        // Cancelable, so back closes only the dialog and leaves the screen open.
                        // Only OK finishes the activity.
                        mBuilder.setCancelable(true);
                        mBuilder.setMessage("Referral is sent on your email");
                        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // Closes the referral screen after a successful send.
                                finish();
                            }
                        });
                        mBuilder.create().show();
                    } else {
                        // The screen stays open with the inputs kept, so the user can tap send
                        // again.
                        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(ReferScreen.this);
                        mBuilder.setTitle(R.string.app_name);
                        mBuilder.setIcon(R.mipmap.app_logo);
                        mBuilder.setMessage("Please try again later.");
                        mBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        mBuilder.create().show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or one without status, is reported the same way as
                    // a network failure.
                    Toast.makeText(ReferScreen.this, "Network Error !", Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}
