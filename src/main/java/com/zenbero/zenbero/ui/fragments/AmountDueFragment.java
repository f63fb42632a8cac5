/*
 * Fetches the customer's orders and shows the total still owed, with an optional button that opens
 * a payment screen. getAllOrders runs on view creation and again on every resume, so the first
 * display sends two requests. Its success callback resets and rebuilds pendingAmount and
 * orderNumbers from the first order model's details and then updates the label and the button. The
 * pay button's click listener reads those two fields when it is clicked, not when it is set up, so
 * it always passes the latest totals. The payment flag decides whether the button is wired, shown
 * and whether the unavailable notice is hidden.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetOrderListInterface;
import com.zenbero.zenbero.models.OrderDetailsModel;
import com.zenbero.zenbero.models.OrderModel;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class AmountDueFragment extends Fragment {
    private static final String TAG = "AmountDueFragment";
    private TextView dueAmountTv;
    private LinearLayout llProgress;
    private LinearLayout payNowBtn;
    private ListView lvPickUpsList;
    /**
     * Sum of the positive pending amounts, reset to 0 at the start of each successful reply.
     */
    private double pendingAmount;
    /**
     * Numbers of the orders that still have a positive pending amount; cleared and refilled by
     * each usable reply.
     */
    private ArrayList<String> orderNumbers;
    private SharedPreferences preferences;
    private TextView tvAmountPayable;
    private TextView tvCost;
    private TextView tvPaymentOptions;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_due_amount, container, false);
        // The list is created after init, but before getAllOrders, whose callback clears and fills
        // it.
        init(rootView);
        orderNumbers = new ArrayList<>();
        // The payment-unavailable notice stays visible only while payments are disabled.
        if(Constants.enablePayments) {
            rootView.findViewById(R.id.paymentNotAvlTv).setVisibility(View.GONE);
        }
        getAllOrders();
           EventUtils.logEvent("View Due Amount");

        return rootView;

    }

    private void init(View rootView) {
        llProgress = (LinearLayout) rootView.findViewById(R.id.ll_layout_progress);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        dueAmountTv = (TextView)rootView.findViewById(R.id.amountTv);
        payNowBtn = (LinearLayout)rootView.findViewById(R.id.payNow);
        // With payments disabled, no listener is set, so the button does nothing even if it
        // becomes visible.
        if(Constants.enablePayments) {
            payNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment;
                    fragment = new PaymentFragment();
                    Bundle bundle = new Bundle();
                    // Keys "amount" and "orders" carry the total and the order numbers as they
                    // stand at click time.
                    bundle.putDouble("amount", pendingAmount);
                    bundle.putStringArrayList("orders", orderNumbers);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Because the transaction is on the back stack, returning here runs onResume,
                    // which fetches the orders again.
                    fragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commit();

                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the totals on every resume and posts this screen's title for the header.
        getAllOrders();
        EventBusComm eventBusComm = EventBusComm.getInstance(getActivity());
        eventBusComm.getUpdateHeaderBus().post("Due Amount");
    }

    private void getAllOrders() {
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient()).setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://api.laundry.example:9002/api/Testing/").build();
        GetOrderListInterface getAllPastOrders = restAdapter.create(GetOrderListInterface.class);

        getAllPastOrders.getOrders(Constants.CLIENT_ID,preferences.getString(
                "prefs_selected_branch", ""), preferences.getString(
                    "prefs_customer_code", ""),
                new Callback<ArrayList<OrderModel>>() {
                    @Override
                    public void success(ArrayList<OrderModel> responseModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        // The total is reset before the reply is checked, so an empty or null list
                        // leaves it at 0 while the label and button keep their previous state.
                        pendingAmount = 0;
                        if(responseModel != null && responseModel.size() > 0 ) {
                            // Only the first element is used, and only when both its summary and
                            // its details are non-empty.
                            if(responseModel.get(0).getOrderSummary().size()>0 && responseModel.get(0).getOrderDetails().size()>0) {
                                orderNumbers.clear();
                                for(OrderDetailsModel orderDetailsModel : responseModel.get(0).getOrderDetails()){
                                    // The pending amount arrives as a string; a non-numeric value
                                    // makes parseDouble throw NumberFormatException inside the
                                    // callback.
                                    double pending = Double.parseDouble(orderDetailsModel.getPendingAmount());
                                    // For example, pending values "150.5", "0" and "49.5" add the
                                    // first and third order numbers and give a total of 200.0.
                                    if(pending > 0) {
                                        orderNumbers.add(orderDetailsModel.getOrderNo());
                                        pendingAmount = pendingAmount + (pending);
                                    }
                                }
                                // Only positive values are summed, so the total is exactly 0 only
                                // when no order is pending.
                                if (pendingAmount == 0) {
                                    payNowBtn.setVisibility(View.GONE);
                                } else {
                                    if(Constants.enablePayments)
                                        payNowBtn.setVisibility(View.VISIBLE);
                                    else
                                        payNowBtn.setVisibility(View.GONE);
                                }

                                // String.valueOf(double) sets the format: 200.0 shows as "NGN
                                // 200.0", and 10000000.0 shows as "NGN 1.0E7".
                                dueAmountTv.setText(
                                        "NGN "+String.valueOf(pendingAmount));

                                fetchPaymentConfigSame();

                            }

                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Failure only hides the progress layout, so the last shown total and
                        // order list stay in place.
                        Log.d("failed","order details");
                        llProgress.setVisibility(View.GONE);
                    }

                });
    }

    private void fetchPaymentConfigSame()
    {
    }
}
