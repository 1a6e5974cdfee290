/*
 * Shows doctor pictures, loading each image by its address through Universal Image Loader while a
 * separate loader view stays visible until the load completes or fails. Tapping a picture opens
 * the bio screen with the doctor's name, image address and bio. The list comes from the caller and
 * is shared, not copied, so refreshEvents clears the caller's list too.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cyrimex.ejcdentistry.Activity.DoctorBio;
import com.cyrimex.ejcdentistry.Dataprovider.ProviderData;
import com.cyrimex.ejcdentistry.R;

import java.util.Collections;
import java.util.List;

public class HomedocBioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ProviderData> data = Collections.emptyList();
    /**
     * Set by onCreateViewHolder right before each holder is built. MyHolder's field initialisers
     * find the picture and loader views through it.
     */
    View view;

    private List<ProviderData> dashboardListFiltered;
    Activity activity;
    private LayoutInflater inflater;

    public HomedocBioAdapter(Activity cont, List<ProviderData> data) {
        if (cont != null) {
            this.activity = cont;
            this.inflater = LayoutInflater.from(cont);
            this.data = data;
            this.dashboardListFiltered = data;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = inflater.inflate(R.layout.homedoctor_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hold, final int position) {
        final MyHolder holder = (MyHolder) hold;
        final ProviderData data = dashboardListFiltered.get(position);

        // The listener captures this bind's entry, and rebinding a recycled row replaces it, so a
        // tap opens the doctor currently shown.
        holder.slidingImageview.setOnClickListener(new View.OnClickListener() {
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
        // resetViewBeforeLoading clears the picture a recycled row still shows before the new one
        // arrives. Memory and disk caching let a row that scrolls back into view skip reloading.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true)
                        .build();

        // The loader view is shown when loading starts and hidden on both failure and completion,
        // so it goes away whether or not the image arrived.
        imageLoader.displayImage(data.docImage,holder.slidingImageview,options,new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                holder.loader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                holder.loader.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                holder.loader.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public int getItemCount() {
        return dashboardListFiltered.size();
    }

    /**
     * Empties the shared list itself, then redraws with zero rows.
     */
    public void refreshEvents() {
        dashboardListFiltered.clear();
        notifyDataSetChanged();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView slidingImageview = (ImageView)view.findViewById(R.id.img_pro);
        ImageView loader = (ImageView)view.findViewById(R.id.loader);

        public MyHolder(View itemView) {
            super(itemView);
        }
    }

}
