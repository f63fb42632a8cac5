/*
 * Displays one order passed in the "Order" argument and decides whether its drop-off can be
 * scheduled. onCreateView binds and styles the views in init, then fills the summary fields from
 * the model. When online, it requests the order's garments, and only after that succeeds does it
 * request the branch's drop-off options. The schedule button is hidden when the
 * "conf_dropoff_disable" preference is exactly "True" or when the server's showDropOff is "false"
 * in any case. Otherwise a click replaces this screen with RequestDropOffDaysFragment, passing the
 * order number, order date and branch. Each resume posts the "Order Details" title on the header
 * bus.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.adapters.OrdersDetailAdapter;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interceptor.LogoutHandler;
import com.zenbero.zenbero.interfaces.DropoffService;
import com.zenbero.zenbero.interfaces.GetOrderGarmentsListInterface;
import com.zenbero.zenbero.models.DropOffOptions.DropOffOptions;
import com.zenbero.zenbero.models.OrderDetailsModel;
import com.zenbero.zenbero.models.OrderGarmentsModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class OrderDetailsFragment extends Fragment {
	public static final String TAG = "OrderDetailsFragment";
	private LinearLayout llProgress;
	private TextView tvAmount;
	private TextView tvPendingAmount;
	private TextView tvGarments;
	private TextView tvPendingGarments;
	private TextView tvOrderNumber;
	private TextView tvDueDate;
	private TextView tvAmountLabel;
	private TextView tvPendingAmountLabel;
	private TextView tvGarmentsLabel;
	private TextView tvPendingGarmentsLabel;
	private TextView tvOrderNumberLabel;
	private TextView tvDueDateLabel;
	private ListView lvOrderDetailsList;
	/**
	 * Read from the arguments. When it is null, the fields keep their inflated text and no request
	 * is made.
	 */
	private OrderDetailsModel orderModel;
	private SharedPreferences preferences;
	private LinearLayout scheduleDropoffBtn;
	/**
	 * Set from the drop-off options response. The button is hidden when this equals "false",
	 * ignoring case.
	 */
	private String showDropOff;
	private String dropOffRequired;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.b_activity_order_details, container,false);
		init(view);
		// Requires the fragment to be created with arguments; a non-null "Order" value must be an
		// OrderDetailsModel or the cast throws.
		orderModel=(OrderDetailsModel)getArguments().getSerializable("Order");
		if(orderModel!=null)
		{
			tvAmount.setText(orderModel.getTotalAmount());
			tvPendingAmount.setText(orderModel.getPendingAmount());
			tvGarments.setText(orderModel.getTotalGarments());
			tvPendingGarments.setText(orderModel.getPendingGarment());
			tvDueDate.setText(orderModel.getDueDate());
			// getAllItems later reads the order number back from this TextView, so it must be set
			// before the fetch.
			tvOrderNumber.setText(orderModel.getOrderNo());

			if (Utilities.isConnectingToInternet(getActivity()))
			{
				getAllItems();
			}
			else
			{
				Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
			}

		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBusComm.getInstance(getActivity());
		EventBusComm.getUpdateHeaderBus().post("Order Details");
	}

	private void getAllItems() {

		llProgress.setVisibility(View.VISIBLE);
		new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).
		setRequestInterceptor(new AuthInterceptor(getContext())).setLogLevel(RestAdapter.LogLevel.NONE).
		setLog(new AndroidLog("Allorders:")).setEndpoint("https://backend.example:9002/api/Testing/").build().create(GetOrderGarmentsListInterface.class).

		getOrderGarments(
				Constants.CLIENT_ID,
				orderModel.getBranchID(),
				tvOrderNumber.getText().toString(),
				new Callback<ArrayList<OrderGarmentsModel>>() {

					@Override
					public void success(
							final ArrayList<OrderGarmentsModel> list,
							Response response) {
						llProgress.setVisibility(View.GONE);

						// A null list leaves the list empty, but the drop-off options are still
						// fetched.
						if (list != null) {

							lvOrderDetailsList
							.setAdapter(new OrdersDetailAdapter(
									getActivity(), list));

						}
						// Chained here, so on garment failure the options are never requested and
						// only the preference controls the button.
						fetchDropoffOptions();
					}

					@Override
					public void failure(RetrofitError error) {
						llProgress.setVisibility(View.GONE);
					}
				});
	}

	private void init(View view) {

		llProgress = (LinearLayout)view.findViewById(R.id.ll_layout_progress);
		llProgress.setVisibility(View.GONE);
		tvAmount=(TextView)view.findViewById(R.id.tv_amount);
		tvPendingAmount=(TextView)view.findViewById(R.id.tv_pending_amount);
		tvGarments=(TextView)view.findViewById(R.id.tv_garments);
		tvPendingGarments= (TextView)view.findViewById(R.id.tv_pending_garments);
		tvDueDate=(TextView)view.findViewById(R.id.tv_due_date);
		tvOrderNumber=(TextView)view.findViewById(R.id.tv_order_number);
		tvAmountLabel=(TextView)view.findViewById(R.id.tv_amount_label);
		tvPendingAmountLabel=(TextView)view.findViewById(R.id.tv_pending_amount_label);
		tvGarmentsLabel=(TextView)view.findViewById(R.id.tv_garments_label);
		tvPendingGarmentsLabel=(TextView)view.findViewById(R.id.tv_pending_garments_label);
		tvDueDateLabel=(TextView)view.findViewById(R.id.tv_due_date_label);
		tvOrderNumberLabel=(TextView)view.findViewById(R.id.tv_order_number_label);
		scheduleDropoffBtn = ((LinearLayout)view.findViewById(R.id.scheduleDropOffBtn));
		scheduleDropoffBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// goes to request dropoff days fragment
				Bundle bundle = new Bundle();
				// The branch ID is stored under the key "1" alongside the order number and order
				// date.
				bundle.putBoolean(Constants.SCHEDULE_DROP_FOR_ORDER, true);
				bundle.putString("booking_no", orderModel.getOrderNo());
				bundle.putString("pickup_date", orderModel.getOrderDate());
				bundle.putString("1", orderModel.getBranchID());

				Fragment dropoffDaysFragment 	=	new RequestDropOffDaysFragment();
				dropoffDaysFragment.setArguments(bundle);

				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();	
				// Replaced without a back stack entry, so Back does not return to this order.
				transaction.replace(R.id.fragment_container, dropoffDaysFragment);
				transaction.commit();
			}
		});
		preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// The default "False" keeps the button visible. The check is case-sensitive, so only
		// "True" hides it.
		String dropoffDisabled = preferences.getString("conf_dropoff_disable", "False");
		if(dropoffDisabled.equals("True"))
			scheduleDropoffBtn.setVisibility(View.GONE);
		
		// Loaded from assets on each view creation and applied to all twelve value and label
		// views.
		Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		tvAmount.setTypeface(typeface);
		tvPendingAmount.setTypeface(typeface);
		tvGarments.setTypeface(typeface);
		tvPendingGarments.setTypeface(typeface);
		tvDueDate.setTypeface(typeface);
		tvOrderNumber.setTypeface(typeface);
		tvAmountLabel.setTypeface(typeface);
		tvPendingAmountLabel.setTypeface(typeface);
		tvGarmentsLabel.setTypeface(typeface);
		tvPendingGarmentsLabel.setTypeface(typeface);
		tvDueDateLabel.setTypeface(typeface);
		tvOrderNumberLabel.setTypeface(typeface);
		

		lvOrderDetailsList = (ListView)view.findViewById(R.id.lv_order_details_list);
	}
	private void fetchDropoffOptions() {
		
		llProgress.setVisibility(View.VISIBLE);
		EventBusComm.getInstance(getActivity());
		// Unlike the garments call, this adds a LogoutHandler error handler bound to the header
		// bus and uses the activity as the interceptor context.
		new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).
		setRequestInterceptor(new AuthInterceptor(getActivity())).
		setErrorHandler(new LogoutHandler(EventBusComm.getUpdateHeaderBus()))
		.setLogLevel(RestAdapter.LogLevel.NONE)
		.setLog(new AndroidLog("Dropoff:"))
		.setEndpoint("https://backend.example:9002/api/Testing/").build().create(DropoffService.class)
		.getDropoffOptions(Constants.CLIENT_ID, orderModel.getBranchID(), new Callback<DropOffOptions>() {
			
			@Override
			public void success(DropOffOptions options, Response response) {
				llProgress.setVisibility(View.GONE);
				showDropOff = options.getShowDropOff();
				dropOffRequired = options.getDropOffRequired();
				// The button is only ever hidden here, never shown. If the preference hid it, it
				// stays hidden whatever the server returns.
				if(showDropOff.equalsIgnoreCase("false"))
					scheduleDropoffBtn.setVisibility(View.GONE);
			}
			
			@Override
			public void failure(RetrofitError error) {
				llProgress.setVisibility(View.GONE);
				// On failure the toast appears and the button keeps its current visibility.
				Toast.makeText(getActivity(), "Some error occured", Toast.LENGTH_SHORT).show();
			}
		});
		
		
	}
}
