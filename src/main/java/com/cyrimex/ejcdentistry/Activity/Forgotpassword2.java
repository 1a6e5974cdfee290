/*
 * Runs the second step of the password reset: it reads the token and email that Forgotpassword1
 * put in the intent, takes a code and a new password, and posts all four to the same endpoint with
 * a different action type. A "yes" status shows a success dialog that opens Login and finishes
 * this screen. Any other status shows a wrong-code dialog and keeps the form open for another try.
 * Navigation links, keyboard hiding and progress-dialog handling work as they do on the first
 * step.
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

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgotpassword2 extends AppCompatActivity {

    Button btn_forgot,btn_login;
    EditText et_code,et_pwd;
    LinearLayout ll_main;
    ProgressDialog progressDialog;
    TextView tv_text,tv_register;
    /**
     * Filled from the "TOKEN" and "EMAIL" extras in onCreate and sent unchanged with every submit;
     * getStringExtra gives null if the intent has no such extra.
     */
    String token,email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword2);

        Intent intent = getIntent();

        token = intent.getStringExtra("TOKEN");
        email = intent.getStringExtra("EMAIL");

        btn_login = findViewById(R.id.btn_login);
        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        ll_main = findViewById(R.id.ll_main);
        tv_text = findViewById(R.id.tv_text);
        tv_register = findViewById(R.id.tv_register);

        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Forgotpassword2.this,Login.class);
                startActivity(intent);
                finish();
            }
        });



        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Forgotpassword2.this,SignUp.class);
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

                // Only emptiness is checked, so any non-empty code and password are sent; the code
                // goes first, and the password error appears only once a code has been entered.
                if(et_code.getText().toString().equals(""))
                {
                    et_code.setError("Can't be blank");
                }
                else if(et_pwd.getText().toString().equals(""))
                {
                    et_pwd.setError("Can't be blank");
                }
                else {

                    // If isNetConnected returns false, the click sends nothing.
                    if (ConnectionActivity.isNetConnected(Forgotpassword2.this)) {
                        new Password_changesAPI().execute("");
                    }

                }

            }
        });


    }


    private void closeKeyBoard() {

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * An inner class, so doInBackground reads et_code, et_pwd, token and email from the activity
     * when it runs, not when it is created.
     */
    public class Password_changesAPI extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Forgotpassword2.this);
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
                jsonobj.put("otp", et_code.getText().toString());
                jsonobj.put("new_password", et_pwd.getText().toString());
                // The token and email come from the first step's server reply, and they tie this
                // code to that request.
                jsonobj.put("token", token);
                jsonobj.put("email", email);
                // The action type tells the shared endpoint that this is the code submission and
                // not the first request.
                jsonobj.put("actiontype", "forgotpassword_otp_submit");
                RequestBody body = RequestBody.create(JSON, jsonobj.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();

                try {
                    // Blocks the background thread; an IOException is swallowed, so the method
                    // returns null and the user sees "Network Error !".
                    Response response = client.newCall(request).execute();
                    return response.body().string();
                } catch (IOException e) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(Forgotpassword2.this, "Network Error !", Toast.LENGTH_LONG).show();

            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Logs the parsed reply at verbose level before its status is read.
                    Log.v("request_return", String.valueOf(jsonObject));
                    // A missing "status" key throws JSONException, which shows the network-error
                    // toast and no dialog.
                    final String status = jsonObject.getString("status");

                    // Any status string other than exactly "yes" is taken to mean a wrong code.
                    if (status.equals("yes")) {

                        AlertDialog.Builder alert = new AlertDialog.Builder(Forgotpassword2.this);
                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.mipmap.app_logo);
                        alert.setMessage("Your password is successfully updated");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Forgotpassword2.this,Login.class);
                                startActivity(intent);
                                // Finishing here means back from Login does not return to this
                                // step.
                                finish();
                            }
                        });
                        alert.create().show();



                    } else {

                        // This dialog keeps the activity open with the fields still filled in, so
                        // the user can fix the code and submit again.
                        AlertDialog.Builder alert = new AlertDialog.Builder(Forgotpassword2.this);
                        alert.setTitle(R.string.app_name);
                        alert.setIcon(R.mipmap.app_logo);
                        alert.setMessage("You have entered wrong code");
                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                               // Only closes the dialog and starts no new screen.
                               dialog.dismiss();
                            }
                        });
                        alert.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Forgotpassword2.this, "Network Error !", Toast.LENGTH_LONG).show();
                }

            }


        }
    }
}
