/*
 * Sends pickup and drop-off scheduling requests to the backend and shows the result inside the
 * host activity. Each public method shows the progress view, records an AppsFlyer event, builds an
 * authenticated Retrofit adapter and calls SchedulePickupInterface. On success it takes Status and
 * Reason from the response headers and lets non-empty body fields override them. A status of
 * "False" shows the reason in a toast; any other status pops the back stack when state is not
 * saved and swaps ThankYouFragment into fragment_container. The activity, preferences, progress
 * view and the two pass-through strings from the constructor are shared by all three flows.
 */
package com.zenbero.zenbero.services;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.SchedulePickupInterface;
import com.zenbero.zenbero.models.CancelResponseModel;
import com.zenbero.zenbero.ui.fragments.ThankYouFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Header;
import retrofit.client.Response;

public class SchedulePickupService {

    /**
     * Must be an AppCompatActivity whose layout contains R.id.fragment_container, because every
     * success path casts it and replaces that container.
     */
    private Activity            activity;
    private LinearLayout        llProgress;
    /**
     * Supplies the customer code sent with each request; an absent prefs_customer_code is sent as
     * an empty string.
     */
    private SharedPreferences   preferences;
    /**
     * Neither value is read here; both are copied unchanged into the ThankYouFragment arguments on
     * every success path.
     */
    private final String reschedule;
    private final String fromPickup;

    public SchedulePickupService(Activity activity, SharedPreferences preferences, LinearLayout llProgress,String fromPickup,String reschedule) {
        this.activity = activity;
        this.preferences = preferences;
        this.llProgress = llProgress;
        this.fromPickup=fromPickup;
        this.reschedule=reschedule;
    }

