/*
 * Shows the user's chat conversation and sends new messages, both as POST requests to one endpoint
 * that differ by actiontype. onCreate loads the conversation once with Chat_Msg_Listing. A Handler
 * runnable that reposts itself then reloads it every five seconds. Each listing clears the shared
 * data list, refills it from the reply and binds a new adapter to the RecyclerView. Tapping send
 * starts Chat_messaging with the typed text, and once the server answers it starts another listing
 * rather than waiting for the next poll.
 */
package com.cyrimex.ejcdentistry.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Adapter.Chat_adapter;
import com.cyrimex.ejcdentistry.Dataprovider.Chat_data;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;
import com.cyrimex.ejcdentistry.Utility.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends AppCompatActivity {

    /**
     * Shared by every listing task and handed to each new adapter; it is cleared before each
     * refill, so it holds the messages of the most recent listing reply.
     */
    public List<Chat_data> data = new ArrayList<>();
    RecyclerView recyclerView;
    Chat_adapter mAdapter;
    LinearLayout ll_back, ll_full;
    ShareP shareP;
    Chat_data chat_data;
    ImageView sendButton;
    static EditText messageArea;
    static String txt_rcv, txt_send_status;
    /**
     * Holds the text of the latest send; each Chat_messaging task is handed its own copy.
     */
    public static String chat_text = "";
    ProgressDialog mProgressDialog;
    /**
     * Runs the polling runnable on the main thread; the back button and onDestroy both remove its
     * callbacks to stop polling.
     */
    Handler handler;

    private static int SPLASH_TIME_OUT = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        shareP = new ShareP(Chat.this);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_full = (LinearLayout) findViewById(R.id.ll_full);
        shareP = new ShareP(Chat.this);
        recyclerView = (RecyclerView) findViewById(R.id.rvChat);
        sendButton = (ImageView) findViewById(R.id.sendButton);
        messageArea = (EditText) findViewById(R.id.messageArea);


        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chat_text = messageArea.getText().toString();
                // An empty text shows a toast and sends nothing; text made only of spaces is not
                // empty and is sent.
                if (chat_text.equals("")) {
                    Toast.makeText(Chat.this, "Please enter a message",
                            Toast.LENGTH_LONG).show();
                } else {
                    new Chat_messaging().execute(chat_text);
                    // Clearing here is safe because the task was handed the text, not the
                    // field.
                    messageArea.getText().clear();
                }
                Chat.this.getCurrentFocus();
            }
        });
        // The first load runs at once; the handler's first refresh comes five seconds later.
        new Chat_Msg_Listing().execute();
        // refresh the conversation every 5 seconds until the user leaves
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Chat_Msg_Listing().execute();
                // The runnable reposts itself, so polling continues until
                // removeCallbacksAndMessages(null) in the back handler or onDestroy removes it.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the clear and the callback removal below
                // still run immediately.
                finish();
                data.clear();
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also reached by the system Back key: polling ends with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public class Chat_Msg_Listing extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            data.clear();

        }

        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject jsonObject = new JSONObject();

                // from_user carries the user's own id, the same value as user_id.
                jsonObject.put("actiontype", "get_chat");
                jsonObject.put("user_id", shareP.GetUserID());
                jsonObject.put("token", shareP.GetUsertoken());
                jsonObject.put("from_user", shareP.GetUserID());

                // the session token is left out of the log
                JSONObject logged = new JSONObject(jsonObject.toString());
                logged.remove("token");
                Log.v("chat_list_request", logged.toString());
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                // A failure throws IOException here, which leaves responseString null.
                responseString = response.body().string();

                Log.v("chatmsgListing_response", responseString);
                return responseString;
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                // Reached on each failed poll, so while the server is unreachable this toast comes
                // back every five seconds.
                Toast.makeText(Chat.this, "Server is not responding,please try again later", Toast.LENGTH_LONG).show();
            } else {
                // Another refresh may have filled the list since this one cleared it.
                data.clear();
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.getString("status");
                    // A status other than yes leaves the list empty, and the code below still
                    // binds that empty list.
                    if (status.equals("yes")) {

                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            // from_user tells the sender apart: admin and any other value take
                            // branches that store the same two fields, the sender in admin_or_not
                            // and the text in BODY_KEY_RECEIVE_BACKEND.
                            String admin_or_not = jsonobject.getString("from_user");

                            if (admin_or_not.equals("admin")) {
                                admin_or_not = jsonobject.getString("from_user");
                                txt_rcv = jsonobject.getString("message");


                                chat_data = new Chat_data();
                                chat_data.admin_or_not = admin_or_not;
                                chat_data.BODY_KEY_RECEIVE_BACKEND = txt_rcv;
                                System.out.println("send_text_status" + chat_data.BODY_KEY_SENDER_STATUS);
                                data.add(chat_data);
                            } else {
                                admin_or_not = jsonobject.getString("from_user");
                                txt_rcv = jsonobject.getString("message");

                                chat_data = new Chat_data();
                                chat_data.admin_or_not = admin_or_not;
                                chat_data.BODY_KEY_RECEIVE_BACKEND = txt_rcv;
                                System.out.println("send_text_status" + chat_data.BODY_KEY_SENDER_STATUS);
                                data.add(chat_data);
                            }
                        }
                    }


                } catch (JSONException e) {
                    // A parse error part-way through keeps the messages read before it, and the
                    // binding below still runs.
                    e.printStackTrace();
                }
                // A new adapter and layout manager are set on each refresh, so the list is rebuilt
                // from data in full each time.
                mAdapter = new Chat_adapter(Chat.this, data);
                recyclerView.setAdapter(mAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(Chat.this, LinearLayoutManager.VERTICAL, false));
                ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                // Jumps to the newest message at index size minus one: with four messages that is
                // position 3.
                recyclerView.scrollToPosition(data.size() - 1);
            }
        }
    }

    /**
     * Sends the text it is given as a new message, then reloads the conversation so the sent
     * message shows up.
     */
    public class Chat_messaging extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("actiontype", "add_chat");
                jsonObject.put("user_id", shareP.GetUserID());
                jsonObject.put("token", shareP.GetUsertoken());
                jsonObject.put("from_user", shareP.GetUserID());
                // The text goes under message; the other fields match the listing request, with
                // actiontype add_chat in place of get_chat.
                jsonObject.put("message", params[0]);

                // the session token is left out of the log
                JSONObject logged = new JSONObject(jsonObject.toString());
                logged.remove("token");
                Log.v("chat_word", logged.toString());
                RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
                Request request = new Request.Builder()
                        .url(Util.BaseUrl2)
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                responseString = response.body().string();
                Log.v("RESPONSIVE_add_chat", responseString);
                return responseString;
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
            // On a null reply no reload is started here; the next poll brings the list up to date.
            if (s == null) {
                Toast.makeText(Chat.this, "Connectivity or Server issue", Toast.LENGTH_LONG).show();
            } else {
                String status = null;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    status = jsonObject.getString("status");

                    Log.v("chat_check", String.valueOf(jsonObject));

                    messageArea.setText("");


                    // Only a status other than yes gives feedback; a successful send shows nothing
                    // beyond the reload.
                    if (status.equals("yes")) {
                    } else {
                        Toast.makeText(Chat.this, "Message not sent", Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run after the try, so the reload starts even when the reply is not valid
                // JSON or the status is not yes.
                data.clear();
                new Chat_Msg_Listing().execute();
            }
        }
    }

}
