/*
 * Lets a signed-in user change their password by posting the old and new values to the server. The
 * button handler checks the three fields in order and stops at the first problem. If
 * ConnectionActivity reports a connection, it then runs Updatepassword_API. That task shows a
 * blocking progress dialog and sends a JSON change_password request with the user id and token
 * from ShareP. It turns the reply into a success dialog that closes the screen, a
 * wrong-old-password dialog, or a network-error toast.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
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

public class UpdatePassword extends AppCompatActivity {
    Button btn_login;
    EditText oldpassword,newpassword,newconfirmpassword;
    LinearLayout ll_main,ll_backsetting;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. It is a field so both task callbacks
     * can reach it.
     */
    ProgressDialog progressDialog;
    private ShareP shareP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        shareP=new ShareP(this);
        btn_login=(Button)findViewById(R.id.btn_login);
        oldpassword=(EditText)findViewById(R.id.et_oldpassword);
        newpassword=(EditText)findViewById(R.id.et_newpassword);
        newconfirmpassword=(EditText)findViewById(R.id.et_conpassword);
        ll_main=(LinearLayout)findViewById(R.id.ll_main);
        ll_backsetting=(LinearLayout)findViewById(R.id.ll_backsetting);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing field gets an error, so an empty confirm field is
                // reported as blank, not as a mismatch.
                if (oldpassword.getText().toString().equals("")){
                    oldpassword.setError("Can't be blank");
                }else if (newpassword.getText().toString().equals("")){
                    newpassword.setError("Can't be blank");
                }else if (newconfirmpassword.getText().toString().equals("")){
                    newconfirmpassword.setError("Can't be blank");
                }else if (!newconfirmpassword.getText().toString().equals(newpassword.getText().toString())){
                    newconfirmpassword.setError("The passwords have to match");
                }else {

                    // When there is no connection, nothing runs and no message is shown here.
                    if (ConnectionActivity.isNetConnected(UpdatePassword.this)) {
                        // The "" argument reaches doInBackground as params but is never read.
                        new Updatepassword_API().execute("");
                    }
                }
            }
        });
        /*
        * onclick close keybord**/
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeKeyBoard();
            }
        });
        /*
        * back to main screen**/
        ll_backsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Inner class bound to this activity instance, so it reads the activity's fields and ShareP.
     * onPreExecute and onPostExecute run on the main thread; doInBackground runs on a worker
     * thread.
     */
    public class Updatepassword_API extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            //Before sending data to the server show progress dialog
            progressDialog = new ProgressDialog(UpdatePassword.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user can't dismiss it while the request is running.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            // Stays null if the request throws, and onPostExecute reports null as a network error.
            String response = null;
            MediaType Json = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", shareP.GetUserID());
                jsonObject.put("token", shareP.GetUsertoken());
                jsonObject.put("old_password",oldpassword.getText().toString());
                jsonObject.put("new_password", newpassword.getText().toString());
                // The server chooses its action from the actiontype field. The body is posted to
                // Util.BaseUrl2.
                jsonObject.put("actiontype","change_password");

                RequestBody body = RequestBody.create(Json, jsonObject.toString());
                Request request = new Request.Builder().url(Util.BaseUrl2).post(body).build();
                // execute blocks until the reply arrives, which is allowed because doInBackground
                // is off the main thread.
                Response response1 = client.newCall(request).execute();
                // The whole reply is read as text whatever the HTTP status. A reply that is not
                // JSON then fails parsing in onPostExecute.
                response = response1.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response;
        }
        @Override
        protected void onPostExecute(String s) {
            //printing the response to logcat
            //hiding the progressbar after completion
            // Destroyed while the request ran (rotated or closed): its windows are gone, so
            // neither dismissing nor showing a dialog may touch them.
            if (isDestroyed()) return;
            progressDialog.dismiss();
            if (s==null){
                Toast.makeText(UpdatePassword.this, "Network Error !", Toast.LENGTH_LONG).show();
            }else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.v("request_return", String.valueOf(jsonObject));
                    // A reply without "status" throws JSONException. It is printed and the
                    // network-error toast shown.
                    String status = jsonObject.getString("status");
                    // Only the exact string "yes" counts as success; every other status is shown
                    // as a wrong old password.
                    if (status.equals("yes")) {
                        AlertDialog.Builder builder= new AlertDialog.Builder(UpdatePassword.this);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.mipmap.app_logo);
                        builder.setMessage("Password is updated successfully");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen closes only after the user confirms with Ok.
                                finish();
                            }
                        });
                        AlertDialog alertDialog=builder.create();
                        alertDialog.show();
                    } else{
                        AlertDialog.Builder builder= new AlertDialog.Builder(UpdatePassword.this);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.mipmap.app_logo);
                        builder.setMessage("You are entering an incorrect old password.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog=builder.create();
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UpdatePassword.this, "Network Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Hides the soft keyboard from the view that has focus; with no focused view it does nothing.
     */
    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
