/*
 * Shows the user's insurance coverage and lets them change it. onCreate starts Get_Insurance_APi,
 * which posts a get_insurance request to Util.BaseUrl2 and fills the form from the reply. The
 * apply button checks the three edit fields and, if they pass, runs Coverrge_Submit, which posts
 * them back as add_insurance. Both tasks build the same kind of JSON body (user_id, token,
 * actiontype) from the shared shareP. Each task returns the raw response text, or null when the
 * call fails, and creates the shared progressDialog before it starts and dismisses it after.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ConnectionActivity;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCoverage extends AppCompatActivity {
    LinearLayout back;
    TextView tv_profile_name;
    /**
     * Static and set in onCreate before either task is started; both doInBackground methods read
     * it on the worker thread, and a later onCreate replaces it.
     */
    static ShareP shareP;

    /**
     * These three fields are both filled by the load task and read as plain text by the submit
     * task, so whatever the server returned is sent back unless the user edits it.
     */
    EditText et_insurancename, dental_money, et_Total;
    TextView money, et_money;

    String[] cattype;
    private static String product_id = "";
    ArrayList<String> cattype_idlist = new ArrayList<>();

    Button apply;
    LinearLayout ll_main;

    ProgressDialog progressDialog;
    RelativeLayout rl_seletctoption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coverage);
        shareP = new ShareP(MyCoverage.this);
        back = (LinearLayout) findViewById(R.id.ll_back);
        tv_profile_name = (TextView) findViewById(R.id.tv_profile_name);
        et_insurancename = (EditText) findViewById(R.id.et_insurancename);
        // money and et_money both look up R.id.et_money, so they are the same TextView.
        money = (TextView) findViewById(R.id.et_money);
        dental_money = (EditText) findViewById(R.id.dental_money);
        et_money = (TextView) findViewById(R.id.et_money);
        apply = (Button) findViewById(R.id.btn_apply);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        rl_seletctoption = (RelativeLayout) findViewById(R.id.rl_seletctoption);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_Total = (EditText) findViewById(R.id.et_Total);
        tv_profile_name.setText(shareP.getFirstName());

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first blank field, so only one error shows per tap; with
                // both name and total empty, only et_insurancename is marked.
                if (et_insurancename.getText().toString().equals("")) {
                    et_insurancename.setError("Can't be blank");
                } else if (et_Total.getText().toString().equals("")) {
                    et_Total.setError("Can't be blank");
                } else if (dental_money.getText().toString().equals("")) {
                    dental_money.setError("Can't be blank");
                }
                else if (ConnectionActivity.isNetConnected(MyCoverage.this)) {
                    Coverrge_Submit submit = new Coverrge_Submit();
                    submit.execute("");
                }
            }
        });
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyBoard();

            }
        });
        // The load runs at once, and ll_main only becomes visible in its onPostExecute when a
        // response body arrived.
        Get_Insurance_APi insurance_api = new Get_Insurance_APi();
        insurance_api.execute("");
    }

    public class Get_Insurance_APi extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // The dialog is stored in the activity field shared with Coverrge_Submit; it cannot be
            // cancelled, so it blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(MyCoverage.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The IOException catch is empty, so a failed call leaves str null and onPostExecute
            // shows the "No network" toast.
            String str = null;
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("user_id", shareP.GetUserID());
                mainObj.put("token", shareP.GetUsertoken());
                mainObj.put("actiontype", "get_insurance");
                // Log the request without the session token
                JSONObject logObj = new JSONObject(mainObj.toString());
                logObj.remove("token");
                Log.v("signup", String.valueOf(logObj));
                RequestBody body = RequestBody.create(json, mainObj.toString());
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // The HTTP status code is not checked; any body text, including an error page, is
                // handed to onPostExecute and its JSON parse.
                str = response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(MyCoverage.this, "No network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The form is shown before parsing, so on malformed JSON it appears with empty
                    // fields.
                    ll_main.setVisibility(View.VISIBLE);
                    JSONObject mainObj = new JSONObject(result);
                    Log.v("Get_Insurence", "" + mainObj);
                    String str_status = mainObj.getString("status");
                    if (str_status.equals("yes")) {
                        JSONArray mainArry = mainObj.getJSONArray("data");
                        // Every element writes to the same views, so the last one wins; with two
                        // entries the second entry's amounts and provider are what the user sees.
                        for (int i = 0; i < mainArry.length(); i++) {
                            JSONObject jsonObject = mainArry.getJSONObject(i);
                            String str_dental_amount = jsonObject.getString("dental_amount");
                            String str_vison_amount = jsonObject.getString("vision_amount");
                            String str_total_coverage = jsonObject.getString("total_coverage");
                            String str_insurance_provider = jsonObject.getString("insurance_provider");
                            dental_money.setText(str_dental_amount);
                            et_insurancename.setText(str_insurance_provider);
                            et_Total.setText(str_total_coverage);
                            // et_money repeats total_coverage, the same value put into et_Total.
                            et_money.setText(str_total_coverage);
                        }
                    } else if (str_status.equals("no")) {
                        et_money.setText("0");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class Coverrge_Submit extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(MyCoverage.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String str = null;
            MediaType json = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject mainObj = new JSONObject();
                mainObj.put("user_id", shareP.GetUserID());
                mainObj.put("token", shareP.GetUsertoken());
                // insurance_id carries the provider text typed in et_insurancename, not a separate
                // id.
                mainObj.put("insurance_id", et_insurancename.getText().toString());
                mainObj.put("dental_amount", dental_money.getText().toString());
                // vision_amount is always sent as an empty string.
                mainObj.put("vision_amount", "");
                mainObj.put("total_coverage", et_Total.getText().toString());
                mainObj.put("actiontype", "add_insurance");
                // Log the request without the session token
                JSONObject logObj = new JSONObject(mainObj.toString());
                logObj.remove("token");
                Log.v("request_send", String.valueOf(logObj));
                RequestBody body = RequestBody.create(json, mainObj.toString());
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                str = response.body().string();
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(MyCoverage.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    Log.v("Login_Return", "" + mainObj);
                    String str_status = mainObj.getString("status");
                    // Only "yes" gives feedback; any other status, or a body without "status",
                    // ends here without a message.
                    if (str_status.equals("yes")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MyCoverage.this);
                        dialog.setTitle(getResources().getString(R.string.app_name));
                        dialog.setIcon(R.mipmap.app_logo);
                        dialog.setMessage("Successfully submitted.");
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // After OK the activity finishes, returning to the screen that
                                // opened it.
                                finish();
                            }
                        });
                        AlertDialog dialog1 = dialog.create();
                        dialog1.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the soft keyboard for the focused view; called when ll_main is tapped, and does
     * nothing when no view has focus.
     */
    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
