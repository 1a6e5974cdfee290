/*
 * Lists notifications with a header and a description, and sends the user to the appointment
 * screen when a row whose type is "Appointment" is tapped. The list is the caller's own, shared by
 * reference, so refreshEvents empties it for the caller as well.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.MyAppointmentScreen;
import com.cyrimex.ejcdentistry.Dataprovider.NotificationData;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<NotificationData> data = Collections.emptyList();
    ShareP shareP;
    /**
     * The latest inflated row. MyHolder's field initialisers find their views through it, so it is
     * assigned before each holder is constructed.
     */
    View view;

    private List<NotificationData> dataList;
    Activity activity;
    private LayoutInflater inflater;

    public NotificationAdapter(Activity cont, List<NotificationData> data) {
        if (cont != null) {
            this.activity = cont;
            this.inflater = LayoutInflater.from(cont);
            this.data = data;
            this.dataList = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.notification_item, parent, false);
        MyHolder holder = new MyHolder(view);
        // A new ShareP is made for every holder created and stored in this single field.
        shareP = new ShareP(activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        final MyHolder holder = (MyHolder) hold;
        final NotificationData data = dataList.get(position);

        holder.tv_header.setText(data.item_header);
        holder.tv_desc.setText(data.item_desc);

        // The click target is the ll_click layout, not the whole row.
        holder.ll_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // item_typ must not be null. The match is exact and case-sensitive, so any other
                // type, such as "appointment", makes the tap do nothing.
                if(data.item_typ.equals("Appointment")) {
                    Intent intent = new Intent(activity, MyAppointmentScreen.class);
                    activity.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Clears dataList, the same object the caller passed in, then redraws with no rows.
     */
    public void refreshEvents() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv_header = (TextView) view.findViewById(R.id.tv_noti_header);
        public TextView tv_desc = (TextView) view.findViewById(R.id.tv_noti_desc);
        LinearLayout ll_click = (LinearLayout)view.findViewById(R.id.ll_click);

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
