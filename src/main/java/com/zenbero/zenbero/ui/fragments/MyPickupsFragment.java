/*
 * Lists the pickups for the branch and customer code saved in the "prefs" preferences.
 * onCreateView binds the views and preferences through init, logs an analytics event, and fetches
 * the list through getAllPickups only when a connection is available. Each fetch builds a Retrofit
 * client, shows the spinner, and on success installs a new MyPickupsAdapter whose action refetches
 * the list and posts ReloadDropoffsEvent. Between onResume and onPause the fragment is registered
 * on the update-pickups bus. ReloadPickupsEvent triggers a refetch, and PickupRescheduleEvent
 * swaps in the pickup days screen.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zenbero.zenbero.adapters.MyPickupsAdapter;
import com.zenbero.zenbero.events.PickupRescheduleEvent;
import com.zenbero.zenbero.events.ReloadDropoffsEvent;
import com.zenbero.zenbero.events.ReloadPickupsEvent;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.PickupsListInterface;
import com.zenbero.zenbero.models.PickupsModel;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class MyPickupsFragment extends Fragment{
	
	
	private static final String TAG = MyPickupsFragment.class.getName();
	/**
	 * Visible only while a pickups request is in flight; both callbacks hide it.
	 */
	private LinearLayout llProgress;

	/**
	 * Empty-state view, shown only when the server returns a non-null list with no entries.
	 */
	private LinearLayout llNoPickups;

	private ListView lvPickUpsList;

	/**
	 * Assigned in init and read by getAllPickups, so init must run before any fetch.
	 */
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.b_activity_my_pickups, container,false);
		// Must come before getAllPickups, which uses the views and preferences that init assigns.
		init(view);
		AppsFlyerLib.trackEvent(getActivity(),"opened_my_pickups", null);
		if (Utilities.isConnectingToInternet(getActivity()))
		{
			getAllPickups();
		}
		else
		{
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
		return view;
	}
	

	@Override
	public void onResume() {
		// getInstance is called first, before the static bus getter, here and in onPause. An
		// IllegalArgumentException from registration is printed and swallowed so super.onResume()
		// is still reached.
		try {
			EventBusComm.getInstance(getActivity());
			EventBusComm.getUpdatePickupsBus().register(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();

		}
		super.onResume();
	}


	private void getAllPickups() {

		llProgress.setVisibility(View.VISIBLE);
		// A new RestAdapter and service are built on every call. If the branch or customer code
		// keys are missing, empty strings are sent.
		new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).
		setRequestInterceptor(new AuthInterceptor(getContext())).setLogLevel(RestAdapter.LogLevel.NONE).
		setLog(new AndroidLog("AllPickups:")).setEndpoint("https://backend.example:9002/api/Testing/").build().create(PickupsListInterface.class).

		getPickups(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), preferences.getString("prefs_customer_code", ""), new Callback<ArrayList<PickupsModel>>() {

			@Override
			public void success(final ArrayList<PickupsModel> list, Response response) {
				llProgress.setVisibility(View.GONE);

				// A null body leaves the previous adapter and the empty-state view untouched.
				if (list != null) {

					// Each success replaces the adapter. Its action refetches this list and posts
					// ReloadDropoffsEvent on the same pickups bus, so other subscribers can reload
					// too.
					lvPickUpsList.setAdapter(new MyPickupsAdapter(getActivity(), list, new AbstractListener() {
						
						@Override
						public void performAction() {
							getAllPickups();
							EventBusComm.getUpdatePickupsBus().post(new ReloadDropoffsEvent());
						}
					}));

					
					if (list.size() > 0) 
						llNoPickups.setVisibility(View.GONE);
					else
						llNoPickups.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Failure only hides the spinner; no message is shown and the old list stays.
				llProgress.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * Reloads the pickup list when a reload event is posted on the bus.
	 */
	@Subscribe
	public void reloadPickups(ReloadPickupsEvent reloadPickupsEvent) {

		// Delivered only while registered, that is between onResume and onPause.
		Log.d(TAG, "Reloading Pickups");
		getAllPickups();

	}

	/**
	 * Opens the pickup days screen to reschedule the given pickup.
	 */
	@Subscribe
	public void reschedulePickup(PickupRescheduleEvent pickupRescheduleEvent) {
		
		Fragment pickupDaysFragment = new RequestPickupDaysFragment();
		Bundle bundle = new Bundle();
		// Flags are passed as the strings "True", not booleans; the event's pickup number
		// identifies the pickup to reschedule.
		bundle.putString("reschedule", "True");
		bundle.putString("fromPickup", "True");
		bundle.putString("pickupNumber", pickupRescheduleEvent.getPickupNumber());
		pickupDaysFragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		// No addToBackStack call, so Back does not return to this list.
		transaction.replace(R.id.fragment_container, pickupDaysFragment);
		transaction.commit();

	}


	@Override
	public void onPause() {
		super.onPause();
		EventBusComm.getInstance(getActivity());
		// Matches the registration in onResume so a paused fragment receives no bus events.
		EventBusComm.getUpdatePickupsBus().unregister(this);
	}

	private void init(View view) {

		llProgress = (LinearLayout)view.findViewById(R.id.ll_layout_progress);
		llNoPickups = (LinearLayout)view.findViewById(R.id.ll_no_pickups);
		
		llProgress.setVisibility(View.GONE);
		llNoPickups.setVisibility(View.GONE);
		lvPickUpsList = (ListView)view.findViewById(R.id.lv_mypickups);
		
		preferences=getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		
	}

}
