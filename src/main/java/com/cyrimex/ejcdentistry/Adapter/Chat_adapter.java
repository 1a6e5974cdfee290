/*
 * Lists chat messages. Each row holds two text views that receive the same body, and whether the
 * sender flag equals "admin" decides which one is visible. The caller owns the message list and
 * calls refreshEvents after changing it.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Dataprovider.Chat_data;
import com.cyrimex.ejcdentistry.R;

import java.util.List;

public class Chat_adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    private LayoutInflater inflater;
    private List<Chat_data> mMessages;
    View myView;
    private String m_deviceId;
    /**
     * Static, so a value set through any instance is shared by every Chat_adapter.
     */
    private static int selectedItem = -1;

    /**
     * With a null Activity nothing is assigned, which leaves the inflater and the list null.
     */
    public Chat_adapter(Activity c, List<Chat_data> mMessages) {
        if (c != null) {
            this.activity = c;
            this.inflater = LayoutInflater.from(c);
            this.mMessages = mMessages;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        myView = inflater.inflate(R.layout.chat_message_item, parent, false);
        MyHolder holder = new MyHolder(myView);

        return holder;
    }

    public void setSelectedItem(int selectedItem){
        Chat_adapter.selectedItem = selectedItem;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myholder = (MyHolder) holder;
        final Chat_data eventsdata = mMessages.get(position);

        Log.v("position", String.valueOf(position));

        // Both views get the text, so either one is ready whichever the visibility switch below
        // picks.
        myholder.user_text_body.setText(eventsdata.BODY_KEY_RECEIVE_BACKEND);
        myholder.other_user_text_body.setText(eventsdata.BODY_KEY_RECEIVE_BACKEND);


        // admin_or_not must not be null here. "admin" messages show in the other-user view and any
        // other value shows in the user's own view. Both visibilities are set on every bind to
        // undo what a recycled row last showed.
        if(eventsdata.admin_or_not.equals("admin"))
        {
            myholder.user_text_body.setVisibility(View.GONE);
            myholder.other_user_text_body.setVisibility(View.VISIBLE);
        }
        else{
            myholder.user_text_body.setVisibility(View.VISIBLE);
            myholder.other_user_text_body.setVisibility(View.GONE);
        }
    }

    public void refreshEvents() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mMessages.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        public TextView user_text_body, other_user_text_body;

        public MyHolder(View itemView) {
            super(itemView);
            user_text_body = (TextView) itemView.findViewById(R.id.tv_userTextBody);
            other_user_text_body = (TextView) itemView.findViewById(R.id.tv_otherUserBody);
        }
    }

}
