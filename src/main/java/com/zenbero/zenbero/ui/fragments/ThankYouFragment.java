/*
 * Shows the confirmation screen after a pickup or dropoff is booked, and offers three ways to
 * leave it. onCreateView reads the fragment arguments, calls init to bind the views and fill the
 * slot line, then picks the headline: a dropoff headline, or a custom message that overrides it.
 * The dropoff flag from the arguments decides which branch the Cancel and Reschedule buttons take.
 * Go to dashboard opens HomeFragment, and Cancel opens a CancelDialog through cancelPickup or
 * cancelDrop. Reschedule reopens the matching days screen, passing the booking number, date, time
 * and branch.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.ui.compoments.CancelDialog;

import java.util.HashMap;
import java.util.Map;

public class ThankYouFragment extends Fragment {
    private LinearLayout llProgress;
    private TextView tv1;
    private TextView tv2;
    private TextView tvPickupSlot;
    private Button btnGoToDashboard;
    private Button btnCancel;
    private Button btnReschedule;
    private SharedPreferences preferences;
    private String reschedule;
    private String pickupNumber,dropOffNumber;
    private String pickupDate;
    private String pickupTime;
    private boolean dropoff;
    private String specialInstructions;
    private String customMsg;
    private String branchId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.b_activity_request_confirmation, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle extras = getArguments();
        // customMsg must be read before init runs, because init skips filling the slot line when a
        // custom message exists; the branch id travels under the key "1".
        customMsg = extras != null ? extras.getString("custom_thankyou_msg") : null;
        branchId = extras != null ? extras.getString("1") : null;
        init(rootView);

        // Re-reads the number, date and time with "" defaults, overwriting what init stored.
        // Without arguments, dropoff stays false and every button takes the pickup path.
        if (extras != null) {
            reschedule = extras.getString("reschedule", "");
            pickupNumber = extras.getString("pickupNumber", "");
            dropOffNumber = extras.getString("dropOffNumber", "");
            pickupDate = extras.getString("pickupDate", "");
            pickupTime = extras.getString("pickupTime", "");
            dropoff=extras.getBoolean("dropoff");
            specialInstructions = extras.getString("pickup_special_instructions");
            Log.i("reschedule", reschedule);
            Log.i("pickupNumber",pickupNumber);

        }
        // Both headline checks run in this order, so a custom message wins. With dropoff true and
        // customMsg "X", tv2 ends as "X" and the slot line is hidden.
        if (dropoff){
            tv2.setText("Your dropoff has been scheduled for");
        }
        if (!TextUtils.isEmpty(customMsg)) {
            tv2.setText(customMsg);
            tvPickupSlot.setVisibility(View.GONE);

        }

        btnGoToDashboard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The current screen is replaced by a fresh HomeFragment, and no back stack entry
                // is added.
                Fragment homeFragment = new HomeFragment();
                FragmentManager managerFragment = getActivity().getSupportFragmentManager();

                FragmentTransaction fragmentTransaction = managerFragment.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, homeFragment);
                fragmentTransaction.commit();
            }
        });
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // The dropoff path passes dropOffNumber and the pickup path passes pickupNumber;
                // both pass the same pickupDate and pickupTime.
                if (dropoff){
                    cancelDrop(dropOffNumber, pickupDate, pickupTime);
                }else {
                    cancelPickup(pickupNumber, pickupDate, pickupTime);
                }
            }
        });
        btnReschedule.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (dropoff) {
                    // Pops the top back stack entry before replacing the container with the days
                    // screen.
                    getFragmentManager().popBackStack();
                    Fragment fragment=new RequestDropOffDaysFragment();
                    Bundle bundle=new Bundle();

                    bundle.putString("reschedule", "True");
                    bundle.putString("fromPickup", "True");
                    bundle.putString("dropOffNumber", dropOffNumber);
                    bundle.putString("1", branchId);
                    // Only the dropoff path writes the int 2 under "reschedule" in the shared
                    // "prefs" file, committed synchronously before the transaction.
                    getActivity().
                            getSharedPreferences("prefs", Activity.MODE_PRIVATE).edit().putInt("reschedule", 2).commit();
                    fragment.setArguments(bundle);
                    FragmentManager managerFragment = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = managerFragment.beginTransaction();
                    // This replace is not added to the back stack, unlike the pickup branch, so
                    // Back does not return to this screen.
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }else {
                    getFragmentManager().popBackStack();

                    Fragment fragment = new RequestPickupDaysFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("reschedule", "True");
                    bundle.putString("pickupNumber", pickupNumber);
                    // The slot is built as "date, time", the same format init shows; for example
                    // "Mon 5" and "10-12" give "Mon 5, 10-12".
                    bundle.putString("pickupSlot",pickupDate + ", " + pickupTime);
                    bundle.putString("pickupDate", pickupDate + "");
                    bundle.putString("pickupTime", pickupTime + "");
                    bundle.putString("pickup_special_instructions", specialInstructions);
                    bundle.putString("1", branchId);
                    fragment.setArguments(bundle);
                    FragmentManager managerFragment = getActivity().getSupportFragmentManager();

                    FragmentTransaction fragmentTransaction = managerFragment.beginTransaction();

                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    // Recording the entry "thankYouFragment" lets Back return from the pickup days
                    // screen to this confirmation.
                    fragmentTransaction.addToBackStack("thankYouFragment").commit();
                }

            }
        });

        return rootView;
    }

    /**
     * Sends a "pickup_cancel_started" analytics event keyed by the number, then shows a
     * CancelDialog with the flag true and a new HomeFragment.
     */
    private void cancelPickup(String number, String pickupDate, String pickupTime) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Pickup number", number);
        AppsFlyerLib.trackEvent(getActivity(),
                "pickup_cancel_started",
                eventValue);

        CancelDialog dialog = new CancelDialog(
                getActivity(),
                number,
                pickupDate,
                pickupTime,
                true,
                new HomeFragment()
        );

        dialog.show();
    }
    /**
     * Same flow as cancelPickup, but with the "dropoff_cancel_started" event and the flag false;
     * the event map still uses the key "Pickup number".
     */
    private void cancelDrop(String number, String pickupDate, String pickupTime) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("Pickup number", number);
        AppsFlyerLib.trackEvent(getActivity(),
                "dropoff_cancel_started",
                eventValue);


        CancelDialog dialog = new CancelDialog(
                getActivity(),
                number,
                pickupDate,
                pickupTime,
                false,
                new HomeFragment()
        );

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance is called with the activity before the header bus is used; every resume
        // posts "Congratulations!" as the header text.
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Congratulations!");
    }

    /**
     * Binds the views, hides the progress bar, applies the two asset fonts and opens the "prefs"
     * file. It must run after customMsg is set.
     */
    void init(View rootView) {
        llProgress = (LinearLayout) rootView.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        tv1= (TextView) rootView.findViewById(R.id.tv1);
        tv2= (TextView) rootView.findViewById(R.id.tv2);
        tvPickupSlot= (TextView) rootView.findViewById(R.id.tv_pickup_slot);
        btnGoToDashboard= (Button) rootView.findViewById(R.id.btn_go_to_dashboard);
        btnCancel= (Button) rootView.findViewById(R.id.btn_cancel);
        btnReschedule= (Button) rootView.findViewById(R.id.btn_reschedule);

        preferences = getActivity().getSharedPreferences("prefs", Activity.MODE_PRIVATE);

        Typeface robotoRegular = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        Typeface sourceSansPro = Typeface.createFromAsset(getActivity().getAssets(), "SourceSansPro-Regular.otf");

        btnCancel.setTypeface(sourceSansPro);
        btnGoToDashboard.setTypeface(sourceSansPro);
        btnReschedule.setTypeface(sourceSansPro);
        tv1.setTypeface(robotoRegular);
        tv2.setTypeface(robotoRegular);
        tvPickupSlot.setTypeface(robotoRegular);

        // Fills the slot line only when arguments exist and there is no custom message. The second
        // setText replaces the "pickupSlot" argument with "date, time" built from the separate
        // values.
        if (getArguments()!=null && TextUtils.isEmpty(customMsg)){
            tvPickupSlot.setText(getArguments().getString("pickupSlot", ""));
            pickupNumber =getArguments().getString("pickupNumber", "");
            pickupDate =getArguments().getString("pickupDate", "");
            pickupTime =getArguments().getString("pickupTime", "");
            tvPickupSlot.setText(pickupDate+", "+pickupTime);
        }
    }
}
