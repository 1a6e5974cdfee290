/*
 * Checks the email and password fields locally. Login_API then posts them as a JSON body to
 * Util.BaseUrl2 on a background thread and handles the reply on the UI thread. A successful reply
 * is unpacked into ShareP, where MainActivity and AddReview read the user id and token for their
 * own requests. Forgot password opens on top of this screen, while Register replaces it. Tapping
 * the background layout hides the soft keyboard.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It posts "login" with the email and password; on status "yes" the user id, token
 * and profile are kept in ShareP and MainActivity opens. "Remember me" keeps the email in ShareP's
 * RememberMe entry, which prefills it next time.
 */
public class Login extends AppCompatActivity {

    Button btn_login;
    EditText email, password;
    CheckBox cb_remember;
    LinearLayout ll_main;
    TextView tv_forgot, tv_register;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of each Login_API run.
     */
    ProgressDialog progressDialog;
    ShareP shareP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        shareP = new ShareP(Login.this);

        btn_login = findViewById(R.id.btn_login);
        email = findViewById(R.id.et_email);
        password = findViewById(R.id.et_password);
        cb_remember = findViewById(R.id.cb_remember);
        ll_main = findViewById(R.id.ll_main);
        tv_forgot = findViewById(R.id.tv_forgot);
        tv_register = findViewById(R.id.tv_register);

        // An empty RememberMe means the box was not ticked at the last login.
        if (!shareP.getRememberMe().equals("")) {
            // Only the email is prefilled. This screen does not store the password, so it must be
            // typed each time.
            email.setText(shareP.getRememberMe());
            cb_remember.setChecked(true);
        }

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, Forgotpassword1.class);
                startActivity(intent);
            }
        });

        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login.this, SignUp.class);
                startActivity(intent);
                // SignUp reopens Login itself, through its login link or after a successful
                // sign-up, so this screen is finished rather than kept below it.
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

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, so each tap shows at most one field error.
                if (email.getText().toString().equals("")) {
                    email.setError("Can't be blank");
                } else if (!isValidEmail(email.getText().toString())) {
                    email.setError("Please enter valid email id");
                } else if (password.getText().toString().equals("")) {
                    password.setError("Can't be blank");
                } else {
                    if (ConnectionActivity.isNetConnected(Login.this)) {
                        new Login_API().execute("");
                    } else {
                        Toast.makeText(Login.this, "Network Error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        // matches() needs the whole string to fit, so a trailing space makes an otherwise valid
        // address fail.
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

    public class Login_API extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Login.this);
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
                // The fields are read at send time. The same email is read again in onPostExecute
                // for RememberMe.
                jsonobj.put("email", email.getText().toString());
                jsonobj.put("password", password.getText().toString());
                jsonobj.put("actiontype", "login");
                RequestBody body = RequestBody.create(JSON, jsonobj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                // Returns the raw body text. Null, returned when building the JSON or the call
                // fails, becomes the network error toast.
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
            if (result == null) {
                Toast.makeText(Login.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" rather than throwing when status is missing, so this
                    // log line runs even for replies the next line rejects.
                    Log.v("Login_Return", jsonObject.optString("status"));
                    // A JSONException from a missing field here or in data is caught below, and
                    // the user stays on this screen with no message.
                    if (jsonObject.getString("status").equals("yes")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Each of these fields must be present in data. The session is saved one
                        // field at a time, so a missing later field such as email leaves the
                        // earlier ones written, and the logged-in flag is never set.
                        shareP.Set_UserID(data.getString("user_id"));
                        shareP.SetUsertoken(data.getString("token"));
                        shareP.setFirstName(data.getString("first_name"));
                        shareP.setPhoneNumber(data.getString("phone"));
                        shareP.setEmail(data.getString("email"));
                        // Storing "" when the box is unticked clears any earlier remembered email.
                        // onCreate reads that empty value as "not ticked".
                        shareP.setRememberMe(cb_remember.isChecked() ? email.getText().toString() : "");
                        // MainActivity checks this flag in onCreate to choose between home and
                        // Info_Activity.
                        shareP.SetIsloogedIn(true);

                        // Home becomes the task's only screen, so Back does not return to the
                        // entry and login screens.
                        Intent intent = new Intent(Login.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(Login.this);
                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.mipmap.app_logo);
                        // The failure text comes from the server. A reply without a message field
                        // throws, and no dialog appears.
                        alert.setMessage(jsonObject.getString("message"));
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
