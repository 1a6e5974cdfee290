/*
 * Shows user reviews. Each row fills a rating bar, review text, user name and review date from one
 * entry of the caller's list. Views are found once, in the holder's constructor, from the row
 * passed in. refreshEvents only redraws and leaves the list as it is.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Dataprovider.RatingUserlistData;
import com.cyrimex.ejcdentistry.R;

import java.util.List;

public class RatingUserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    private LayoutInflater inflater;
    private List<RatingUserlistData> mRating_list;
    View myView;

    /**
     * With a null Activity no field is set, so the inflater and the list stay null.
     */
    public RatingUserListAdapter(Activity c, List<RatingUserlistData> mRating_list) {
        if (c != null) {
            this.activity = c;
            this.inflater = LayoutInflater.from(c);
            this.mRating_list = mRating_list;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        myView = inflater.inflate(R.layout.rating_user_populate_item, parent, false);
        MyHolder holder = new MyHolder(myView);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myholder = (MyHolder) holder;
        final RatingUserlistData eventsdata = mRating_list.get(position);

        Log.v("position", String.valueOf(position));

        // All four values are set on every bind, so a recycled row shows nothing left over from
        // its previous entry.
        myholder.rating_print.setRating(eventsdata.no_of_rating);
        myholder.user_review.setText(eventsdata.review_text);
        myholder.name_print.setText(eventsdata.user_name);
        myholder.date_print.setText(eventsdata.review_date);
    }

    /**
     * Call this after changing the list passed in; the adapter reads that same list and keeps no
     * copy.
     */
    public void refreshEvents() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mRating_list.size();
    }

    /**
     * Static, so it holds no reference to the adapter. Its views come from the itemView argument
     * rather than from a shared field.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {

        public RatingBar rating_print;
        public TextView user_review;
        public TextView name_print;
        public TextView date_print;

        public MyHolder(View itemView) {
            super(itemView);
            rating_print = (RatingBar) itemView.findViewById(R.id.ratingBar);
            user_review = (TextView) itemView.findViewById(R.id.tv_comment);
            name_print = (TextView) itemView.findViewById(R.id.tv_userName);
            date_print = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

}
