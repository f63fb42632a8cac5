/*
 * Shows a confirmation screen for a pickup slot chosen earlier, and either goes back or submits
 * it. onCreateView inflates the layout and calls init, which binds the views, sets fonts and shows
 * the slot text from the arguments; it then wires the two buttons. Both buttons read the same
 * arguments bundle, where a "reschedule" value of "True" sends cancel to the pickups list and
 * confirm to a reschedule request. reschedulePickup sends that request through Retrofit, with
 * branch and customer code taken from the "prefs" shared preferences. On an accepted reply it
 * records an analytics event and moves to the thank-you screen with the slot details.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.CancelPickupInterface;
import com.zenbero.zenbero.interfaces.SchedulePickupInterface;
import com.zenbero.zenbero.models.CancelResponseModel;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class RequestPickupLater extends Fragment {


    /**
     * Cancel returns to an earlier screen, and confirm submits the slot held in the arguments.
     */
    private Button btnCancel, btnConfirm;
    /**
     * tv1 and tv2 only get a font here; tvPickupSlot shows the "pickupSlot" argument.
     */
    private TextView tv1,tv2,tvPickupSlot;
    /**
     * The "prefs" file, loaded in init, supplies the branch and customer code sent with the
     * request.
     */
    private SharedPreferences preferences;
    /**
     * Progress overlay: hidden in init, shown while a request runs, and hidden again in both
     * callbacks.
     */
    private LinearLayout llProgress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_request_confirmation_later,container,false);
        init(view);
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The flag must be exactly the string "True"; a missing bundle, a missing key or
                // any other value counts as a new pickup.
                Bundle args = getArguments();
                if (args != null && args.getString("reschedule") != null && args.getString("reschedule").equals("True")) {
                    // Rescheduling cancels back to MyPickupsFragment, otherwise to
                    // RequestPickupFragment; replace swaps the whole container without adding to
                    // the back stack.
                    MyPickupsFragment fragment = new MyPickupsFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }
                else {
                    RequestPickupFragment  fragment = new RequestPickupFragment();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }


            }
        });
        btnConfirm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same flag test as cancel; the reschedule path also passes "pickupNumber" along
                // with date and time.
                Bundle args = getArguments();
                if (args != null && args.getString("reschedule") != null && args.getString("reschedule").equals("True")) {
                    reschedulePickup(args.getString("pickupNumber"),args.getString("pickupDate"),args.getString("pickupTime"));
                }
                else
                    schedulePickupTask(args.getString("pickupDate"),args.getString("pickupTime"));
            }
        });

        return view;
    }


    private void schedulePickupTask(final String pickupDate, final String pickupTime) {

        llProgress.setVisibility(View.VISIBLE);
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SchedulePickup:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();

        final SchedulePickupInterface scheduleService = restAdapter.create(SchedulePickupInterface.class);

    }

    /**
     * Sends the new date and time through the cancel endpoint with the fixed code 2 and an empty
     * last argument; the adapter and its auth interceptor are built fresh on each call.
     */
    private void reschedulePickup(final String pickupNumber,final String pickupDate, final String pickupTime) {
        llProgress.setVisibility(View.VISIBLE);
        final RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://laundry-api.example:9002/api/Testing/")
                .build();

        CancelPickupInterface cancelOrderService = restAdapter.create(CancelPickupInterface.class);

        // Branch and customer code fall back to empty strings when the preferences lack them, and
        // are sent as they are.
        cancelOrderService.cancel(Constants.CLIENT_ID,preferences.getString("prefs_selected_branch",""),preferences.getString("prefs_customer_code",""),pickupDate,pickupTime,2,pickupNumber,"",new Callback<CancelResponseModel>() {
            @Override
            public void success(CancelResponseModel cancelResponseModel, Response response) {
                llProgress.setVisibility(View.GONE);
                // A non-null client ID in the reply is the only success test; any other reply just
                // shows a toast and stays on this screen.
                if (cancelResponseModel.getClientID() != null) {
                    // The analytics event and the thank-you arguments carry the same four values,
                    // with pickupSlot built as date, comma, space, time.
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("pickupSlot", pickupDate + ", " + pickupTime);
                    eventValue.put("pickupDate",pickupDate);
                    eventValue.put("pickupTime",pickupTime);
                    eventValue.put("pickupNumber",pickupNumber);
                    AppsFlyerLib.trackEvent(getActivity(), "RequestPickup", eventValue);
                    ThankYouFragment fragment = new ThankYouFragment();
                    Bundle args = new Bundle();
                    args.putString("pickupSlot",pickupDate+", "+pickupTime);
                    args.putString("pickupDate",pickupDate);
                    args.putString("pickupTime",pickupTime);
                    args.putString("pickupNumber",pickupNumber);
                    fragment.setArguments(args);
                    // The transaction is not added to the back stack, so Back does not return to
                    // this confirmation.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                    Toast.makeText(getActivity(),"Request Pickup successful",Toast.LENGTH_SHORT).show();
                }
                else
                    Toast.makeText(getActivity(),"Unable to process request",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only hides the overlay; no message is shown to the user.
                llProgress.setVisibility(View.GONE);
            }
        });
    }

    private void init(View view) {
        // The overlay starts hidden so the buttons are usable until a request starts.
        llProgress = (LinearLayout)view.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        btnConfirm = (Button)view.findViewById(R.id.btn_confirm);
        // Preferences are loaded here, before any click can reach reschedulePickup.
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        tv1 = (TextView)view.findViewById(R.id.tv1);
        tv2 = (TextView)view.findViewById(R.id.tv2);
        tvPickupSlot = (TextView)view.findViewById(R.id.tv_pickup_slot);
        // Fonts are loaded from the app's assets by file name each time the view is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "SourceSansPro-Regular.otf");
        btnConfirm.setTypeface(tf);
        btnCancel.setTypeface(tf);
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        tv1.setTypeface(tf2);
        tv2.setTypeface(tf2);
        tvPickupSlot.setTypeface(tf2);
        // The arguments bundle is read without a null check, so this fragment is expected to be
        // created with arguments.
        Bundle args = getArguments();
        tvPickupSlot.setText(args.getString("pickupSlot"));
    }
}
