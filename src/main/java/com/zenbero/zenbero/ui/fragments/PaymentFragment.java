/*
 * Shows the amount owed for one or more orders, loads the payment methods offered for the saved
 * branch and hands the chosen one to a payment service. onCreateView reads the amount and order
 * numbers from the arguments, fills the amount labels, builds one PaymentDetails and calls
 * fetchInit, whose network reply fills the list through populatePaymentMethods. A tapped row, or a
 * list of exactly one method, goes to startPayment, which picks a service by method id and then
 * replaces this screen with AmountDueFragment. dueAmount, discountAmount and finalAmount are
 * shared between the labels and processDiscount, which recomputes the last two when an offer row
 * is tapped.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.PaymentInterface;
import com.zenbero.zenbero.models.DiscountOffer;
import com.zenbero.zenbero.models.PaymentMethod.PaymentMethodResponse;
import com.zenbero.zenbero.payments.PaymentDetails;
import com.zenbero.zenbero.payments.payfort.PayFortService;
import com.zenbero.zenbero.payments.razorpay.RazorPayService;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class PaymentFragment extends Fragment {

    private static final String TAG = "PaymentFragment";
    private SharedPreferences preferences;
    private LinearLayout llProgress;

    /**
     * All three amounts are shown after the "NGN" prefix; dueAmount comes from the arguments, and
     * the other two change only in processDiscount.
     */
    private double discountAmount;
    private double finalAmount;
    private double dueAmount;

    private TextView discountAmountTv;
    private TextView finalAmountTv;
    private TextView dueAmountTv;
    private ListView paymentMethodsLv;
    private TextView offersTv;

    public List<PaymentMethodResponse> paymentMethods;

    private LinearLayout payNowBtn;

    private View view;

    private PaymentDetails paymentDetails;
    /**
     * Guards the automatic start in populatePaymentMethods and stays true for the life of this
     * fragment instance.
     */
    private boolean paymentStarted;

    private ArrayList<String> orderNumbers;
    private String orderId;

    public PaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_payment, container, false);

        getActivity().setTitle("Payment");
        // The arguments must hold a double "amount" and a non-null string list "orders", because
        // the list is joined on the next line.
        dueAmount =  getArguments().getDouble("amount");
        orderNumbers = getArguments().getStringArrayList("orders");
        // Order numbers become one comma-separated id, so ["A12", "A13"] gives "A12,A13"; an empty
        // list gives an empty string.
        orderId = TextUtils.join(",", orderNumbers);

        Log.d("Due amount", ""+dueAmount);

        discountAmount = 0;
        finalAmount = dueAmount;

        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);

        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

        dueAmountTv = (TextView)view.findViewById(R.id.dueAmountTv);
        // The double is concatenated as is, so 1500 shows as "NGN 1500.0".
        dueAmountTv.setText("NGN " + dueAmount);


        discountAmountTv = (TextView)view.findViewById(R.id.discountAmountTv);
        discountAmountTv.setText("NGN " + discountAmount);

        finalAmountTv = (TextView)view.findViewById(R.id.payableAmountTv);
        finalAmountTv.setText("NGN " + finalAmount);

        offersTv = (TextView)view.findViewById(R.id.offersTv);

        paymentMethodsLv = (ListView)view.findViewById(R.id.paymentMethodsLv);

        payNowBtn = (LinearLayout)view.findViewById(R.id.payNow);

        // PaymentDetails receives finalAmount as it is at this point, before any offer is applied.
        paymentDetails = new PaymentDetails();
        paymentDetails.setFinalAmount(finalAmount);
        paymentDetails.setOrderId(orderId);
        // When no customer code was saved, the fallback text is stored as the customer id.
        paymentDetails.setCustomerId(preferences.getString("prefs_customer_code","CustCode_Not_found"));

        // The pay-now button stays hidden; payments start from a list row or from the
        // single-method case.
        payNowBtn.setVisibility(View.GONE);

        // The request is asynchronous, so the view is returned before any payment method arrives.
        fetchInit();
        return view;
    }

    /**
     * Dispatches on the numeric method id: 2 and 3 each create a new service and pass it the
     * activity, method and details, and any other id only shows a toast. In every case, the toast
     * included, the screen is then replaced by AmountDueFragment and added to the back stack, so
     * Back returns here.
     */
    private void startPayment(PaymentMethodResponse paymentMethodResponse, PaymentDetails paymentDetails){
        switch (paymentMethodResponse.getPaymentMethodID()){
            case 2:
                RazorPayService razorPayService = new RazorPayService();
                razorPayService.initiatePayment(getActivity(), paymentMethodResponse, paymentDetails);
                break;
            case 3:
                PayFortService payFortService = new PayFortService();
                payFortService.initiatePayment(getActivity(), paymentMethodResponse, paymentDetails);
                break;
            default:
                showMethodNotConfiguredToast();
        }


        AmountDueFragment home = new AmountDueFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, home);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void showMethodNotConfiguredToast(){
        Toast.makeText(getActivity(), "Selected Payment method is not supported. Please update app or contact customer care.", Toast.LENGTH_LONG).show();
    }


    /**
     * Hides the offers label and starts loading the payment methods.
     */
    private void fetchInit(){
        offersTv.setVisibility(View.GONE);
        fetchPaymentMethods();
    }

    /**
     * A new RestAdapter is built on each call, with the auth interceptor and custom client and
     * with logging off. The request sends the client id and the saved branch, which is an empty
     * string when none was saved. Both callbacks hide the progress layout.
     */
    private void fetchPaymentMethods(){
        llProgress.setVisibility(View.VISIBLE);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setRequestInterceptor(new AuthInterceptor(getActivity()))
                .setClient(new MyUrlConnectionClient())
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("PaymentMethods:"))
                .setEndpoint("https://laundry-service.example:9002/api/Testing/")
                .build();

        final PaymentInterface paymentInterface = restAdapter.create(PaymentInterface.class);
        paymentInterface.getPaymentMethods(Constants.CLIENT_ID,preferences.getString("prefs_selected_branch", ""), new Callback<List<PaymentMethodResponse>>() {
            @Override
            public void success(List<PaymentMethodResponse> paymentMethodResponses, Response response) {
                if (getActivity() == null) return; // left before the reply came
                // The reply is kept in the public field and is also passed on to build the list
                // adapter.
                paymentMethods = paymentMethodResponses;
                populatePaymentMethods(paymentMethodResponses);
                llProgress.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return; // left before the reply came
                Log.e(TAG, error.getMessage());
                Toast.makeText(getActivity(), "Error while retrieving payment methods", Toast.LENGTH_LONG).show();
                llProgress.setVisibility(View.GONE);

            }
        });

    }

    /**
     * A new adapter is set on every call, and each of its rows starts a payment when tapped.
     */
    private void populatePaymentMethods(List<PaymentMethodResponse> paymentMethods){
        PaymentMethodsAdapter paymentMethodsAdapter = new PaymentMethodsAdapter(paymentMethods);
        paymentMethodsLv.setAdapter(paymentMethodsAdapter);
        paymentMethodsAdapter.notifyDataSetChanged();
        // With exactly one method the user is not asked to choose, and payment starts at once, but
        // only the first time: coming back to this screen lists it. An empty list starts nothing.
        if(paymentMethods.size() == 1 && !paymentStarted){
            paymentStarted = true;
            startPayment(paymentMethods.get(0),paymentDetails);
        }
    }

    /**
     * Returns false and changes nothing when dueAmount is below the offer's minimum. Otherwise it
     * sets discountAmount, caps it at dueAmount so finalAmount never goes below zero, and updates
     * both labels. The percentage value is used directly as a multiplier and the product is
     * truncated: 0.1 on 1234.5 gives 123.45, stored as 123.0, which leaves a finalAmount of
     * 1111.5.
     */
    private boolean processDiscount(DiscountOffer discountOffer){
        if(dueAmount < discountOffer.getMinimumAmount()){
            return false;
        }else {
            if (discountOffer.isPercentage()) {
                discountAmount =  (int)(discountOffer.getPercentageAmount() * dueAmount);
                // Cap example: a multiplier of 1.5 on 200 gives 300, which is cut to 200, so
                // finalAmount becomes 0.
                if (discountAmount > dueAmount) {
                    discountAmount = dueAmount;
                }
                finalAmount = dueAmount - discountAmount;
            } else {
                // A fixed discount is capped the same way: 500 off a due amount of 300 becomes
                // 300.
                discountAmount = discountOffer.getDiscountAmount();
                if (discountAmount > dueAmount) {
                    discountAmount = dueAmount;
                }
                finalAmount = dueAmount - discountAmount;
            }
            discountAmountTv.setText("NGN " + discountAmount);
            finalAmountTv.setText("NGN " + finalAmount);
            return true;
        }
    }

    /**
     * Rows are drawn straight from the list reference passed in, so the count and the items follow
     * that list.
     */
    private class PaymentMethodsAdapter extends BaseAdapter{

        private final List<PaymentMethodResponse> paymentMethods;

        public PaymentMethodsAdapter(List<PaymentMethodResponse> paymentMethodClientResponses){
            this.paymentMethods = paymentMethodClientResponses;
        }

        @Override
        public int getCount() {
            return paymentMethods.size();
        }

        @Override
        public PaymentMethodResponse getItem(int position) {
            return paymentMethods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is never reused, so each row
            // gets its own listener bound to its own item.
            LayoutInflater viewInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = viewInflater.inflate(R.layout.payment_method_item, parent, false);
            final PaymentMethodResponse item = getItem(position);
            final TextView paymentMethodName = (TextView) convertView.findViewById(R.id.paymentMethodName);
            final TextView paymentMethodDescription = (TextView) convertView.findViewById(R.id.paymentDescription);

            paymentMethodName.setText(item.getPaymentMethodName());
            paymentMethodDescription.setText(item.getPaymentMethodDescription());

            // The tap passes this row's method, together with the paymentDetails shared by all
            // rows, to startPayment.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // start payment
                    startPayment(item, paymentDetails);
                }
            });

            return convertView;
        }
    }

    /**
     * Each row shows an offer's name and description and applies that offer through
     * processDiscount when tapped.
     */
    private class OffersAdapter extends BaseAdapter{

        List<DiscountOffer> offers;
        /**
         * Every row view that getView creates is added here and none is removed, so a tap can
         * reset the style of all of them.
         */
        private List<View> discountViews = new ArrayList<>();

        public OffersAdapter(List<DiscountOffer> discountOffers){
            this.offers = discountOffers;
        }


        @Override
        public int getCount() {
            return offers.size();
        }

        @Override
        public DiscountOffer getItem(int position) {
            return offers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater viewInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = viewInflater.inflate(R.layout.offer_item, parent, false);
            final DiscountOffer item = getItem(position);

            final TextView discountAmountTv = (TextView)convertView.findViewById(R.id.discountAmountTv);
            final TextView discountDescriptionTv = (TextView)convertView.findViewById(R.id.discountDescriptionTv);

            discountAmountTv.setText(item.getName());
            discountDescriptionTv.setText(item.getDescription());

            discountViews.add(convertView);

            final View finalConvertView = convertView;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success, all recorded rows first go back to the plain style and then this
                    // row is marked selected, so only one offer looks chosen. On failure, the
                    // amounts and the highlight stay as they were.
                    if(processDiscount(item)){
                        for (View discountView : discountViews){
                            final TextView discountAmountTv = (TextView)discountView.findViewById(R.id.discountAmountTv);
                            discountAmountTv.setBackgroundResource(R.drawable.discount_bg);
                            discountAmountTv.setTextColor(getResources().getColor(R.color.Black));
                        }
                        // This discountAmountTv is the row's own label captured above, not the
                        // fragment field of the same name.
                        discountAmountTv.setBackgroundResource(R.drawable.discount_bg_selected);
                        discountAmountTv.setTextColor(getResources().getColor(R.color.White));

                    }else{
                        Toast.makeText(getActivity(),"Offer cannot be applied at this order", Toast.LENGTH_LONG).show();
                    }
                }
            });

            return finalConvertView;
        }
    }

}
