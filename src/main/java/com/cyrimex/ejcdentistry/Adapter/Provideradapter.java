/*
 * Lists doctors as single-choice radio rows, each with a picture and a link to that doctor's bio.
 * Selecting a row records its position and rebinds all rows so only that radio stays checked. It
 * also sends a local "custom-message" broadcast carrying the doctor's id and name as strings.
 * Until the user picks, the first row counts as selected and announces itself the same way.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrimex.ejcdentistry.Activity.DoctorBio;
import com.cyrimex.ejcdentistry.Dataprovider.ProviderData;
import com.cyrimex.ejcdentistry.R;
import com.cyrimex.ejcdentistry.Utility.ShareP;

import java.util.Collections;
import java.util.List;

public class Provideradapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProviderData> data = Collections.emptyList();
    ShareP shareP;
    View view;
    /**
     * Position of the row the user chose, or -1 while nothing has been picked. It alone decides
     * which radio shows as checked.
     */
    private int lastSelectedPosition = -1;

    private List<ProviderData> dashboardListFiltered;
    Activity activity;
    private LayoutInflater inflater;

    public Provideradapter(Activity cont, List<ProviderData> data) {
        if (cont != null) {
            this.activity = cont;
            this.inflater = LayoutInflater.from(cont);
            this.data = data;
            this.dashboardListFiltered = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.providerlayout, parent, false);
        MyHolder holder = new MyHolder(view);
        shareP = new ShareP(activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        final MyHolder holder = (MyHolder) hold;
        final ProviderData data = dashboardListFiltered.get(position);

        holder.tv_docName.setText(data.docName);

        // Set on every bind because recycled rows keep their old checked state. With position 2
        // chosen, only the row bound at 2 comes out checked.
        holder.radio_doctor.setChecked(lastSelectedPosition == position);

        // Default choice: while lastSelectedPosition is -1, binding row 0 checks it and broadcasts
        // its doctor. This repeats each time row 0 is rebound, until a click changes the position.
        if(lastSelectedPosition == -1 && position == 0)
        {
            holder.radio_doctor.setChecked(true);
            Intent intent = new Intent("custom-message");
            intent.putExtra("id",String.valueOf(data.docId));
            intent.putExtra("name",String.valueOf(data.docName));
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }

        holder.radio_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row, which is how the previously checked
                // radio gets cleared.
                lastSelectedPosition = position;
                notifyDataSetChanged();
                // Carries the same extras as the default case, so receivers handle both paths
                // alike.
                Intent intent = new Intent("custom-message");
                intent.putExtra("id",String.valueOf(data.docId));
                intent.putExtra("name",String.valueOf(data.docName));
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
            }
        });

        holder.bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, DoctorBio.class);
                intent.putExtra("NAME",data.docName);
                intent.putExtra("IMAGE",data.docImage);
                intent.putExtra("BIO",data.docBio);
                activity.startActivity(intent);
            }
        });



        ImageLoader imageLoader = ImageLoader.getInstance();
        // The home drawable is shown while loading, on failure and for an empty address. Together
        // with resetViewBeforeLoading, this stops a recycled row from showing another doctor's
        // picture.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true)
                        .showImageForEmptyUri(R.drawable.home)
                        .showImageOnFail(R.drawable.home)
                        .showImageOnLoading(R.drawable.home).build();

        imageLoader.displayImage(data.docImage, holder.do_image, options);



    }

    @Override
    public int getItemCount() {
        return dashboardListFiltered.size();
    }

    public void refreshEvents() {
        dashboardListFiltered.clear();
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TextView tv_docName = (TextView) view.findViewById(R.id.tv_docName);
        ImageView do_image = (ImageView) view.findViewById(R.id.img_pro);
        RadioButton radio_doctor = (RadioButton) view.findViewById(R.id.radio_doctor);
        LinearLayout bio = (LinearLayout) view.findViewById(R.id.ll_bio);

        public MyHolder(View itemView) {
            super(itemView);
        }
    }
}
