/*
 * Shows the customer's orders under a summary header, with a pay button when payments are enabled.
 * onCreateView binds views through init and then fetches the order list with Retrofit. The success
 * callback fills the list and summary from the first element of the response, totals the pending
 * amount and collects the numbers of orders that still owe money. pendingAmount and orderNumbers
 * are later read by the pay button, and ordersList by the row click handler, and each handler
 * opens a new fragment on the back stack. A ShowcaseView tour starts after a successful load, but
 * only until its preference flag has been set.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.adapters.OrdersAdapter;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetOrderListInterface;
import com.zenbero.zenbero.interfaces.PaySuccessInterface;
import com.zenbero.zenbero.models.OrderDetailsModel;
import com.zenbero.zenbero.models.OrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class MyOrdersFragment extends Fragment {

    private ListView lvOrders;
    private TextView tvAmountDue, tvPendingOrders, tvInProcessGarments, tvReadyGarments;
    private TextView tvAmountDueLabel, tvPendingOrdersLabel, tvInProcessGarmentsLabel, tvReadyGarmentsLabel;
    private LinearLayout llProgress, llNoOrders, payNowBtn;
    /**
     * Sum of every order's pending amount from the latest successful response.
     */
    private double pendingAmount;
    /**
     * Holds the numbers of orders whose pending amount is above zero, and is passed to
     * PaymentFragment. It is created once in onCreateView and only appended to.
     */
    private ArrayList<String> orderNumbers;
    private SharedPreferences preferences;
    /**
     * Holds the whole response. Only element 0 is read, and its details list is what the list view
     * shows.
     */
    private ArrayList<OrderModel> ordersList;

    ShowcaseView showcase;
    private LinearLayout upperLayout;
    /**
     * Counts clicks on the showcase button. Each click moves the tour to its next step.
     */
    int counter = 0;

    private static final String TAG = "MyOrdersFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_order_list, container, false);

        init(view);
        // This list must exist before getAllOrders, because the success callback adds to it.
        orderNumbers = new ArrayList<>();

        AppsFlyerLib.trackEvent(getActivity(), "opened_my_orders", null);
        EventUtils.logEvent("View My Orders");

        if (Utilities.isConnectingToInternet(getActivity()))
            getAllOrders();
        else
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();

        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Fragment fragment = new OrderDetailsFragment();
                Bundle bundle = new Bundle();
                // position indexes getOrderDetails of the first OrderModel, which is the same list
                // handed to OrdersAdapter, so the tapped row and the serialized order match.
                bundle.putSerializable("Order", ordersList.get(0).getOrderDetails().get(position));
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                // Added to the back stack so that Back returns to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // When payments are off, the button is removed from the layout with GONE. When they are
        // on, a later response may still hide it.
        if(Constants.enablePayments) {
            payNowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new PaymentFragment();
                    Bundle bundle = new Bundle();
                    // Both values are read at click time, so they reflect the last completed load.
                    bundle.putDouble("amount", pendingAmount);
                    bundle.putStringArrayList("orders", orderNumbers);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            });
        } else {
            payNowBtn.setVisibility(View.GONE);
        }
        return view;
    }

    private void callPaymentSuccessApi() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Payment Call:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();

        PaySuccessInterface paySuccessInterface = restAdapter.create(PaySuccessInterface.class);

        final Date today = new Date();
        SimpleDateFormat fmtDateTime = new SimpleDateFormat("dd MMM yyyy");
        String date = fmtDateTime.format(today);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusComm.getInstance(getActivity());
        // Posts the title string to the header bus each time the fragment resumes.
        EventBusComm.getUpdateHeaderBus().post("My Orders");
    }

    private void getAllOrders() {
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://api.backend.example:9002/api/Testing/")
                .build();

        GetOrderListInterface getOrderListInterface = restAdapter.create(GetOrderListInterface.class);

        // Branch and customer code come from prefs and default to empty strings.
        getOrderListInterface.getOrders(Constants.CLIENT_ID, preferences.getString("prefs_selected_branch", ""), preferences.getString("prefs_customer_code", ""), new Callback<ArrayList<OrderModel>>() {
            @Override
            public void success(ArrayList<OrderModel> args, Response response) {
                llProgress.setVisibility(View.GONE);
                // Reset before summing, so a repeat load does not add to the old total.
                pendingAmount = 0;

                // A null or empty response falls to the else branch, which shows the empty view
                // and removes the pay button.
                if (args != null && args.size() > 0) {
                    ordersList = args;
                    // These debug logs use the list contents as the tag and a fixed text as the
                    // message.
                    Log.d("" + ordersList.get(0).getOrderDetails(), "orders list items");
                    Log.d("" + ordersList.get(0).getOrderSummary(), "orders list summeru");
                    // The first element must have both a non-empty summary and non-empty details
                    // to fill the screen. Otherwise the empty view set visible in init stays, yet
                    // the tour still starts.
                    if (args.get(0).getOrderSummary().size() > 0 && args.get(0).getOrderDetails().size() > 0) {
                        for (OrderDetailsModel item : args.get(0).getOrderDetails()) {
                            // Each pending amount arrives as a string and is parsed here. A
                            // non-numeric value makes parseDouble throw NumberFormatException
                            // inside the callback. For example, amounts "0", "12.5" and "7.5" add
                            // only the last two order numbers and give a total of 20.0.
                            if (Double.parseDouble(item.getPendingAmount()) > 0)
                                orderNumbers.add(item.getOrderNo());

                            pendingAmount += Double.parseDouble(item.getPendingAmount());
                        }

                        // With nothing owed, the button is made unclickable and INVISIBLE, which
                        // keeps its layout space, unlike the GONE used when there are no orders.
                        if (pendingAmount == 0) {
                            payNowBtn.setClickable(false);
                            payNowBtn.setVisibility(View.INVISIBLE);
                        }

                        lvOrders.setAdapter(new OrdersAdapter(getActivity(), args.get(0).getOrderDetails()));
                        // The four header values are taken from the first summary row and set as
                        // text unchanged.
                        tvAmountDue.setText(args.get(0).getOrderSummary().get(0).getTotalAmount());
                        tvPendingOrders.setText(args.get(0).getOrderSummary().get(0).getTotalOrder());
                        tvInProcessGarments.setText(args.get(0).getOrderSummary().get(0).getProcessCloth());
                        tvReadyGarments.setText(args.get(0).getOrderSummary().get(0).getReadyCloth());
                        llNoOrders.setVisibility(View.GONE);
                    }
                    startShowcase();
                } else {
                    llNoOrders.setVisibility(View.VISIBLE);
                    payNowBtn.setVisibility(View.GONE);
                    startShowcase();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("failed", "order details");
                llProgress.setVisibility(View.GONE);
                llNoOrders.setVisibility(View.VISIBLE);
            }
        });
    }

    private void startShowcase() {
        // The flag is saved with commit before the tour is built, so the tour shows at most once
        // even if the user leaves midway.
        if (!preferences.getBoolean("orders_showcase", false)) {
            preferences.edit().putBoolean("orders_showcase", true).commit();
            Log.d(TAG, "Starting showcase");
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first click moves to the first list row, and the second moves to that
                    // row's order number and relabels the button Finish. Any later click hides the
                    // tour. If the empty view is showing, the first or second click hides the tour
                    // instead.
                    counter++;
                    switch (counter) {
                        case 1: {
                            if(llNoOrders.getVisibility() != View.VISIBLE) {
                                // getChildAt(0) is the first row currently laid out on screen, not
                                // necessarily order 0.
                                showcase.setShowcase(new ViewTarget(lvOrders.getChildAt(0)), true);
                                showcase.setContentTitle("List of all pending orders.");
                            } else {
                                showcase.hide();
                            }
                            break;
                        }
                        case 2: {
                            if(llNoOrders.getVisibility() != View.VISIBLE) {
                                showcase.setShowcase(new ViewTarget(lvOrders.getChildAt(0).findViewById(R.id.tv_order_number)), true);
                                showcase.setContentTitle("Clicking any order here will show all the details of that order.");
                                showcase.setButtonText("Finish");
                                showcase.forceTextPosition(ShowcaseView.BELOW_SHOWCASE);
                            } else {
                                showcase.hide();
                            }
                            break;
                        }
                        default: {
                            showcase.hide();
                            break;
                        }
                    }
                }
            };
            ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
            // The tour opens on the summary header, and touching outside it closes it.
            showcase = builder.setTarget(new ViewTarget(upperLayout)).setContentTitle("This section gives the summary of all the pending orders and due amount.").hideOnTouchOutside().withMaterialShowcase().setStyle(R.style.ShowcaseTheme).setOnClickListener(clickListener).build();


        }
    }

    private void init(View view) {
        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        lvOrders = (ListView) view.findViewById(R.id.lv_orders);

        tvAmountDue = (TextView) view.findViewById(R.id.tv_amount_due);
        tvAmountDueLabel = (TextView) view.findViewById(R.id.tv_amount_due_label);
        tvPendingOrders = (TextView) view.findViewById(R.id.tv_pending_orders);
        tvPendingOrdersLabel = (TextView) view.findViewById(R.id.tv_pending_orders_label);
        tvInProcessGarments = (TextView) view.findViewById(R.id.tv_in_process_garment);
        tvInProcessGarmentsLabel = (TextView) view.findViewById(R.id.tv_in_process_label);
        tvReadyGarments = (TextView) view.findViewById(R.id.tv_ready_garments);
        tvReadyGarmentsLabel = (TextView) view.findViewById(R.id.tv_ready_garment_label);

        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        llNoOrders = (LinearLayout) view.findViewById(R.id.ll_no_orders);
        // Visible by default, so the screen reads as empty until a response with both summary and
        // details hides it.
        llNoOrders.setVisibility(View.VISIBLE);
        payNowBtn = (LinearLayout) view.findViewById(R.id.payNow);

        upperLayout = (LinearLayout) view.findViewById(R.id.upperLayout);

        // The font is loaded from assets on each view creation and applied to the four values and
        // their four labels.
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

        tvAmountDue.setTypeface(type);
        tvAmountDueLabel.setTypeface(type);
        tvPendingOrders.setTypeface(type);
        tvPendingOrdersLabel.setTypeface(type);
        tvInProcessGarments.setTypeface(type);
        tvInProcessGarmentsLabel.setTypeface(type);
        tvReadyGarments.setTypeface(type);
        tvReadyGarmentsLabel.setTypeface(type);
    }

}
