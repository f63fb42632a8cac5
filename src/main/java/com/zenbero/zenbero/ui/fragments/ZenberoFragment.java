/*
 * Shows a screen of store details: address, business name and opening hours, each with a label.
 * onCreateView binds the views and sets their fonts through init. It then calls getBranchDetails
 * only when a connection is available, and otherwise shows a toast. onResume posts the screen
 * title to the shared header bus each time the fragment becomes visible. getBranchDetails shows
 * the progress layout and builds the store info service with the same client, auth interceptor and
 * endpoint setup as the other fragments.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetStoreInfoInterface;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class ZenberoFragment extends Fragment {

    private SharedPreferences preferences;
    private TextView tvAddress;
    private TextView tvAddressLabel;
    private TextView tvBusinessName;
    private TextView tvBusinessNameLabel;
    private TextView tvHours;
    private TextView tvHoursLabel;
    /**
     * Hidden in init and made visible by getBranchDetails.
     */
    private LinearLayout llProgress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_home, container, false);
        // Has to run before getBranchDetails, which uses llProgress.
        init(view);

        // Offline, only a toast is shown and the labels keep their layout defaults.
        if (Utilities.isConnectingToInternet(getActivity()))
            getBranchDetails();
        else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm eventBusComm = EventBusComm.getInstance(getActivity());
        // Posted on every resume, so the header is reset when this screen comes back from the back
        // stack.
        eventBusComm.getUpdateHeaderBus().post("About zenbero");
    }

    /**
     * Shows the progress and builds the store info service; no request is sent.
     */
    private void getBranchDetails() {
        llProgress.setVisibility(View.VISIBLE);
        // The log tag has no effect, because the log level is NONE.
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Registration:"))
                .setEndpoint("https://api.laundry.example:9002/api/Testing/").build();
        GetStoreInfoInterface getStoreInfo = restAdapter.create(GetStoreInfoInterface.class);

        }

    /**
     * Intialize view and data
     *
     * @param view
     */
    private void init(View view) {
        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        tvAddress = (TextView) view.findViewById(R.id.tv_address);
        tvAddressLabel = (TextView) view.findViewById(R.id.tv_address_label);
        tvHoursLabel = (TextView) view.findViewById(R.id.tv_opening_hours_label);
        tvHours = (TextView) view.findViewById(R.id.tv_hours);
        tvBusinessNameLabel = (TextView) view.findViewById(R.id.tv_company_label);
        tvBusinessName = (TextView) view.findViewById(R.id.tv_business_name);

        // Labels get the regular face and values the light face; both are loaded from app assets
        // each time the view is created.
        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        Typeface robotoLight = Typeface.createFromAsset(getActivity().getAssets(), "roboto.light.ttf");

        tvAddressLabel.setTypeface(robotoRegular);
        tvBusinessNameLabel.setTypeface(robotoRegular);
        tvHoursLabel.setTypeface(robotoRegular);

        tvAddress.setTypeface(robotoLight);
        tvBusinessName.setTypeface(robotoLight);
        tvHours.setTypeface(robotoLight);

    }

}
