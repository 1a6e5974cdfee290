/*
 * Shows a list of appointments as rows with the doctor's name and the appointment's day and short
 * month, and opens a details screen when a row is tapped. The constructor stores one list under
 * two fields. onCreateViewHolder inflates a row and wraps it in MyHolder. onBindViewHolder fills
 * the row from the list entry at that position and attaches the click handler. getItemCount and
 * refreshEvents work on that same list, which is the caller's object, so refreshEvents empties it
 * for the caller as well.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.UpcomingListDetals;
import com.cyrimex.ejcdentistry.Dataprovider.AppoinmentScheduleData;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.Collections;
import java.util.List;

public class UpcomingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity activity;
    /**
     * Starts as an empty immutable list and is replaced by the caller's list only when the
     * constructor gets a non-null context.
     */
    List<AppoinmentScheduleData> data = Collections.emptyList();
    private LayoutInflater inflater;
    View view;
    private int lastSelectedPosition = -1;
    private List<AppoinmentScheduleData> dashboardListFiltered;
    ShareP shareP;
    /**
     * Held as a field, so each bind overwrites it with the month label for the row being bound.
     */
    String month_str="";

    public UpcomingAdapter(Activity context, List<AppoinmentScheduleData> data) {

        // With a null context nothing is assigned and the inflater stays null.
        if (context != null) {

            this.activity=context;
            inflater = LayoutInflater.from(context);

            this.data=data;
            // Both fields refer to the same list object; nothing in this adapter filters it, so
            // getItemCount and onBindViewHolder read the caller's list directly.
            this.dashboardListFiltered=data;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = inflater.inflate(R.layout.appointment_list_item, parent, false);
        MyHolder myHolder = new MyHolder(view);

        // A new ShareP is built on each row creation and replaces the previous one.
        shareP = new ShareP(activity);

        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;

        final AppoinmentScheduleData dataProvider = dashboardListFiltered.get(position);

        myHolder.tv_docName.setText("With "+dataProvider.docName);

        // docDate is expected as yyyy-MM-dd
       String[] dd=dataProvider.docDate.split("-");
       // The split must yield at least three parts; index 1 is the month code and index 2 the day.
       // For example, a month part "03" maps to MAR below, and a day part "07" is shown as "07"
       // with its zero kept.
       String month= dd[1];
       String date= dd[2];

        System.out.println("Dtae++"+date+" month"+month);

        // Only the zero-padded codes "01" to "12" match; any other value leaves month_str as the
        // last bound row set it.
        if(month.equals("01")){
            month_str="JAN";
        }else if(month.equals("02")){
            month_str="FEB";
        }else if(month.equals("03")){
            month_str="MAR";
        }else if(month.equals("04")){
            month_str="APR";
        }else if(month.equals("05")){
            month_str="MAY";
        }else if(month.equals("06")){
            month_str="JUNE";
        }else if(month.equals("07")){
            month_str="JULY";
        }else if(month.equals("08")){
            month_str="AUG";
        }else if(month.equals("09")){
            month_str="SEP";
        }else if(month.equals("10")){
            month_str="OCT";
        }else if(month.equals("11")){
            month_str="NOV";
        }else if(month.equals("12")){
            month_str="DEC";
        }

        myHolder.tv_date.setText(date);
        myHolder.tv_month.setText(month_str);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // dataProvider is captured from this bind, so a tap opens the details of the row's
                // own entry, with each value passed as an extra under its own key.
                Intent intent = new Intent(activity, UpcomingListDetals.class);
                intent.putExtra("ID", dataProvider.docId);
                intent.putExtra("NAME", dataProvider.docName);
                intent.putExtra("IMAGE", dataProvider.docImage);
                intent.putExtra("DATE", dataProvider.docDate);
                intent.putExtra("TIME", dataProvider.docTime);
                intent.putExtra("STATUS", dataProvider.status);
                intent.putExtra("MODE", dataProvider.mode);
                intent.putExtra("APPOINTID", dataProvider.appointment_id);
                intent.putExtra("SCHEDULETIME", dataProvider.scheduled_time);
                intent.putExtra("NEWUSER", dataProvider.newUser);
                intent.putExtra("DENTALHISTORY", dataProvider.dentalHistroy);
                intent.putExtra("SCREENINGFORM", dataProvider.screeningForm);
                intent.putExtra("ACKFORM", dataProvider.ackForm);
                activity.startActivity(intent);
            }
        });

    }



    @Override
    public int getItemCount() {
        // Counts the same list that refreshEvents clears, so the row count drops to zero after it.
        return dashboardListFiltered.size();
    }

    /**
     * Clears in place the list passed to the constructor, then has the RecyclerView redraw every
     * row.
     */
    public void refreshEvents() {
        dashboardListFiltered.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the three text views of a row so that binding does not look them up again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv_docName,tv_date,tv_month;


        public MyHolder(View itemView) {
            super(itemView);
            // Looks the views up in the adapter's view field, which onCreateViewHolder sets to the
            // row it has just inflated, right before it constructs this holder.
            tv_docName=(TextView) view.findViewById(R.id.tv_docname);

            tv_date=(TextView) view.findViewById(R.id.tv_date);
            tv_month=(TextView) view.findViewById(R.id.tv_month);
        }


    }

}
