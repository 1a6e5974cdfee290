/*
 * Shows an editable list of item and price pairs, one row per entry in the list handed to the
 * constructor. The adapter reads that same list on bind, and each row's text watchers write typed
 * text back into it, so the list holds what the user last entered. newAddeddata appends an entry
 * and redraws every row.
 */
package com.cyrimex.ejcdentistry.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrimex.ejcdentistry.Dataprovider.AddInsuranceData;
import com.cyrimex.ejcdentistry.R;

import java.util.List;

public class AddInsuranceAdapter extends RecyclerView.Adapter<AddInsuranceAdapter.MyViewHolder> {

    LayoutInflater inflater;
    /**
     * Held by reference, not copied, so entries added here or edited through the rows also appear
     * in the caller's list.
     */
    private List<AddInsuranceData> datalist;
    int positionbundle;
    Context context;

    public AddInsuranceAdapter(Context m_context, List<AddInsuranceData> itemls) {
        this.context = m_context;
        this.datalist = itemls;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the stored context rather than the parent's, so the constructor must have
        // set it before the first row is created.
        View view  = LayoutInflater.from(context).inflate(R.layout.add_insurance_item,parent,false);

        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Both fields are set on every bind because holders are recycled. A reused row would
        // otherwise show another entry's text. What was typed is in the entry by then.
        AddInsuranceData listData = datalist.get(position);
        holder.et_item.setText(listData.edittext_item);
        holder.et_price.setText(listData.edittext_price);
        System.out.println(""+listData.edittext_item);
    }



    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Appends an entry with the given item and price at the end. For example, a list of 2 grows to
     * 3 with the new row at index 2. notifyDataSetChanged then rebinds every visible row instead
     * of inserting just one.
     */
    public void newAddeddata(String item, String price) {
        AddInsuranceData data = new AddInsuranceData();
        data.setEdittext_item(item);
        data.setEdittext_price(price);
        datalist.add(datalist.size(), data);
        notifyDataSetChanged();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        EditText et_item;
        EditText et_price;

        /**
         * Watchers are attached once here, not in onBindViewHolder, so a recycled holder never
         * gathers extra listeners. Each watcher looks up its row's current entry at the moment the
         * text changes.
         */
        public MyViewHolder(View view) {
            super(view);
            et_item = (EditText) view.findViewById(R.id.et_dental);
            et_price = (EditText) view.findViewById(R.id.dental_money);
            // What the user types goes back into the row's entry, so a rebind shows it again.
            et_item.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    // NO_POSITION is returned when the holder is not tied to a row of the data,
                    // for example while a removal is pending, and datalist.get would throw on it.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        datalist.get(getAdapterPosition()).setEdittext_item(s.toString());
                    }
                }
            });
            et_price.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        datalist.get(getAdapterPosition()).setEdittext_price(s.toString());
                    }
                }
            });
        }
    }
}
