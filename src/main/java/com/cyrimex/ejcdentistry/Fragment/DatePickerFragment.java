package com.cyrimex.ejcdentistry.Fragment;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Date picker dialog. It opens on the "year", "month" (zero-based) and "day" arguments and hands
 * the chosen date to the listener given through setCallBack.
 */
public class DatePickerFragment extends DialogFragment {

    OnDateSetListener ondateSet;

    public DatePickerFragment() {
        // Required empty public constructor
    }

    public void setCallBack(OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new DatePickerDialog(getActivity(), ondateSet, args.getInt("year"),
                args.getInt("month"), args.getInt("day"));
    }
}
