/*
 * Shows a horizontal list of pickup days with a grid of time slots for the chosen day, then either
 * books the pickup or passes the choice on to a drop-off screen. onCreateView asks the server for
 * pickup dates. On success it asks for drop-off options, and on that success initSlots builds the
 * day list and wires the schedule button, so the screen fills only after both replies arrive. The
 * day and slot adapters write finalizedDate and finalizedSlot, and the schedule button reads them.
 * The first-run tour starts at the end of initSlots because it points at views that initSlots
 * assigns.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interceptor.LogoutHandler;
import com.zenbero.zenbero.interfaces.CancelPickupInterface;
import com.zenbero.zenbero.interfaces.DropoffService;
import com.zenbero.zenbero.interfaces.PickupSlotsInterface;
import com.zenbero.zenbero.models.CancelResponseModel;
import com.zenbero.zenbero.models.DropOffOptions.DropOffOptions;
import com.zenbero.zenbero.models.PickupDateModel;
import com.zenbero.zenbero.models.PickupSlotModel;
import com.zenbero.zenbero.services.SchedulePickupService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.lucasr.twowayview.TwoWayView;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class RequestPickupDaysFragment extends Fragment {

    private static final String TAG = RequestPickupDaysFragment.class.getCanonicalName();
    private LinearLayout scheduleBtn, llProgress,edLayout;
    private TwoWayView daysList;
    private GridView timeSlotsGrid;
    /**
     * finalizedDate and finalizedSlot hold the current selection; both are null until the adapters
     * render or a click sets them. reschedule and fromPickup start as "False", but initSlots
     * overwrites them from the arguments, with "" when a key is absent, whenever arguments exist.
     */
    private String finalizedDate, finalizedSlot, reschedule = "False", fromPickup = "False", pickupNumber, passedOnSpecialInstructions;
    ShowcaseView showcase;
    private EditText specialInstructionsEt;
    private SharedPreferences preferences;
    /**
     * True only when the drop-off reply's showDropOff is "true" in any letter case; while false,
     * the button books the pickup directly without the express or drop-off step.
     */
    private boolean showDropOff;
    private RadioGroup dropOffRG;
    private String branchId;
    /**
     * Counts clicks on the showcase so each click moves the tour one step; see startShowcase.
     */
    int counter = 0;
    private View firstTimeSlot;
    /**
     * Radio id that was checked before the latest click, or -1 when none was, as RadioGroup
     * reports for no selection; it lets a second click on the checked button uncheck it.
     */
    private int oldCheckedId;
    /**
     * Copied from the drop-off reply and saved to preferences when the user goes on to choose a
     * drop-off day.
     */
    private String dropOffRequired;

    /**
     * Kept so the button can look up the key and value of the chosen express option; it is set
     * only when showDropOff becomes true.
     */
    private DropOffOptions dropOffResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_request_days, container, false);
        // EventBusComm.getInstance is called before each use of getUpdateHeaderBus in this class;
        // here the bus posts the title for the header.
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Choose Date/Time");
        AppsFlyerLib.trackEvent(getActivity(), "request_pickup_started", null);
        EventUtils.logEvent("View Request Pickup");

        // Installs the uncheck-on-second-click listeners before any network call; the radio
        // buttons exist in the inflated layout even while their section is hidden.
        initRadioBtns(view);

        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The branch comes from the argument under key "1". Failing that it comes from the saved
        // branch, and it is left as "" when neither is set.
        if (getArguments() != null) {
            branchId = getArguments().getString("1");
        }

        if (TextUtils.isEmpty(branchId)) {
            branchId = preferences.getString("prefs_selected_branch", "");
        }
        /*
        * Fetch all the pickup slots
        * */
        if (Utilities.isConnectingToInternet(getContext())) {

            llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
            // The spinner stays visible across both requests; the drop-off callback hides it.
            llProgress.setVisibility(View.VISIBLE);
            EventBusComm.getInstance(getActivity());
            // AuthInterceptor is applied to each request, and LogoutHandler receives request
            // errors together with the header bus.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new MyUrlConnectionClient())
                    .setRequestInterceptor(new AuthInterceptor(getContext()))
                    .setErrorHandler(new LogoutHandler(EventBusComm.getUpdateHeaderBus()))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setLog(new AndroidLog("CustomerSummary:"))
                    .setEndpoint("https://api.laundry-app.example:9002/api/Testing/").build();
            String customerUUID = preferences.getString("prefs_customer_code", "");

            PickupSlotsInterface pickupSlotsInterface = adapter.create(PickupSlotsInterface.class);

            // The reply is the list of pickup days for this client and branch, each with its own
            // list of time slots.
            pickupSlotsInterface.getPickupDates(Constants.CLIENT_ID, branchId, new Callback<ArrayList<PickupDateModel>>() {
                        @Override
                        public void success(ArrayList<PickupDateModel> pickupResponse, Response response) {
                            if (getActivity() == null) return; // left before the reply came

                            Log.d(TAG, "Fetched Slots succesfully,Fetching Dropoff Options");
                            // Chains the second request and carries the view and the days along,
                            // so initSlots runs only after both replies.
                            fetchDropoffOptions(view, pickupResponse);


                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed date fetch just hides the spinner; no message is shown and
                            // the day list stays empty.
                            llProgress.setVisibility(View.GONE);

                        }
                    }

            );
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Makes the two express options toggleable, because a RadioGroup alone cannot be unchecked by
     * tapping. When onClick runs, the group has already checked the tapped button, so newCheckedId
     * is that button's id. Example: nothing is checked and old is -1. A tap on option 1 gives new
     * equal to option 1, which differs from old, so it stays checked and old becomes option 1. A
     * second tap gives new equal to old, so the group is cleared and old goes back to -1.
     */
    private void initRadioBtns(View v) {
        RadioButton ed1Rb = (RadioButton) v.findViewById(R.id.expressDelivery1);
        RadioButton ed2Rb = (RadioButton) v.findViewById(R.id.expressDelivery2);
        dropOffRG = (RadioGroup) v.findViewById(R.id.expressDeliveryRG);
        // Seeds the tracker with whatever the layout checks initially.
        oldCheckedId = dropOffRG.getCheckedRadioButtonId();

        ed1Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int newCheckedId = dropOffRG.getCheckedRadioButtonId();

                //if old and new are the same radiobutton this is an "unchecking"
                if (oldCheckedId == newCheckedId) {
                    Log.d(TAG, "Unselecting radio button");
                    ed1Rb.setChecked(false);
                    dropOffRG.clearCheck();
                }

                //updating the tag
                oldCheckedId = dropOffRG.getCheckedRadioButtonId();

            }
        });
        ed2Rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int newCheckedId = dropOffRG.getCheckedRadioButtonId();
                if (oldCheckedId == newCheckedId) {
                    Log.d(TAG, "Unselecting radio button");
                    ed2Rb.setChecked(false);
                    dropOffRG.clearCheck();
                }

                oldCheckedId = dropOffRG.getCheckedRadioButtonId();

            }
        });

    }


    /**
     * Second request of the load sequence. It reveals the express options the server offers, then
     * hands the pickup days to initSlots.
     */
    private void fetchDropoffOptions(final View view, final ArrayList<PickupDateModel> pickupResponse) {
        EventBusComm.getInstance(getActivity());
        final RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getActivity()))
                .setErrorHandler(new LogoutHandler(EventBusComm.getUpdateHeaderBus()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Dropoff:"))
                .setEndpoint("https://api.laundry-app.example:9002/api/Testing/")
                .build();
        adapter.create(DropoffService.class).getDropoffOptions(Constants.CLIENT_ID, branchId, new Callback<DropOffOptions>() {
            @Override
            public void success(DropOffOptions dropOffResponse, Response response) {
                if (getActivity() == null) return; // left before the reply came
                // Hides the spinner that onCreateView showed before the first request.
                llProgress.setVisibility(View.GONE);
                // Any value other than "true", in any case, leaves the express section hidden and
                // showDropOff false.
                if (dropOffResponse.getShowDropOff().equalsIgnoreCase("true")) {
                    showDropOff = true;
                    dropOffRequired = dropOffResponse.getDropOffRequired();
                    RequestPickupDaysFragment.this.dropOffResponse = dropOffResponse;
                    edLayout = (LinearLayout) view.findViewById(R.id.edLayout);
                    edLayout.setVisibility(View.VISIBLE);
                    final RadioButton ed1Rb = (RadioButton) view.findViewById(R.id.expressDelivery1);
                    final RadioButton ed2Rb = (RadioButton) view.findViewById(R.id.expressDelivery2);
                    // Only the first entry of each express list is used. Its value becomes the
                    // button label, and the button click later sends its key.
                    String option1 = dropOffResponse.getExpressDelivery1().get(0).getValue();
                    String option2 = dropOffResponse.getExpressDelivery2().get(0).getValue();
                    // A button with an empty value keeps the visibility the layout gives it.
                    if (!TextUtils.isEmpty(option1)) {
                        ed1Rb.setVisibility(View.VISIBLE);
                        ed1Rb.setText(option1);
                    }

                    if (!TextUtils.isEmpty(option2)) {
                        ed2Rb.setVisibility(View.VISIBLE);
                        ed2Rb.setText(option2);
                    }
                    Log.d(TAG, "Selected ep: " + dropOffRG.getCheckedRadioButtonId());

                }
                // Builds the days whether or not the express section is shown; this is not reached
                // when the drop-off request fails.
                initSlots(view, pickupResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() == null) return; // left before the reply came
                // On failure the user gets a toast and the day list is never built.
                llProgress.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "Some error occured", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void initSlots(View view, List<PickupDateModel> response) {
        daysList = (TwoWayView) view.findViewById(R.id.lvDays);
        timeSlotsGrid = (GridView) view.findViewById(R.id.timeSlotsGrid);
        // The adapter's constructor inserts two earlier days at the front of response itself, so
        // positions 0 and 1 become the disabled days.
        DayAdapter adapter = new DayAdapter(getActivity(), response);

        daysList.setAdapter(adapter);
        scheduleBtn = (LinearLayout) view.findViewById(R.id.schedulePickupBtn);
        specialInstructionsEt = (EditText) view.findViewById(R.id.specialInstructionsEt);
        edLayout = (LinearLayout) view.findViewById(R.id.edLayout);



        // Arguments are read again here: reschedule, fromPickup and pickupNumber come from the
        // caller, along with instructions to pre-fill.
        if (getArguments() != null) {
            reschedule = getArguments().getString("reschedule", "");
            fromPickup = getArguments().getString("fromPickup", "");
            pickupNumber = getArguments().getString("pickupNumber", "");
            passedOnSpecialInstructions = getArguments().getString("pickup_special_instructions");
            Log.i("reschedule", reschedule);
            Log.i("pickupNumber", pickupNumber);
        }

        // 2 marks a reschedule and 1 a new pickup. The value is passed to SchedulePickupService,
        // saved for the drop-off screen, and picks the analytics event name.
        final int reschedule_flag = reschedule.equalsIgnoreCase("true") ? 2 : 1;

        if (!TextUtils.isEmpty(passedOnSpecialInstructions)) {
            specialInstructionsEt.setText(passedOnSpecialInstructions);
        }
        // The click has three outcomes. Without the express section it books directly. With an
        // express option checked it books with that option's key. Otherwise it saves the choice
        // and opens the drop-off day screen.
        scheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isConnectingToInternet(getContext())) {
                    /**
                     * Schedule pickup only if date and time selected
                     */
                    if (!TextUtils.isEmpty(finalizedDate) && !TextUtils.isEmpty(finalizedSlot)) {
                        String selectedExpressKey = "";
                        String selectedExpressValue="";
                        // -1 when no express option is checked, including when the section is
                        // hidden.
                        int edSelected = dropOffRG.getCheckedRadioButtonId();
                        Log.d(TAG,"edSelected:"+edSelected);
                        String clientNotes = specialInstructionsEt.getText().toString();
                        if (!showDropOff) {
                            // The third argument is the express key, empty on this path; the
                            // remaining arguments are passed positionally exactly as in the
                            // express branch below.
                            new SchedulePickupService(getActivity(),
                                    preferences,
                                    llProgress,
                                    fromPickup,
                                    reschedule).schedulePickupTask(finalizedDate,
                                    finalizedSlot,
                                    "",
                                    clientNotes,
                                    "",
                                    "",
                                    reschedule_flag,
                                    pickupNumber,
                                    branchId);
                            // Logs the slot under "Pickup Rescheduled" or "Pickup Scheduled"
                            // depending on reschedule_flag.
                            Map<String, Object> parameters = new HashMap<String, Object>();
                            parameters.put("Time slot", finalizedSlot);

                            if (reschedule_flag == 2) {
                                EventUtils.logEvent("Pickup Rescheduled", parameters);
                            } else {
                                EventUtils.logEvent("Pickup Scheduled", parameters);
                            }


                        } else {

                        // With the section shown, a checked express option books at once and skips
                        // the separate drop-off step.
                        if(showDropOff && edSelected!=-1) {
                            //check which radio btn is clicked
                            Log.d(TAG, "Express Delivery Selected: " + edSelected);

                                // Maps the checked radio id to its option; the key goes to the
                                // service and the label goes to analytics.
                                if (edSelected == R.id.expressDelivery1) {
                                    selectedExpressKey = dropOffResponse.getExpressDelivery1().get(0).getKey();
                                    selectedExpressValue=dropOffResponse.getExpressDelivery1().get(0).getValue();
                                } else if (edSelected == R.id.expressDelivery2) {
                                    selectedExpressKey = dropOffResponse.getExpressDelivery2().get(0).getKey();
                                    selectedExpressValue=dropOffResponse.getExpressDelivery2().get(0).getValue();
                                }


                                new SchedulePickupService(getActivity(),
                                        preferences,
                                        llProgress,
                                        fromPickup,
                                        reschedule).schedulePickupTask(finalizedDate,
                                        finalizedSlot,
                                        selectedExpressKey,
                                        clientNotes,
                                        "",
                                        "",
                                        reschedule_flag,
                                        pickupNumber,
                                        branchId);


                                Map<String, Object> parameters = new HashMap<String, Object>();
                                // Inside this branch edSelected is never -1, so this entry is true
                                // here.
                                parameters.put("Express Delivery Selected", edSelected != -1);
                                parameters.put("Express Delivery Option",selectedExpressValue);
                                parameters.put("Time slot", finalizedSlot);

                                if (reschedule_flag == 2) {
                                    EventUtils.logEvent("Pickup Rescheduled", parameters);
                                } else {
                                    EventUtils.logEvent("Pickup Scheduled", parameters);
                                }

                        }  else {
                                //go for request dropoff

                                SharedPreferences.Editor editor = preferences.edit();
                                // Saves the pickup choice, instructions, drop-off requirement and
                                // flag to preferences. commit writes synchronously, so the values
                                // are stored before the transaction below runs.
                                editor.putString("pickup_date", finalizedDate);
                                editor.putString("pickup_time", finalizedSlot);
                                editor.putString("pickup_special_instructions", clientNotes);
                                editor.putString("dropoff_required", dropOffRequired);
                                editor.putInt("reschedule", reschedule_flag);
                                editor.commit();

                                Bundle data = new Bundle();
                                data.putString("pickupNumber", pickupNumber);
                                // The branch goes under key "1", the same key onCreateView reads
                                // its own branch from.
                                data.putString("1", branchId);
                                RequestDropOffDaysFragment dfrag = new RequestDropOffDaysFragment();
                                dfrag.setArguments(data);
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                // replace is called without addToBackStack, so this transaction
                                // adds no back-stack entry.
                                transaction.replace(R.id.fragment_container, dfrag);
                                transaction.commit();

                            }

                        }
                    } else {
                        // Shown when no day or no slot is selected.
                        Toast.makeText(getActivity(), "Please select a valid slot", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs last because the tour targets daysList, timeSlotsGrid, edLayout,
        // specialInstructionsEt and scheduleBtn, all assigned above.
        startShowcase();
    }

    private void startShowcase() {


        // The tour runs once per preferences file. The flag is written before the tour is built,
        // so an interrupted tour is not shown again.
        if (!preferences.getBoolean("pickup_showcase", false)) {
            preferences.edit().putBoolean("pickup_showcase", true).commit();
            Log.d(TAG, "Starting showcase");

            View.OnClickListener showcaseOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The builder's first target is the days list. Then click 1 moves to the first
                    // slot in the grid, 2 to the express section, 3 to the instructions, and 4 to
                    // the button with the "Finish" label. Click 5 or later hides the tour.
                    counter++;
                    switch (counter) {

                        case 1:
                            View target;
                            target = timeSlotsGrid.getChildAt(0);
                            showcase.setShowcase(new ViewTarget(target), true);
                            showcase.setContentTitle("Select the preffered time slot from here for the pickup for Regular delivery.");
                            break;

                        case 2:

                            showcase.setShowcase(new ViewTarget(edLayout), true);
                            showcase.setContentTitle("If available choose these for urgent delivery.");
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;
                        case 3:
                            showcase.setShowcase(new ViewTarget(specialInstructionsEt), true);
                            showcase.setContentTitle("Special instructions can be given here if needed.");
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;

                        case 4:
                            showcase.setShowcase(new ViewTarget(scheduleBtn), true);
                            showcase.setContentTitle("After selecting the date and time slot, click this button to finalize your pickup.");
                            showcase.setButtonText("Finish");
                            showcase.forceTextPosition(ShowcaseView.ABOVE_SHOWCASE);
                            break;
                        default:
                            showcase.hide();
                    }
                }
            };

            // hideOnTouchOutside lets a touch outside the highlight close the tour at any step.
            showcase = new ShowcaseView.Builder(getActivity())
                    .setTarget(new ViewTarget(daysList))
                    .setContentTitle("Choose the date of pickup here by sliding it.")
                    .hideOnTouchOutside().withMaterialShowcase()
                    .setStyle(R.style.ShowcaseTheme)
                    .setOnClickListener(showcaseOnClickListener)
                    .build();
        }
    }

    /**
     * Sends the pickup number, date and time with the value 2 through CancelPickupInterface. When
     * the reply carries a client id, it pops the back stack and shows ThankYouFragment with the
     * reschedule details.
     */
    private void reschedulePickup(final String pickupNumber, final String pickupDate, final String pickupTime) {

        llProgress.setVisibility(View.VISIBLE);
        final RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://api.laundry-app.example:9002/api/Testing/")
                .build();

        // The same three values are reported to AppsFlyer as the reschedule event.
        final Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Pickup number", pickupNumber);
        parameters.put("Pickup date", pickupDate);
        parameters.put("Pickup time", pickupTime);

        AppsFlyerLib.trackEvent(getActivity(), "request_pickup_rescheduled", parameters);

        String customerUUID;
        customerUUID = preferences.getString("prefs_customer_code", "");
        adapter
                .create(CancelPickupInterface.class)
                .cancel(Constants.CLIENT_ID, branchId, customerUUID, pickupDate, pickupTime, 2, pickupNumber, "", new Callback<CancelResponseModel>() {
                    @Override
                    public void success(CancelResponseModel cancelResponseModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        // A non-null client id in the reply is taken as success; anything else
                        // shows a toast.
                        if (cancelResponseModel.getClientID() != null) {
                            getFragmentManager().popBackStack();


                            Fragment newFragment = new ThankYouFragment();
                            Bundle data = new Bundle();
                            data.putString("reschedule", reschedule);
                            data.putString("fromPickup", fromPickup);
                            data.putString("pickupNumber", pickupNumber);
                            // pickupSlot joins the two values as "date, time" for display; date
                            // and time are also passed on separately.
                            data.putString("pickupSlot", pickupDate + ", " + pickupTime);
                            data.putString("pickupDate", "" + pickupDate);
                            data.putString("pickupTime", "" + pickupTime);
                            data.putString("1", branchId);
                            newFragment.setArguments(data);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, newFragment);
                            transaction.commit();
                        } else {
                            Toast.makeText(getActivity(), "Unable to process request", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Failure only hides the spinner; no message is shown.
                        llProgress.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Shows the spinner and reports the completion event with the date and slot to AppsFlyer, then
     * builds a REST adapter for the same endpoint.
     */
    private void schedulePickupTask(String date, String slot) {
        llProgress.setVisibility(View.VISIBLE);
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("Pickup date", date);
        parameters.put("Pickup time", slot);

        AppsFlyerLib.trackEvent(getActivity(), "request_pickup_completed", parameters);


        RestAdapter adapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SchedulePickup:"))
                .setEndpoint("https://api.laundry-app.example:9002/api/Testing/").build();

    }

    /**
     * Adapter for the horizontal day list. Positions 0 and 1 are the two inserted earlier days and
     * are drawn disabled. Position 2 onwards can be tapped, and a tap replaces the slot grid's
     * adapter with that day's slots.
     */
    private class DayAdapter extends BaseAdapter {

        private Context mContext;
        private List<PickupDateModel> daysList;
        /**
         * Collects each tappable day view inflated, so a tap can hide the selection arrow on all
         * of them.
         */
        private HashSet<View> viewList = new HashSet<>();
        /**
         * Shared by every TimeSlotsAdapter this adapter creates, so a slot tap resets highlights
         * across all slot views inflated so far.
         */
        private HashSet<View> timeViews = new HashSet<>();

        public DayAdapter(Context c, List<PickupDateModel> list) {
            // Cleared so that position 2 auto-selects when it first renders.
            finalizedDate = null;
            if (list.isEmpty()) { // no pickup days: nothing to prepend
                daysList = list;
                mContext = c;
                return;
            }

            Calendar cal = Calendar.getInstance();
            // Same US-locale "dd MMM yyyy" pattern that getView parses, so the inserted days
            // format the same way as the server's.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            //inserting the two days before the first pickup date
            Date d = null;
            try {
                d = sdf.parse(list.get(0).getPickUpDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.setTime(d);

            // If the first server day is day N, this gives N-1 and then N-2; calendar arithmetic
            // handles month and year rollover.
            cal.add(Calendar.DAY_OF_MONTH, -1);
            String dateBeforeFirst = sdf.format(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, -1);
            String dateBeforeBefore = sdf.format(cal.getTime());

            PickupDateModel model1 = new PickupDateModel();
            model1.setPickUpDate(dateBeforeFirst);

            PickupDateModel model2 = new PickupDateModel();
            model2.setPickUpDate(dateBeforeBefore);
            // model1 is inserted at 0 and then model2 at 0, giving the order N-2, N-1, N and so
            // on. The inserted models carry no pickup times, which is fine because they cannot be
            // tapped.
            list.add(0, model1);
            list.add(0, model2);

            daysList = list;
            mContext = c;
        }

        @Override
        public int getCount() {
            return daysList.size();
        }

        @Override
        public PickupDateModel getItem(int position) {
            return daysList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // inflate a new day view for each item referenced by the Adapter
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh view and ignores convertView, so every rendering gets new
            // listeners and new entries in viewList.
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(
                    R.layout.day_list_item, parent, false);
            String dateText = getItem(position).getPickUpDate();

            // Splits "dd MMM yyyy" on spaces: index 0 is the day number and index 1 is the month
            // abbreviation.
            String dateLiteral = dateText.split(" ")[0];
            String monthLiteral = dateText.split(" ")[1];
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date d = null;
            try {
                d = dayFormat.parse(dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.setTime(d);
            // Short weekday name in US English, taken from the parsed date.
            String dayOfWeek = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);


            ((TextView) view.findViewById(R.id.dateTv)).setText(dateLiteral);
            ((TextView) view.findViewById(R.id.monthTv)).setText(monthLiteral);
            ((TextView) view.findViewById(R.id.dayTv)).setText(dayOfWeek);

            /**
             * Mark the first two items as disabled
             * */
            //faded text and bg
            if (position < 2) {
                // Fades positions 0 and 1 so they read as unavailable.
                view.setBackground(getResources().getDrawable(R.drawable.disabled_bg));
                ((TextView) view.findViewById(R.id.dateTv)).setTextColor(getResources().getColor(R.color.DarkGray));
                ((TextView) view.findViewById(R.id.monthTv)).setTextColor(getResources().getColor(R.color.DarkGray));
                ((TextView) view.findViewById(R.id.dayTv)).setTextColor(getResources().getColor(R.color.DarkGray));
            }

            /**
             * This is the visible element at the beginning ,
             * select its first slot
             * */
            if (position == 2 && (finalizedDate == null || finalizedDate.equals(dateText))) {
                // Position 2 is the first real day. It auto-selects when nothing is chosen yet, or
                // when it is the chosen day and is drawn again after scrolling. A different chosen
                // day blocks this, so scrolling back does not steal the selection.
                finalizedDate = dateText;
                view.findViewById(R.id.selectedArrowIv).setVisibility(View.VISIBLE);
                // The day's own slot list feeds the grid; finalizedSlot is not cleared here, so a
                // slot already chosen keeps its highlight.
                final TimeSlotsAdapter slotsAdapter = new TimeSlotsAdapter(mContext, getItem(position).getPickUpTime());
                timeSlotsGrid.setAdapter(slotsAdapter);
                // set while the days list lays out, which drops the grid's own layout request
                timeSlotsGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        slotsAdapter.notifyDataSetChanged();
                    }
                });
            }
            /**
             * No need to let user select first two elements
             * which are ineligible and also configure click for the remaining elements
             * */
            if (position > 1) {

                // Only real days get a listener, so the two faded days ignore taps.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //clear previously selected dates
                        for (View child : viewList) {

                            // Hides the arrow on every tappable day view inflated so far before
                            // marking the tapped one.
                            child.findViewById(R.id.selectedArrowIv).setVisibility(View.INVISIBLE);
                        }
                        /**Make current view visible*/
                        view.findViewById(R.id.selectedArrowIv).setVisibility(View.VISIBLE);
                        finalizedDate = dateText;
                        finalizedSlot = null; // the new day's first slot, as its grid shows

                        /**Show the pick up time slots for current selection*/
                        final TimeSlotsAdapter slotsAdapter = new TimeSlotsAdapter(mContext, getItem(position).getPickUpTime());
                        timeSlotsGrid.setAdapter(slotsAdapter);
                        // Asks the grid to redraw; drawing the first slot then sets finalizedSlot
                        // again.
                        slotsAdapter.notifyDataSetChanged();
                    }

                });
                ((TextView) view.findViewById(R.id.dateTv)).setTextColor(getResources().getColor(R.color.AppTextColorDark));

                // Registered only for tappable positions, since the disabled days never show the
                // arrow.
                viewList.add(view);
            }
            return view;
        }

        /**
         * Grid of the time slots for one day. Drawing a slot can set finalizedSlot, and tapping a
         * slot always does.
         */
        private class TimeSlotsAdapter extends BaseAdapter {
            List<PickupSlotModel> list;
            Context mContext;

            public TimeSlotsAdapter(Context context, List<PickupSlotModel> pickUpTime) {
                list = pickUpTime;
                mContext = context;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public PickupSlotModel getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = layoutInflater.inflate(
                        R.layout.time_slot_view, parent, false);
                String timeLiteral = getItem(position).getSlots();
                //initial selection indicator
                final String timeSlotFinale = new String(timeLiteral);
                // The slot to highlight is finalizedSlot when one is set, or else this day's first
                // slot. Example: after a day tap finalizedSlot is null, so position 0 matches the
                // first slot and sets it, and later positions are compared with that value.
                final String temp = getItem(0).getSlots();
                final String initialSlot = !TextUtils.isEmpty(finalizedSlot) ? finalizedSlot : temp;
                if (getItem(position).getSlots().equals(initialSlot)) {
                    // Writing finalizedSlot while drawing is what gives a freshly shown day its
                    // default slot.
                    finalizedSlot = timeSlotFinale;
                    view.setBackgroundColor(getResources().getColor(R.color.AppColorTheme));
                    ((TextView) view.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorTheme));
                }

                // Assumes the slot text ends in a space and AM or PM. Example: "10:00 AM" gives "
                // AM" here, and removing AM and PM leaves "10:00 " for timeTv.
                String meridianLiteral = timeLiteral.substring(timeLiteral.length() - 3);
                timeLiteral = timeLiteral.replaceAll("AM", "");
                timeLiteral = timeLiteral.replaceAll("PM", "");
                ((TextView) view.findViewById(R.id.timeTv)).setText(timeLiteral);
                ((TextView) view.findViewById(R.id.meridianTv)).setText(meridianLiteral);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //clear any selected slot
                        for (View v : timeViews) {
                            // Resets every slot view recorded so far to the bordered look before
                            // highlighting the tapped one.
                            v.setBackground(getResources().getDrawable(R.drawable.botder_bg));
                            ((TextView) v.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorDark));
                        }
                        view.setBackgroundColor(getResources().getColor(R.color.AppColorTheme));
                        ((TextView) view.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorTheme));

                        // The tapped slot's full text, meridian included, is what the button
                        // sends.
                        finalizedSlot = timeSlotFinale;

                    }

                });
                // Recorded so a later tap can reset this view's highlight.
                timeViews.add(view);
                return view;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // specialInstructionsEt is assigned only in initSlots. If the slots never loaded, the call
        // throws, and the catch below logs the exception instead.
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(specialInstructionsEt.getWindowToken(),
                    0);
        } catch (Exception e) {
            Log.d(TAG, "Unable to close keyboard as not open");

        }
    }

}
