/*
 * Shows the customer dashboard: inflates the layout, binds views in init, wires the buttons, then
 * loads the customer's data over the network in two chained requests. onCreateView calls
 * getCustomerSummary when online. Its success fills the pending amount and garment counts and then
 * calls getCustomerDetails. That request's success fills the name, address and photo and caches
 * them in the "prefs" SharedPreferences, or, if the customer no longer exists, clears those
 * preferences and returns to SplashActivity. Finally it starts a one-time tutorial overlay. The
 * preferences, the static Constants.CLIENT_ID and the showcase step counter are shared between
 * these methods.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.CallCentreUtil;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.ShareUtil;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.CustomerDetailsInterface;
import com.zenbero.zenbero.interfaces.CustomerSummaryInterface;
import com.zenbero.zenbero.models.CustomerConfiguration;
import com.zenbero.zenbero.models.CustomerDetailResponseModel;
import com.zenbero.zenbero.models.CustomerSummaryModel;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.activities.SplashActivity;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private TextView tvUnpaidBills;
	private TextView tvName;
	private Button ivPickupRequest;
	private Button ivShare;
	private TextView tvGarmentsDue;
	private Button btnPendingAmount;
	private Button btnPendingGarments;
	private TextView tvAddress;
	private Button btnPay;
	private LinearLayout llProgress;
	private SharedPreferences preferences;
	private boolean share = false;
	private LinearLayout llCustomerInfo;
	private ImageView ivUserProfilePic;
	private Button btnDetails;
	/**
	 * Holds the last pending amount shown, already stripped of its decimal part by
	 * getCustomerSummary.
	 */
	private String dueAmount;
	private String dashboard_showcase;
	private LinearLayout payLayout;
	private LinearLayout garmentsLayout;
	private FloatingActionButton callBtn;
	private static final String TAG = HomeFragment.class.getName();

	/**
	 * Built only by startShowcase on the first run; it stays null otherwise, and the click
	 * listener there moves it from step to step.
	 */
	ShowcaseView showcase;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run before anything else here, because the listeners and the tvName call below
		// use the fields it assigns.
		View view = inflater.inflate(R.layout.b_activity_dashboard, container, false);
		init(view);
		AppsFlyerLib.trackEvent(getActivity(), "opened_dashboard_home",null);
		((HomeActivity) getActivity()).setHeaderText(getResources().getText(R.string.app_name).toString());
		// Shows the cached name at once; getCustomerDetails overwrites it when fresh data arrives.
		tvName.setText(preferences.getString("prefs_name", ""));
		// Each navigation button replaces the fragment_container content and adds to the back
		// stack so Back returns to this dashboard; adjustTextSizeAmount removes this listener when
		// nothing is due.
		btnPay.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				share = false;
				AmountDueFragment amountDueFragment = new AmountDueFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, amountDueFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});
		callBtn = (FloatingActionButton)view.findViewById(R.id.callFloatingBtn);
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			CallCentreUtil.call(getActivity());
			}
		});
		ivPickupRequest.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				share = false;
				RequestPickupDaysFragment requestPickupDaysFragment = new RequestPickupDaysFragment();
				FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, requestPickupDaysFragment);
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		ivShare.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				ShareUtil.shareApp(getActivity());
			}
		});

		// Offline, only a toast is shown and nothing retries the load, so the views keep their
		// layout defaults until the fragment is created again.
		if (Utilities.isConnectingToInternet(getActivity())) {
			getCustomerSummary();
		} else {
			Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
		}
		EventUtils.logEvent("View Dashboard");
		return view;
	}

	private void startShowcase() {
		// The flag is written synchronously with commit before the overlay is built, so the
		// tutorial appears at most once until the preferences are cleared.
		if(!preferences.getBoolean("home_showcase",false)) {
			preferences.edit().putBoolean("home_showcase",true).commit();
			Log.d(TAG, "Starting showcase");

			View.OnClickListener showcaseListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// counter is a field that starts at 0 and is never reset: clicks 1 to 4 move
					// the highlight, and click 5 or later hides the overlay.
					counter++;
					switch (counter) {
						case 1:
							Point point = new Point();
							getActivity().getWindowManager().getDefaultDisplay().getSize(point);
							// The point uses the full display width and 50 px down, i.e. the right
							// end of the top bar.
							showcase.setShowcase(new PointTarget(point.x, 50), true);
							showcase.setContentTitle("Touch this icon to acess the notification screen.");
							break;
						case 2:
							showcase.setShowcase(new ViewTarget(tvName), true);
							showcase.setContentTitle("This shows your details: Name and Address.");
							break;
						case 3:
							showcase.setShowcase(new ViewTarget(tvUnpaidBills), true);
							showcase.setContentTitle("This shows unpaid balance and garments due");
							break;
						case 4:
							showcase.setShowcase(new ViewTarget(ivPickupRequest), true);
							showcase.setContentTitle("Create new Pick Up request by using this option");
							showcase.setButtonText("Finish");
							showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
							break;


						default:
							showcase.hide();
							break;
					}
				}
			};

			// The first step targets the fixed point (50, 50) near the top-left corner before any
			// click has advanced counter.
			showcase = new ShowcaseView.Builder(getActivity()).
					hideOnTouchOutside().
					setTarget(new PointTarget(50, 50)).
					setContentTitle("Touch this icon to acess the menu / navigation bar.").
					withMaterialShowcase().
					setStyle(R.style.ShowcaseTheme).
					setOnClickListener(showcaseListener).
					useDecorViewAsParent().
					build();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			Point point = new Point();
			getActivity().getWindowManager().getDefaultDisplay().getSize(point);

			// Places the overlay button 500 px in from the right and 200 px above the bottom; on a
			// 1080x1920 display the margins are left 580 and top 1720.
			params.setMargins(point.x - 500, point.y - 200, 200, 0);
			showcase.setButtonPosition(params);
		}
	}
	int counter =0;

	public void showActionbarShowcase() {
		Log.d(TAG, "Showing dialog");

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void getCustomerSummary() {
		// Writes the shared static client id that getCustomerDetails also sends; a missing
		// preference gives an empty string.
		Constants.CLIENT_ID = preferences.getString("prefs_db", "");
		Log.i("CLIENT_ID", "" + Constants.CLIENT_ID);
		llProgress.setVisibility(View.VISIBLE);
		// Each request builds its own RestAdapter with logging turned off; the same endpoint and
		// interceptor are used again in getCustomerDetails.
		RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
				 .setRequestInterceptor(new AuthInterceptor(getContext()))
				 .setLogLevel(RestAdapter.LogLevel.NONE)
				.setLog(new AndroidLog("CustomerSummary:"))
				.setEndpoint("https://api.backend.example:9002/api/Testing/")
				.build();
		String customerCode = preferences.getString("prefs_customer_code","");
		CustomerSummaryInterface customerSummaryService = restAdapter.create(CustomerSummaryInterface.class);

		customerSummaryService.getCustomerSummary(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), customerCode,new Callback<CustomerSummaryModel>() {

			@Override
			public void success(CustomerSummaryModel response, Response rawResponse) {
				llProgress.setVisibility(View.GONE);
				// A null body only hides the progress bar: details are not fetched and the
				// showcase never starts.
				if (response != null) {
					String pendingAmount = response.getPendingAmount();
					if(!TextUtils.isEmpty(pendingAmount)) {

						// drop the decimal separator and the two decimal digits
						pendingAmount = pendingAmount.substring(0, pendingAmount.length() - 3);
						adjustTextSizeAmount(pendingAmount);
					}
					// The garment count must be a non-null numeric string because
					// adjustTextSizeGarments trims and parses it.
					adjustTextSizeGarments(response.getPendingGarments());
					// Connectivity is checked again before the second request; offline, the toast
					// is posted to the UI thread only while the fragment still has an activity.
					if (Utilities.isConnectingToInternet(getActivity())){
						getCustomerDetails();
					} else {
						if(getActivity() != null) {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the progress bar is hidden silently and the details request and
				// showcase are skipped.
				llProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Parses the amount, so non-numeric text throws NumberFormatException. A zero amount greys the
	 * pay area and detaches the pay listener. The colour changes need resources and run only while
	 * the fragment is attached, but the listener removal always runs.
	 */
	private void adjustTextSizeAmount(String amount) {
		double amountDue = Double.parseDouble(amount.trim());
		if (amountDue == 0) {
			if (isAdded()) {
				btnPay.setBackgroundColor(getResources().getColor(R.color.dashBoardGrey));
				payLayout.setBackground(getResources().getDrawable(R.drawable.background_gray_rounded));
				btnPendingAmount.setTextColor(getResources().getColor(R.color.dashBoardGrey));
			}
			btnPay.setOnClickListener(null);
		}
		// Length buckets: 0 to 4 characters get 14dip, 5 to 7 get 12dip and 8 or more get 10dip;
		// "12500" has 5 characters and gets 12dip.
		if(amount.length()>=0 && amount.length()<5){
			btnPendingAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		}else if(amount.length()>4 && amount.length()<8){
			btnPendingAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		}else if(amount.length()>7){
			btnPendingAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
		}
		btnPendingAmount.setText(amount);
			dueAmount = amount;

	}
	/**
	 * Mirrors adjustTextSizeAmount for the garment count: the value is parsed as an int, and a
	 * zero count greys the garments area and removes the orders button listener that init set.
	 */
	private void adjustTextSizeGarments(String garments) {
		int pendingGarments = Integer.parseInt(garments.trim());
		if (pendingGarments == 0) {
			if (isAdded()) {
				btnDetails.setBackgroundColor(getResources().getColor(R.color.dashBoardGrey));
				garmentsLayout.setBackground(getResources().getDrawable(R.drawable.background_gray_rounded));
				btnPendingGarments.setTextColor(getResources().getColor(R.color.dashBoardGrey));
			}
			btnDetails.setOnClickListener(null);
		}
		if(garments.length()>=0 && garments.length()<5){
			// The one-argument setTextSize is in scaled pixels (sp), unlike the explicit dip unit
			// used for the amount.
			btnPendingGarments.setTextSize(14);
		}else if(garments.length()>4 && garments.length()<8){
			btnPendingGarments.setTextSize(12);
		}else if(garments.length()>7){
			btnPendingGarments.setTextSize(10);
		}
		btnPendingGarments.setText(garments);
	}

	/**
	 * Sends the CLIENT_ID that getCustomerSummary just stored, together with the cached branch,
	 * Facebook id, email, phone and customer code.
	 */
	private void getCustomerDetails() {
		llProgress.setVisibility(View.VISIBLE);
		RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
				.setRequestInterceptor(new AuthInterceptor(getContext())).setLogLevel(RestAdapter.LogLevel.NONE).setLog(new AndroidLog("CustomerSummary:"))
				.setEndpoint("https://api.backend.example:9002/api/Testing/")
				.build();

		String customerCode = preferences.getString("prefs_customer_code","");

		CustomerDetailsInterface customerDetailsService = restAdapter.create(CustomerDetailsInterface.class);
		customerDetailsService.getCustomerDetails(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""),preferences.getString("prefs_facebook_id",""),preferences.getString("prefs_email", ""), preferences.getString("prefs_phone", ""), customerCode, new Callback<CustomerDetailResponseModel>() {
			@Override
			public void success(CustomerDetailResponseModel response, Response rawResponse) {
				if (getActivity() == null) return; // left before the reply came
				llProgress.setVisibility(View.GONE);
				if (response != null) {
					// Only the exact string "True" counts as an existing customer; any other value
					// takes the logout path, and a null value would throw NullPointerException.
					if(response!=null && response.getIsCustExist().equals("True")) {


						if (response.getCustomerName() != null) {
							tvName.setText(response.getCustomerName());
							// Each cached field is committed separately, so later screens can read
							// the refreshed name, address and locality from preferences.
							preferences.edit().putString("prefs_name", response.getCustomerName()).commit();
						}
						if (response.getCustomerAddress() != null) {
							tvAddress.setText(response.getCustomerAddress());
							preferences.edit().putString("prefs_address", response.getCustomerAddress()).commit();
						}
						if (response.getAreaLocation() != null) {
							preferences.edit().putString("prefs_locality", response.getAreaLocation()).commit();
						}
						if(response.getConfiguration()!=null){
							// Only the first configuration entry is read, so a non-null but empty
							// list would throw IndexOutOfBoundsException.
							CustomerConfiguration configModel = response.getConfiguration().get(0);
							preferences.edit().putString("conf_dropoff_disable",configModel.getIsDisableDropoff()).commit();
						}
						if (Utilities.hasData(response.getCustomerImgUrl())) {
							Utilities.displayImage(getActivity(), response.getCustomerImgUrl(), ivUserProfilePic);
						} else {
							ivUserProfilePic.setImageResource(R.drawable.profile_default);
						}
					}else {
						// clear removes every key in "prefs", including the cached profile, the
						// client id source and the home_showcase flag, before the splash screen is
						// opened.
						preferences.edit().clear().apply();
						final Intent mainIntent = new Intent(getActivity(), SplashActivity.class);
						startActivity(mainIntent);
						getActivity().finish();
						Toast.makeText(getActivity(),"User details has been deleted",Toast.LENGTH_SHORT).show();
					}
				}
				// Runs after both branches whenever the body is non-null, so the tutorial waits
				// until both requests have succeeded.
				startShowcase();
			}

			@Override
			public void failure(RetrofitError error) {
				llProgress.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Binds the views, loads the "prefs" preferences and sets the client id, so it must run before
	 * any listener or request uses these fields.
	 */
	private void init(View view) {
		llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
		llProgress.setVisibility(View.GONE);
		preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
		btnPendingAmount = (Button) view.findViewById(R.id.btnPendingAmount);
		btnPay = (Button) view.findViewById(R.id.btnPay);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvUnpaidBills = (TextView) view.findViewById(R.id.tv_unpaid_bills);
		ivPickupRequest = (Button) view.findViewById(R.id.iv_request_pickup);
		ivShare = (Button) view.findViewById(R.id.iv_share);
		ivUserProfilePic = (ImageView) view.findViewById(R.id.ivUserImage);
		tvGarmentsDue = (TextView) view.findViewById(R.id.tv_garments_due);
		tvAddress = (TextView) view.findViewById(R.id.tv_address);
		btnPendingGarments = (Button) view.findViewById(R.id.btnPendinggarments);
		llCustomerInfo = (LinearLayout) view.findViewById(R.id.llCustomerInfo);
		// The font is loaded from the app assets each time the view is created and applied to the
		// name, address and count views.
		Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
		btnDetails = (Button) view.findViewById(R.id.button5);
		// The fragment itself handles this button's clicks through onClick; adjustTextSizeGarments
		// may later remove the listener.
		btnDetails.setOnClickListener(this);
		tvName.setTypeface(type);
		tvUnpaidBills.setTypeface(type);
		tvGarmentsDue.setTypeface(type);
		tvAddress.setTypeface(type);
		btnPendingAmount.setTypeface(type);
		btnPendingGarments.setTypeface(type);
		payLayout = (LinearLayout) view.findViewById(R.id.payLayout);
		garmentsLayout = (LinearLayout) view.findViewById(R.id.garmentsLayout);
		share = true;
		// Sets the client id at view creation, so it is filled even when the summary request is
		// never made.
		Constants.CLIENT_ID = preferences.getString("prefs_db", "");
		Log.i("CLIENT_ID", "" + Constants.CLIENT_ID);
	}

	@Override
	public void onClick(View v) {
		// Only button5 is handled; it opens MyOrdersFragment on the back stack.
		switch (v.getId()) {
			case R.id.button5:
				share =false;
				MyOrdersFragment myOrdersFragment = new MyOrdersFragment();
				FragmentTransaction trans= getActivity().getSupportFragmentManager().beginTransaction();
				trans.replace(R.id.fragment_container, myOrdersFragment);
				trans.addToBackStack(null);
				trans.commit();
				break;
		}
	}
}
