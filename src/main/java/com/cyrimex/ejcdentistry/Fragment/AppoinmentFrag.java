/*
 * Tabbed appointment view in which three radio buttons each swap a new child fragment
 * (UpcomingFrag, CompletedFrag or CancledFrag) into fragment_container. Each tap also shows only
 * that tab's TextView. The upcoming tab is checked and loaded when the view is created. Every tap
 * builds a fresh child fragment instead of reusing one, so the selected tab's content is created
 * again each time.
 */
package com.cyrimex.ejcdentistry.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyrimex.ejcdentistry.R;

public class AppoinmentFrag extends Fragment {


    /**
     * No widget grouping is relied on: each listener sets all three buttons and all three
     * TextViews by hand, so exactly one of each is on.
     */
    RadioButton upcoming, completed, cncled;
    View mView;
    Activity activity;
    /**
     * fr, fm and fragmentTransaction are overwritten on every tab switch and hold only the latest
     * fragment and transaction.
     */
    Fragment fr;
    FragmentManager fm;
    FragmentTransaction fragmentTransaction;
    TextView tv_upcoming, tv_completed, tv_cancled;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public AppoinmentFrag() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AppoinmentFrag.
     */
    public static AppoinmentFrag newInstance(String param1, String param2) {
        // Arguments go through setArguments so they survive when the framework recreates the
        // fragment through the empty constructor.
        AppoinmentFrag fragment = new AppoinmentFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor instead of
        // newInstance, and then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_appoinment, container, false);

        activity = getActivity();
    

        upcoming = (RadioButton) mView.findViewById(R.id.radio_upcoming);
        completed = (RadioButton) mView.findViewById(R.id.radio_completed);
        cncled = (RadioButton) mView.findViewById(R.id.radio_cancled);

        tv_upcoming = (TextView) mView.findViewById(R.id.tv_upcoming);
        tv_completed = (TextView) mView.findViewById(R.id.tv_completed);
        tv_cancled = (TextView) mView.findViewById(R.id.tv_cancled);

        // Initial state matches the upcoming tab: its button is checked and UpcomingFrag is
        // loaded, but until the first tap the TextView visibilities are whatever the layout
        // declares.
        upcoming.setChecked(true);
        fr = new UpcomingFrag();
        // The child manager, as fragment_container is in this fragment's own view.
        fm = getChildFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // replace removes whatever child is in fragment_container before it adds the new one, so
        // only one tab fragment is attached at a time.
        fragmentTransaction.replace(R.id.fragment_container, fr);
        // commit is asynchronous, so the child is attached on a later main-thread pass and not
        // before onCreateView returns.
        fragmentTransaction.commit();


        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected still builds and commits a new
                // UpcomingFrag, which restarts its content.
                upcoming.setChecked(true);
                completed.setChecked(false);
                cncled.setChecked(false);
                tv_upcoming.setVisibility(View.VISIBLE);
                tv_completed.setVisibility(View.INVISIBLE);
                tv_cancled.setVisibility(View.INVISIBLE);

                fr = new UpcomingFrag();
                fm = getChildFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();


            }
        });

        completed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upcoming.setChecked(false);
                completed.setChecked(true);
                cncled.setChecked(false);
                tv_upcoming.setVisibility(View.INVISIBLE);
                tv_completed.setVisibility(View.VISIBLE);
                tv_cancled.setVisibility(View.INVISIBLE);

                // Same swap as the upcoming branch, with a new CompletedFrag as the child.
                fr = new CompletedFrag();
                fm = getChildFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();

            }
        });

        cncled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upcoming.setChecked(false);
                completed.setChecked(false);
                cncled.setChecked(true);
                tv_upcoming.setVisibility(View.INVISIBLE);
                tv_completed.setVisibility(View.INVISIBLE);
                tv_cancled.setVisibility(View.VISIBLE);


                // CancledFrag starts its network request in onCreateView, so every switch to this
                // tab fetches the cancelled list again.
                fr = new CancledFrag();
                fm = getChildFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fr);
                fragmentTransaction.commit();
            }
        });


        // This is returned before the child transaction runs; fragment_container must exist in
        // this view for the deferred replace to find it.
        return mView;
    }
}
