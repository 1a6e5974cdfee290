/*
 * Shows the current offer text. onCreate starts Offer_API, which posts a get_offer request to
 * Util.BaseUrl2. On success it puts the description of the reply's first data entry into tv_offer.
 * The request carries only the action type, so the same offer comes back for every user.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferScreen extends AppCompatActivity {
    LinearLayout back;
    ProgressDialog progressDialog;
    TextView tv_offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_screen);
        back = (LinearLayout) findViewById(R.id.ll_back);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //hit offer api//
        Offer_API offer_api = new Offer_API();
        // No arguments are passed; doInBackground ignores params.
        offer_api.execute();
    }

    //OfferApi//
    public class Offer_API extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(OfferScreen.this);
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
                // The body holds only actiontype, with no user id or token.
                mainObj.put("actiontype", "get_offer");
                Log.v("refer_send", String.valueOf(mainObj));
                RequestBody body = RequestBody.create(json, mainObj.toString());
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(body)
                        .build();
                okhttp3.Response response = client.newCall(request).execute();
                // An IOException leaves str null because its catch is empty, which leads to the
                // "Network Error !" toast.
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
                // On failure tv_offer keeps whatever text the layout gives it.
                Toast.makeText(OfferScreen.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    Log.v("Offer_Return", "" + mainObj);
                    String str_status = mainObj.getString("status");
                    // Any status other than "yes" leaves the offer text unchanged, with no
                    // message.
                    if (str_status.equals("yes")) {
                        JSONArray mainArry = mainObj.getJSONArray("data");
                        // The loop body runs once, for index 0 only, so extra offers are ignored;
                        // an empty array throws a JSONException that is caught below and tv_offer
                        // is left as it was.
                        for (int i = 0; i < 1; i++) {
                            JSONObject jsonObject = mainArry.getJSONObject(i);
                            String str_description=jsonObject.getString("description");
                            tv_offer.setText(str_description);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