    /**
     * Requests a pickup and, on success, shows ThankYouFragment with the pickup details. flag,
     * rescheduledPickupNumber and the drop-off values are passed straight to schedulePickup.
     */
    public void schedulePickupTask(final String nextPickupDate, final String nextPickupTime,
            final String expressDeliveryId,final String specialInstructions,final String dropOffDate,
                                   final String dropOffTime,
                                   final int flag, final String rescheduledPickupNumber, final String branchId) {

        // Shown before the request and hidden first in both the success and the failure callback,
        // so every completed call clears it.
        llProgress.setVisibility(View.VISIBLE);
        Map<String, Object> values = new HashMap<>();
        values.put("Pickup date", nextPickupDate);
        values.put("Pickup time", nextPickupTime);
        // The event is sent before the request, so it is recorded even when the server later
        // rejects the pickup.
        AppsFlyerLib.trackEvent(activity, "request_pickup_completed", values);
        // Each call builds its own adapter with AuthInterceptor attached, and the three methods
        // configure it identically.
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
                                                           .setRequestInterceptor(new AuthInterceptor(activity))
                                                           .setLogLevel(RestAdapter.LogLevel.NONE)
                                .setLog(new AndroidLog("SchedulePickup:"))
                                .setEndpoint("https://backend.example:9002/api/Testing/")
                                .build();

        SchedulePickupInterface pickupInterface = restAdapter.create(SchedulePickupInterface.class);
        pickupInterface.schedulePickup(Constants.CLIENT_ID,branchId, preferences.getString("prefs_customer_code", ""),
                                  nextPickupDate, nextPickupTime,
                flag,expressDeliveryId, dropOffDate,dropOffTime,rescheduledPickupNumber,specialInstructions,new Callback<CancelResponseModel>() {
            @Override public void success(CancelResponseModel schedulePickupResponseModel, Response response) {

                llProgress.setVisibility(View.GONE);

                String pickupNumber = "";
                String reason = "";
                String dropOffSlot = "";
                // Header names are matched exactly and case-sensitively, and headers without a
                // name are skipped. When a name repeats, its last value wins.
                for (Header header : response.getHeaders()) {
                    if (header.getName() != null) {
                        if(header.getName().equals("Status")){
                            pickupNumber=header.getValue();
                        }if(header.getName().equals("Reason")){
                            reason=header.getValue();
                        }
                        if (header.getName().equals("DropOffDateAndTimeSlot")) {
                            dropOffSlot=header.getValue();
                        }
                    }
                }
                // Non-empty body fields override the header values. Example: header Status "P12"
                // with an empty body status leaves "P12", while a body status of "False" makes the
                // call a failure whatever the header said.
                if(!TextUtils.isEmpty(schedulePickupResponseModel.getStatus())){
                    pickupNumber=schedulePickupResponseModel.getStatus();
                }if(!TextUtils.isEmpty(schedulePickupResponseModel.getReason())){
                    reason=schedulePickupResponseModel.getReason();
                }if (!TextUtils.isEmpty(schedulePickupResponseModel.getDropOffDateAndTimeSlot())) {
                    dropOffSlot=schedulePickupResponseModel.getDropOffDateAndTimeSlot();
                }
                // Only the exact text "False" counts as failure. If neither the header nor the
                // body gave a status, pickupNumber is "" and the success path runs with an empty
                // pickup number.
                if(!pickupNumber.equals("False")){
                        // after the state is saved a pop would throw
                        if (!((AppCompatActivity) activity).getSupportFragmentManager().isStateSaved())
                            activity.getFragmentManager().popBackStack();
                        Fragment thankYouFragment = new ThankYouFragment();
                        Bundle args = new Bundle();
                    Log.i("reschedule",""+reschedule);
                    args.putString("reschedule",reschedule);
                    args.putString("fromPickup",fromPickup);
                        args.putString("pickupNumber", pickupNumber);
                        args.putString("pickupSlot", nextPickupDate+", "+nextPickupTime);
                    args.putString("pickupDate", ""+ nextPickupDate);
                    args.putString("pickupTime", ""+ nextPickupTime);
                    // The branch id is stored under the key "1".
                    args.putString("1", branchId);
                    args.putString("pickup_special_instructions", specialInstructions);

                        // With an express delivery id, the message names the server's drop-off
                        // slot, which is empty if neither the header nor the body supplied one.
                        if (!TextUtils.isEmpty(expressDeliveryId)) {
                        args.putString("custom_thankyou_msg",
                                "Your pickup has been scheduled for \n " + nextPickupDate + "," + nextPickupTime
                                        + "\n\n and Dropoff has been scheduled for \n" + dropOffSlot);
                    }
                    // This check runs second, so when both a pickup date and a drop-off date are
                    // non-empty, its message replaces the express one. The replacement uses the
                    // caller's drop-off date and time instead of the server slot.
                    if (!TextUtils.isEmpty(nextPickupDate) && !TextUtils.isEmpty(dropOffDate)) {
                        args.putString("custom_thankyou_msg",
                                "Your pickup has been scheduled for \n " + nextPickupDate + "," + nextPickupTime
                                        + "\n\n and Dropoff has been scheduled for \n" + dropOffDate + "," + dropOffTime);
                    }
                        thankYouFragment.setArguments(args);
                        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, thankYouFragment);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, where commit would throw; the change can
                        // then be lost when state is restored.
                        transaction.commitAllowingStateLoss();
                } else {
                    // Copied into a final local so the Runnable can capture it.
                    final String finalReason = reason;
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            Toast.makeText(activity, finalReason, Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }

            // Network and HTTP errors only hide the progress view; no message is shown.
            @Override public void failure(RetrofitError error) {
                llProgress.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reschedules an existing drop-off by sending the literal flag 2 with the caller's drop-off
     * number. On success it shows ThankYouFragment with the dropoff argument set.
     */
    public void rescheduleDropoff(final String dropOffDate, final String dropOffTime,final String dropOffNumber, final String branchId) {
        llProgress.setVisibility(View.VISIBLE);
        Map<String, Object> values = new HashMap<>();
        values.put("Dropoff date", dropOffDate);
        values.put("Dropoff time", dropOffTime);
        AppsFlyerLib.trackEvent(activity, "reschedule_dropoff_completed", values);

        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(activity))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SchedulePickup:"))
                .setEndpoint("https://backend.example:9002/api/Testing/")
                .build();

        SchedulePickupInterface pickupInterface = restAdapter.create(SchedulePickupInterface.class);
        pickupInterface.rescheduleDropoff(Constants.CLIENT_ID,branchId, preferences.getString("prefs_customer_code", ""),2, dropOffDate,
                dropOffTime,dropOffNumber,new Callback<CancelResponseModel>() {
                    @Override public void success(CancelResponseModel cancelResponseModel, Response response) {
                        llProgress.setVisibility(View.GONE);

                        String pickupNumber = "";
                        String reason = "";
                        // Uses the same header-then-body resolution as schedulePickupTask, without
                        // the drop-off slot.
                        for (Header header : response.getHeaders()) {
                            if (header.getName() != null) {
                                if(header.getName().equals("Status")){
                                    pickupNumber=header.getValue();
                                }if(header.getName().equals("Reason")){
                                    reason=header.getValue();
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(cancelResponseModel.getStatus())){
                            pickupNumber=cancelResponseModel.getStatus();
                        }if(!TextUtils.isEmpty(cancelResponseModel.getReason())){
                        reason=cancelResponseModel.getReason();
                    }
                        // As in schedulePickupTask, only "False" fails, so an empty status still
                        // leads to the thank-you screen.
                        if(!pickupNumber.equals("False")){
                            if (response != null && response.getHeaders() != null) {
                        if (!((AppCompatActivity) activity).getSupportFragmentManager().isStateSaved())
                            activity.getFragmentManager().popBackStack();
                        Fragment thankYouFragment = new ThankYouFragment();
                        Bundle args = new Bundle();
                                Log.i("reschedule", "" + reschedule);
                                args.putString("reschedule", reschedule);
                                args.putString("fromPickup", fromPickup);
                        args.putBoolean("dropoff", true);
                        // The number shown is the caller's dropOffNumber rather than the server's
                        // Status value, unlike scheduleDropoffForOrder.
                        args.putString("dropOffNumber", dropOffNumber);
                        // The drop-off date and time travel under the pickup* keys; the dropoff
                        // boolean is what separates these arguments from schedulePickupTask's.
                        args.putString("pickupSlot", dropOffDate+", "+ dropOffTime);
                        args.putString("pickupDate", ""+ dropOffDate);
                                args.putString("pickupTime", "" + dropOffTime);
                        args.putString("1", branchId);

                        thankYouFragment.setArguments(args);
                        FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, thankYouFragment);
                        transaction.commitAllowingStateLoss();
                            }
                        } else {
                            final String finalReason = reason;
                            activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    Toast.makeText(activity, finalReason, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override public void failure(RetrofitError error) {
                        llProgress.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Schedules a first drop-off for an order. It follows the pattern of rescheduleDropoff but
     * sends the literal 1, the booking number and the order's branch id, and it records the same
     * analytics event name.
     */
    public void scheduleDropoffForOrder(final String dropOffDate, final String dropOffTime,final String bookingNo, final String orderBranchId) {
        llProgress.setVisibility(View.VISIBLE);
        Map<String, Object> values = new HashMap<>();
        values.put("Dropoff date", dropOffDate);
        values.put("Dropoff time", dropOffTime);
        AppsFlyerLib.trackEvent(activity, "reschedule_dropoff_completed", values);

        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(activity))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SchedulePickup:"))
                .setEndpoint("https://backend.example:9002/api/Testing/")
                .build();

        SchedulePickupInterface pickupInterface = restAdapter.create(SchedulePickupInterface.class);
        pickupInterface.scheduleDropoff(Constants.CLIENT_ID,orderBranchId, preferences.getString("prefs_customer_code", ""),1, dropOffDate,
                dropOffTime,bookingNo,new Callback<CancelResponseModel>() {
                    @Override public void success(CancelResponseModel cancelResponseModel, Response response) {
                        llProgress.setVisibility(View.GONE);

                        // Here the Status value is the number shown to the user, taken from the
                        // header unless the body supplies one.
                        String orderNumber = "";
                        String reason = "";
                        for (Header header : response.getHeaders()) {
                            if (header.getName() != null) {
                                if(header.getName().equals("Status")){
                                    orderNumber=header.getValue();
                                }if(header.getName().equals("Reason")){
                                    reason=header.getValue();
                                }
                            }
                        }
                        if(!TextUtils.isEmpty(cancelResponseModel.getStatus())){
                            orderNumber=cancelResponseModel.getStatus();
                        }if(!TextUtils.isEmpty(cancelResponseModel.getReason())){
                            reason=cancelResponseModel.getReason();
                        }
                        // An empty status still reaches the thank-you screen, with an empty
                        // dropOffNumber.
                        if(!orderNumber.equals("False")){
                            if (!((AppCompatActivity) activity).getSupportFragmentManager().isStateSaved())
                                activity.getFragmentManager().popBackStack();
                            Fragment thankYouFragment = new ThankYouFragment();
                            Bundle args = new Bundle();
                            Log.i("reschedule", "" + reschedule);
                            args.putString("reschedule", reschedule);
                            args.putString("fromPickup", fromPickup);
                            args.putBoolean("dropoff", true);
                            args.putString("dropOffNumber", orderNumber);
                            args.putString("pickupSlot", dropOffDate+", "+ dropOffTime);
                            args.putString("pickupDate", ""+ dropOffDate);
                            args.putString("pickupTime", "" + dropOffTime);
                            args.putString("1", orderBranchId);

                            thankYouFragment.setArguments(args);
                            FragmentTransaction transaction = ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, thankYouFragment);
                            transaction.commitAllowingStateLoss();

                        } else {
                            final String finalReason = reason;
                            activity.runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    Toast.makeText(activity, finalReason, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override public void failure(RetrofitError error) {
                        llProgress.setVisibility(View.GONE);
                    }
                });
    }
}
