/*
 * Lists completed appointments as a doctor name plus a day and a short month name taken from the
 * appointment date, and opens a details screen for the tapped row. The adapter shares the caller's
 * list by reference, so refreshEvents empties that same list. Row views are looked up through the
 * view field, which onCreateViewHolder sets just before building each holder.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Activity.CompleteDetails;
import com.cyrimex.ejcdentistry.Dataprovider.AppoinmentScheduleData;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.Collections;
import java.util.List;

public class CompletedAdpter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AppoinmentScheduleData> data = Collections.emptyList();
    ShareP shareP;
    /**
     * The last view inflated. MyHolder's field initialisers read it, so it must be assigned before
     * a new MyHolder is built.
     */
    View view;
    private int lastSelectedPosition = -1;

    private List<AppoinmentScheduleData> dashboardListFiltered;
    /**
     * A field rather than a local, so its value lasts from one bind to the next.
     */
    String month_str = "";
    Activity activity;
    private LayoutInflater inflater;

    public CompletedAdpter(Activity cont, List<AppoinmentScheduleData> data) {
        if (cont != null) {
            this.activity = cont;
            this.inflater = LayoutInflater.from(cont);
            this.data = data;
            this.dashboardListFiltered = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.completedlistitem, parent, false);
        MyHolder holder = new MyHolder(view);
        shareP = new ShareP(activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        final MyHolder holder = (MyHolder) hold;
        final AppoinmentScheduleData data = dashboardListFiltered.get(position);

        holder.tv_docName.setText("With "+data.docName);

        // docDate must contain at least two dashes, because parts[1] is read as the month and
        // parts[2] as the day. For a value shaped year-month-day, split gives three parts, with
        // the two-digit month in the middle.
        String date = data.docDate;
        String[] parts = date.split("-");
        String part2 = parts[1];
        String part3 = parts[2];
        System.out.println("Dtae++"+part3 +" month"+part2);

        // The month must be zero-padded: "03" maps to "MAR", while "3" matches none of the
        // branches.
        if(part2.equals("01"))
        {
            month_str = "JAN";
        }
        else if(part2.equals("02"))
        {
            month_str = "FEB";
        }
        else if(part2.equals("03"))
        {
            month_str = "MAR";
        }
        else if(part2.equals("04"))
        {
            month_str = "APR";
        }
        else if(part2.equals("05"))
        {
            month_str = "MAY";
        }
        else if(part2.equals("06"))
        {
            month_str = "JUNE";
        }
        else if(part2.equals("07"))
        {
            month_str = "JULY";
        }
        else if(part2.equals("08"))
        {
            month_str = "AUG";
        }
        else if(part2.equals("09"))
        {
            month_str = "SEP";
        }
        else if(part2.equals("10"))
        {
            month_str = "OCT";
        }
        else if(part2.equals("11"))
        {
            month_str = "NOV";
        }
        else if(part2.equals("12"))
        {
            month_str = "DEC";
        }

        // The day text is shown as it stands, so "07" stays "07".
        holder.tv_date.setText(part3);
        holder.tv_month.setText(month_str);

        // Each bind replaces the previous listener, so a recycled row opens the entry it now
        // shows. Here data is the row's entry, which shadows the field of the same name.
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, CompleteDetails.class);
                intent.putExtra("ID",data.docId);
                intent.putExtra("NAME",data.docName);
                intent.putExtra("IMAGE",data.docImage);
                intent.putExtra("DATE",data.docDate);
                intent.putExtra("TIME",data.docTime);
                intent.putExtra("STATUS",data.status);
                intent.putExtra("MODE",data.mode);
                intent.putExtra("APPOINTID",data.appointment_id);
                intent.putExtra("SCHEDULETIME",data.scheduled_time);
                intent.putExtra("NEWUSER",data.newUser);
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dashboardListFiltered.size();
    }

    /**
     * Clears the list shared with the caller, not a copy, then redraws so no rows remain.
     */
    public void refreshEvents() {
        dashboardListFiltered.clear();
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv_docName = (TextView) view.findViewById(R.id.tv_docname);
        public TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        public TextView tv_month = (TextView) view.findViewById(R.id.tv_month);

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
