/*
 * Shows the dropoff requests for the branch and customer code stored in the "prefs" file. On
 * creation, when online, it fetches the list with Retrofit, fills the list view through
 * MyDropoffsAdapter and toggles a progress view and an empty-state view. While resumed it listens
 * on the shared pickups event bus. A reload event fetches the list again, and a reschedule event
 * stores the pickup date and swaps in RequestDropOffDaysFragment. init must run before
 * getAllDropoffs, because the request reads the preferences and views that init sets.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.AbstractListener;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.adapters.MyDropoffsAdapter;
import com.zenbero.zenbero.events.DropOffRescheduleEvent;
import com.zenbero.zenbero.events.ReloadDropoffsEvent;
import com.zenbero.zenbero.events.ReloadPickupsEvent;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.DropoffService;
import com.zenbero.zenbero.models.DropoffModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class MyDropoffsFragment extends Fragment {

    private ListView lvPickUpsList;
    /**
     * llNoPickups is the empty-state view. It is shown only after a successful response that holds
     * zero dropoffs.
     */
    private LinearLayout llProgress, llNoPickups;
    private SharedPreferences preferences;
    private static final String TAG = MyDropoffsFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.b_activity_my_pickups, container, false);
        init(view);

        AppsFlyerLib.trackEvent(getActivity(), "opened_my_dropoffs", null);

        // With no connection nothing is fetched, and both status views stay hidden because init
        // hid them.
        if (Utilities.isConnectingToInternet(getActivity()))
            getAllDropoffs();
        else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens here and removal happens in onPause, so the subscriber methods
        // below run only while the fragment is resumed. An IllegalArgumentException from
        // registering is printed and swallowed, so resume still completes.
        try {
            EventBusComm.getInstance(getActivity());
            EventBusComm.getUpdatePickupsBus().register(this);
        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();
        }
    }

    private void getAllDropoffs() {
        // A new RestAdapter is built on every call. LogLevel.NONE means the AndroidLog tag never
        // receives output.
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("AllDropoffs:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();

        DropoffService dropoffService = restAdapter.create(DropoffService.class);

        // A missing branch or customer code is sent as an empty string. Retrofit 1 on Android
        // delivers callbacks on the main thread, so the callbacks touch views directly.
        dropoffService.getDropoffList(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), preferences.getString("prefs_customer_code", ""), new Callback<ArrayList<DropoffModel>>() {
            @Override
            public void success(ArrayList<DropoffModel> dropoffs, Response response) {
                llProgress.setVisibility(View.GONE);
                // A null body only hides the progress view, and the previous adapter and
                // empty-state view stay as they were.
                if (dropoffs != null) {
                    // The adapter calls performAction after it changes a dropoff. This refreshes
                    // this list and posts ReloadPickupsEvent on the same bus, so the pickups list
                    // reloads too.
                    MyDropoffsAdapter myDropoffsAdapter = new MyDropoffsAdapter(getActivity(), dropoffs, new AbstractListener() {
                        @Override
                        public void performAction() {
                            getAllDropoffs();
                            EventBusComm.getUpdatePickupsBus().post(new ReloadPickupsEvent());
                        }
                    });
                    lvPickUpsList.setAdapter(myDropoffsAdapter);
                    if (dropoffs.size() > 0)
                        llNoPickups.setVisibility(View.GONE);
                    else
                        llNoPickups.setVisibility(View.VISIBLE);
                }
            }

            // On failure only the progress view is hidden. No message is shown and the list keeps
            // its earlier content.
            @Override
            public void failure(RetrofitError retrofitError) {
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void reloadDropoffs(ReloadDropoffsEvent event) {
        Log.d(TAG, "Reloading dropoffs");
        getAllDropoffs();
    }

    @Subscribe
    public void rescheduleDropoff(DropOffRescheduleEvent event) {
        RequestDropOffDaysFragment fragment = new RequestDropOffDaysFragment();
        Bundle bundle = new Bundle();
        bundle.putString("reschedule", "True");
        bundle.putString("fromPickup", "True");
        bundle.putString("dropOffNumber", "" + event.getDropOffNumber());
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        preferences.edit().putString("pickup_date", event.getPickupDate()).commit();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdatePickupsBus().unregister(this);
    }

    private void init(View view) {
        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        llNoPickups = (LinearLayout) view.findViewById(R.id.ll_no_pickups);
        llProgress.setVisibility(View.GONE);
        llNoPickups.setVisibility(View.GONE);
        lvPickUpsList = (ListView) view.findViewById(R.id.lv_mypickups);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

}
