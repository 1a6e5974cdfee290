/*
 * Lets the patient pick a date and one of three time-of-day slots for the doctor named in the
 * launching intent, then posts a create_appointment request and opens the confirmation screen on
 * success. onCreate wires the views. The date picker fragment reports back through ondate, which
 * writes the chosen date into tv_date. The radio listeners keep the time field in step with the
 * checked slot. Proceed copies tv_date into date and starts AppoinmentBooking, which sends time,
 * date, docid and several values saved under the DENTALAPP preferences as one JSON body, then
 * handles the reply on the main thread.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrimex.ejcdentistry.Fragment.DatePickerFragment;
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

public class AppoinmentwithdoctorScreen extends AppCompatActivity {

    Activity activity;
    RelativeLayout rl_datepicker;
    TextView tv_date;
    LinearLayout ll_back;
    TextView tv_doctorNme;
    RadioButton radio_morning;
    RadioButton radio_afternoon;
    RadioButton radio_evening;
    Button proceed;
    SharedPreferences sharedPreferences;
    /**
     * Label of the chosen slot, sent as appointment_time; onCreate sets it to the morning label
     * before any listener can run, so a request never goes out without one.
     */
    String time;
    /**
     * Copied from tv_date when Proceed is tapped, right before the booking task starts, so the
     * task sends whatever date was shown at that moment.
     */
    String date;
    static ShareP shareP;
    ProgressDialog progressDialog;
    /**
     * Doctor id and name come from the DOCID and DOCNAME extras; the id goes out as provider_id
     * and the name is passed on to the confirmation screen.
     */
    String docid;
    String docname;
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // DatePicker months are zero-based, hence month + 1; the parts are not zero-padded, so
            // month index 2 with day 5 gives year-3-5.
            tv_date.setText(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoinmentwithdoctor_screen);

        activity = AppoinmentwithdoctorScreen.this;
        // Holds the appointment type, comments, mode and office location that the booking request
        // reads; a key missing here is sent as an empty string.
        sharedPreferences = getSharedPreferences("DENTALAPP", Context.MODE_PRIVATE);
        shareP = new ShareP(this);
        Intent intent = getIntent();
        docid = intent.getStringExtra("DOCID");
        docname=intent.getStringExtra("DOCNAME");
        rl_datepicker = (RelativeLayout) findViewById(R.id.rl_datepicker);
        tv_date = (TextView) findViewById(R.id.tv_date);
        radio_morning = (RadioButton) findViewById(R.id.radio_morning);
        radio_afternoon = (RadioButton) findViewById(R.id.radio_afternoon);
        radio_evening = (RadioButton) findViewById(R.id.radio_evening);
        tv_doctorNme = (TextView) findViewById(R.id.tv_docName);
        proceed = (Button) findViewById(R.id.id_proceed);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);


        tv_doctorNme.setText(intent.getStringExtra("DOCNAME"));


        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDatePicker();
            }
        });
        // Morning is preselected in both the button and time, so Proceed works without touching
        // the slots.
        radio_morning.setChecked(true);
        time = "Before 12 P.M.(Morning)";
        radio_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each slot listener sets all three buttons itself, so only one stays checked and
                // time matches the checked one.
                radio_morning.setChecked(true);
                radio_afternoon.setChecked(false);
                radio_evening.setChecked(false);
                time = "Before 12 P.M.(Morning)";
            }
        });

        radio_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_morning.setChecked(false);
                radio_afternoon.setChecked(true);
                radio_evening.setChecked(false);
                time = "12 P.M. - 4 P.M.(Afternoon)";
            }
        });
        radio_evening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radio_morning.setChecked(false);
                radio_afternoon.setChecked(false);
                radio_evening.setChecked(true);
                time = "After 4 P.M.(Evening)";
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                date = tv_date.getText().toString();
                // An empty tv_date means no date has been set through ondate, so only a toast is
                // shown and no request is sent.
                if (tv_date.getText().toString().equals("")) {
                    Toast.makeText(AppoinmentwithdoctorScreen.this, "Please select a date", Toast.LENGTH_LONG).show();
                } else {
                    new AppoinmentBooking().execute("");
                }

            }
        });
    }

    /**
     * Opens the date picker fragment, handing it today's year, zero-based month and day under the
     * keys year, month and day, with ondate as the callback that receives the pick.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(ondate);
        date.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Runs the booking request: onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which makes the blocking network call on a worker thread.
     */
    public class AppoinmentBooking extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(AppoinmentwithdoctorScreen.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up and blocks the screen until onPostExecute
            // dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null if building the JSON or the call throws; onPostExecute reads null as a
            // network error.
            String responseString = null;
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", shareP.GetUserID());
                jsonObject.put("token",shareP.GetUsertoken());
                // The preference reads default to empty strings, so a value that was never stored
                // is still sent, as empty text.
                jsonObject.put("appointment_type", sharedPreferences.getString("AppointType", ""));
                jsonObject.put("provider_id", docid);
                jsonObject.put("note", sharedPreferences.getString("Comments", ""));
                jsonObject.put("appointment_time", time);
                jsonObject.put("appointment_date", date);
                jsonObject.put("appointment", sharedPreferences.getString("Mode", ""));
                jsonObject.put("office", sharedPreferences.getString("Officelocation", ""));
                jsonObject.put("actiontype", "create_appointment");

                // the session token is left out of the log
                JSONObject logged = new JSONObject(jsonObject.toString());
                // The copy is rebuilt from the serialized text, so removing token here leaves the
                // request body intact.
                logged.remove("token");
                Log.v("Booking_Send",String.valueOf(logged));

                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(requestBody)
                        .build();
                // A connection failure throws IOException here and leaves responseString null.
                Response response = client.newCall(request).execute();
                responseString = response.body().string();
                return responseString;

            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissed first so the dialog closes on every outcome, including a null response or
            // a reply that is not valid JSON.
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(AppoinmentwithdoctorScreen.this, "Network Error !", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.v("Booking_Return",String.valueOf(jsonObject));
                    // A reply without status throws JSONException, which is only printed, so
                    // neither the success screen nor the alert appears.
                    if (jsonObject.getString("status").equals("yes")) {
                        // The data object is fetched but not used; if it is missing or not an
                        // object this throws and the success screen is not opened.
                        jsonObject.getJSONObject("data");
                        // This screen is not finished, so it stays in the back stack beneath the
                        // confirmation screen.
                        Intent intent = new Intent(AppoinmentwithdoctorScreen.this, AppointmentSuccessfulScreen.class);
                        intent.putExtra("DOCNAME",docname);
                        startActivity(intent);

                    } else {
                        // Shown for any reply whose status is not yes; Ok only dismisses it and
                        // leaves the form as filled.
                        AlertDialog.Builder builder = new AlertDialog.Builder(AppoinmentwithdoctorScreen.this);
                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.mipmap.app_logo);
                        builder.setMessage("The email or password you entered is incorrect.");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }
}
