/*
 * Runs the first step of a password reset: it takes an email address twice, checks both copies
 * against a pattern and against each other, and, when the device is online, posts a
 * forgot-password request from a background task. The task's JSON reply decides what follows. A
 * "yes" status gives a token and an email, and both are passed to Forgotpassword2 once the user
 * confirms a dialog. The progress dialog is kept in an activity field, so onPreExecute creates it
 * and onPostExecute dismisses it. Text links open Login or SignUp and finish this screen, and
 * tapping the background hides the keyboard.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgotpassword1 extends AppCompatActivity {


    Button btn_forgot,btn_login;
    EditText email,et_confirmemail;
    LinearLayout ll_main;
    /**
     * Created by the task's onPreExecute and made non-cancelable, so the user cannot leave the
     * wait until onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    TextView tv_text,tv_register;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword1);

        btn_login = findViewById(R.id.btn_login);
        email = findViewById(R.id.et_email);
        et_confirmemail = findViewById(R.id.et_confirmemail);
        ll_main = findViewById(R.id.ll_main);
        tv_text = findViewById(R.id.tv_text);
        tv_register = findViewById(R.id.tv_register);

        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Forgotpassword1.this,Login.class);
                startActivity(intent);
                finish();
            }
        });



        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Forgotpassword1.this,SignUp.class);
                startActivity(intent);
                finish();
            }
        });


        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();

            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first one that fails, so at most one field
                // shows an error per click; the request is sent only when both fields are
                // non-empty, well formed and equal.
                if(email.getText().toString().equals(""))
                {
                    email.setError("Can't be blank");
                }
                else if(!isValidEmail(email.getText().toString()))
                {
                    email.setError("Please enter valid email id");
                }
                else if (et_confirmemail.getText().toString().equals(""))
                {
                    et_confirmemail.setError("Can't be blank");
                }
                else if(!isValidEmail(et_confirmemail.getText().toString()))
                {
                    et_confirmemail.setError("Please enter valid email id");
                }
                else if(!isValidEmail(et_confirmemail.getText().toString()))
                {
                    et_confirmemail.setError("Please enter valid email id");
                } else if (!et_confirmemail.getText().toString().equals(email.getText().toString()))
                {
                    et_confirmemail.setError("The email addresses have to match");
                }
                else {

                    // If isNetConnected returns false, this click sends nothing.
                    if (ConnectionActivity.isNetConnected(Forgotpassword1.this)) {
                        // doInBackground does not read the "" argument; the task reads the email
                        // field itself.
                        new Forgotpassword_API().execute("");
                    }

                }

            }
        });



    }


    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        return pattern.matcher(email).matches();
    }

    /**
     * Hides the soft keyboard for whichever view has focus, and does nothing when getCurrentFocus
     * returns null.
     */
    private void closeKeyBoard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }


    /**
     * An inner (non-static) class, so it can read the activity's EditText fields and
     * progressDialog directly.
     */
    public class Forgotpassword_API extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Forgotpassword1.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {


            MediaType JSON = MediaType.parse("application/json; charset=utf-8");

            OkHttpClient client = new OkHttpClient();

            try {
                JSONObject jsonobj = new JSONObject();
                // Only the first email field is sent, which is equal to the confirmation field
                // once the click checks have passed.
                jsonobj.put("email", email.getText().toString());
                jsonobj.put("actiontype", "forgotpassword");
                // Logs the whole request body, including the email, at verbose level.
                Log.v("request_send", String.valueOf(jsonobj));
                RequestBody body = RequestBody.create(JSON, jsonobj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();

                try {
                    // execute blocks this background thread until the server answers; an
                    // IOException falls through to the final return null.
                    Response response = client.newCall(request).execute();
                    return response.body().string();
                } catch (IOException e) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a JSONException or an IOException, and onPostExecute shows "Network
            // Error !" for null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(Forgotpassword1.this, "Network Error !", Toast.LENGTH_LONG).show();

            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "status" is missing, and the catch below
                    // shows the same toast as a failed request.
                    final String status = jsonObject.getString("status");

                    // For any other status value, only the progress dialog is dismissed and
                    // nothing else is shown.
                    if (status.equals("yes")) {

                        JSONObject object = jsonObject.getJSONObject("data");

                        final String token = object.getString("token");
                        // This local email comes from the reply's "data" object, not from the
                        // EditText field, and it is the value Forgotpassword2 receives.
                        final String email = object.getString("email");


                        AlertDialog.Builder alert = new AlertDialog.Builder(Forgotpassword1.this);
                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.mipmap.app_logo);
                        alert.setMessage("Check your email address for instructions on resetting your password");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // This activity is not finished here, so pressing back on the next
                                // screen returns to this form.
                                Intent intent = new Intent(Forgotpassword1.this,Forgotpassword2.class);
                                intent.putExtra("TOKEN",token);
                                intent.putExtra("EMAIL",email);
                                startActivity(intent);
                            }
                        });
                        alert.create().show();



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Forgotpassword1.this, "Network Error !", Toast.LENGTH_LONG).show();
                }

            }


        }
    }
}
