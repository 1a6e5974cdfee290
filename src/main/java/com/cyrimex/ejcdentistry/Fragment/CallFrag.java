/*
 * Contact screen that inflates fragment_call with two LinearLayouts and binds a tap on the toronto
 * layout to open the phone dialer with a fixed number.
 */
package com.cyrimex.ejcdentistry.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cyrimex.ejcdentistry.R;

public class CallFrag extends Fragment {


    View view;
    LinearLayout toronto, scarboro;


    public CallFrag() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_call, container, false);

        toronto = (LinearLayout) view.findViewById(R.id.ll_toronto);
        scarboro = (LinearLayout) view.findViewById(R.id.ll_scar);

        toronto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer, and nothing is called until the user
                // presses call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:555-010-0100"));
                // The dialer is launched as a new task; startActivity goes through the fragment's
                // host activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        return view;
    }
}
