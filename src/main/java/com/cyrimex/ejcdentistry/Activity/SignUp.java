/*
 * Checks six fields in a fixed order in the sign-up button's listener, and only a form that passes
 * every check starts SignUp_API. The task reads the first name, last name, email, phone and
 * password from the fields and posts them with actiontype "signup" to Util.BaseUrl2. It then shows
 * one non-cancelable dialog for either outcome. Unlike Login, it writes nothing to ShareP, so the
 * new account becomes a session only when the user then logs in. Both the login link and the
 * success path replace this screen with Login.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

/**
 * Sign-up form. It checks the fields locally, posts "signup", and on status "yes" confirms in a
 * dialog and opens Login. Any other status shows the server's message.
 */
public class SignUp extends AppCompatActivity {

    Button btn_signup;
    /**
     * et_conpassword is only compared with et_password and is never sent.
     */
    EditText et_firstname, et_lastname, et_email, et_phone, et_password, et_conpassword;
    LinearLayout ll_main;
    TextView tv_login;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of SignUp_API.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        btn_signup = findViewById(R.id.btn_signup);
        et_firstname = findViewById(R.id.et_firstname);
        et_lastname = findViewById(R.id.et_lastname);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        et_conpassword = findViewById(R.id.et_conpassword);
        ll_main = findViewById(R.id.ll_main);
        tv_login = findViewById(R.id.tv_login);

        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUp.this, Login.class);
                startActivity(intent);
                // Finishing here means Back from Login does not return to a half-filled form.
                finish();
            }
        });

        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Touching empty space hides the keyboard that a focused field opened.
                closeKeyBoard();
            }
        });

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, so each tap shows at most one field error.
                if (et_firstname.getText().toString().equals("")) {
                    et_firstname.setError("Can't be blank");
                } else if (et_lastname.getText().toString().equals("")) {
                    et_lastname.setError("Can't be blank");
                } else if (et_email.getText().toString().equals("")) {
                    et_email.setError("Can't be blank");
                } else if (!isValidEmail(et_email.getText().toString())) {
                    et_email.setError("Please enter valid email id");
                } else if (et_phone.getText().toString().equals("")) {
                    // The phone is only checked for being non-empty. Any text is accepted and sent
                    // as typed.
                    et_phone.setError("Can't be blank");
                } else if (et_password.getText().toString().equals("")) {
                    et_password.setError("Can't be blank");
                } else if (et_conpassword.getText().toString().equals("")) {
                    et_conpassword.setError("Can't be blank");
                } else if (!et_conpassword.getText().toString().equals(et_password.getText().toString())) {
                    // The comparison is exact and case-sensitive, so "Pass1" and "pass1" do not
                    // match. It runs only after both fields have passed the blank checks.
                    et_conpassword.setError("The passwords have to match");
                } else {
                    if (ConnectionActivity.isNetConnected(SignUp.this)) {
                        new SignUp_API().execute("");
                    } else {
                        Toast.makeText(SignUp.this, "Network Error", Toast.LENGTH_SHORT).show();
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

    private void closeKeyBoard() {
        // getCurrentFocus returns null when no view has focus, and then nothing is hidden.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public class SignUp_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SignUp.this);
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
                // Values are sent exactly as typed, with no trimming, so leading or trailing
                // spaces reach the server.
                jsonobj.put("first_name", et_firstname.getText().toString());
                jsonobj.put("last_name", et_lastname.getText().toString());
                jsonobj.put("email", et_email.getText().toString());
                jsonobj.put("phone", et_phone.getText().toString());
                jsonobj.put("password", et_password.getText().toString());
                jsonobj.put("actiontype", "signup");
                RequestBody body = RequestBody.create(JSON, jsonobj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                // OkHttp returns the body whatever the HTTP status. A reply that is not JSON makes
                // the parse in onPostExecute throw, and no dialog appears.
                return response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Null, reached when building the JSON or the call fails, becomes the network error
            // toast.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(SignUp.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status "yes" alone decides success. Any other status, or none, is treated as
                    // failure.
                    final boolean created = jsonObject.getString("status").equals("yes");
                    AlertDialog.Builder alert = new AlertDialog.Builder(SignUp.this);
                    alert.setTitle(R.string.app_name);
                    alert.setIcon(R.mipmap.app_logo);
                    // Non-cancelable, so the user must tap Ok, which is the only path that opens
                    // Login after success.
                    alert.setCancelable(false);
                    // The message field is read only on failure. A failed reply without it throws,
                    // and no dialog is shown.
                    alert.setMessage(created ? "Your account is created. Please log in."
                            : jsonObject.getString("message"));
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // On failure the dialog just closes, leaving every field filled for
                            // another try.
                            if (created) {
                                Intent intent = new Intent(SignUp.this, Login.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    alert.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
