/*
 * Lets the user pick a drop-off day and time slot, then submit it through one of several
 * scheduling calls. onCreateView requests the available dates over Retrofit, and the success
 * callback hands them to initSlots. initSlots binds a horizontal day list whose adapter swaps a
 * fresh slot adapter into the grid each time a day is chosen. Both adapters write the shared
 * fields finalizedDate and finalizedSlot, which the schedule button reads. The buttons get
 * listeners only inside initSlots, so nothing can be submitted until the date request has
 * succeeded.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zenbero.zenbero.models.CancelResponseModel;
import com.zenbero.zenbero.models.DropOffDateModel;
import com.zenbero.zenbero.models.PickupSlotModel;
import com.zenbero.zenbero.services.SchedulePickupService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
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

public class RequestDropOffDaysFragment extends Fragment {
    private static final String TAG = RequestDropOffDaysFragment.class.getCanonicalName();
    private GridView timeSlotsGrid;
    private TwoWayView daysList;
    private LinearLayout scheduleBtn;
    private LinearLayout skipBtn;
    private SharedPreferences preferences;
    /**
     * Chosen day string in the server's "dd MMM yyyy" form; set to null when a day adapter is
     * built, then filled by that adapter's getView or a day click.
     */
    private String finalizedDate;
    /**
     * Chosen slot string; cleared when another day is clicked and filled again by the slot adapter
     * when it draws the matching slot.
     */
    private String finalizedSlot;
    private LinearLayout llProgress;
    /**
     * Assigned at the end of onCreateView and read by initSlots, which runs only from the
     * request's success callback.
     */
    private String dropoffRequired;
    /**
     * Read from preferences with default 1; the value 2 plus a non-empty dropoffNumber selects the
     * reschedule branch, and it is always passed to schedulePickupTask.
     */
    private int flag;
    /**
     * The "False" defaults last only until initSlots reads the arguments, which replace missing
     * keys with empty strings.
     */
    private String reschedule = "False", fromPickup = "False", pickupNumber, dropoffNumber;
    /**
     * From argument key "1", or the saved branch preference when that argument is empty or
     * missing.
     */
    private String branchId;
    private String bookingNo;
    /**
     * When true, skip opens the orders list instead of booking, and schedule books a drop-off for
     * bookingNo.
     */
    private boolean scheduleFromOrder;

    private String bookingDate;
    private boolean showDropOff;

    /**
     * Requests the drop-off dates when online, with a progress view showing meanwhile. Offline it
     * only shows a toast, so initSlots never runs and the buttons keep no listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.b_activity_dropoff_request_days, container, false);
        EventBusComm.getInstance(getActivity()).getUpdateHeaderBus().post("Choose Date/Time");
        AppsFlyerLib.trackEvent(getActivity(), "request_pickup_started", null);
        EventUtils.logEvent("View Request Dropoff");

        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        branchId = getArguments().getString("1");
        if (TextUtils.isEmpty(branchId)) {
            branchId = preferences.getString("prefs_selected_branch", "");
        }

        // The progress view is looked up only on this branch, and later code that toggles it
        // expects it to have been found here.
        if (Utilities.isConnectingToInternet(getContext())) {
            llProgress = (LinearLayout) rootView.findViewById(R.id.ll_layout_progress);
            llProgress.setVisibility(View.VISIBLE);
            // LogLevel.NONE turns Retrofit logging off, so the AndroidLog tag set below is never
            // written.
            RestAdapter adapter = new RestAdapter.Builder()
                    .setClient(new MyUrlConnectionClient())
                    .setRequestInterceptor(new AuthInterceptor(getContext()))
                    .setErrorHandler(new LogoutHandler(EventBusComm.getInstance(getActivity()).getUpdateHeaderBus()))
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setLog(new AndroidLog("DropoffSchedule:"))
                    .setEndpoint("https://dropoff-api.example:9002/api/Testing/")
                    .build();


            // The saved pickup date and time are sent with the branch to the date query; each
            // becomes an empty string if it was never saved.
            String pickupdate, pickupTime, clientCode = preferences.getString("prefs_customer_code", "");
            pickupdate = preferences.getString("pickup_date", "");
            pickupTime = preferences.getString("pickup_time", "");

            scheduleFromOrder = getArguments().getBoolean(Constants.SCHEDULE_DROP_FOR_ORDER);
            bookingNo = getArguments().getString("booking_no", "");
            bookingDate = getArguments().getString("pickup_date", "");

            // For an existing order the booking's pickup date replaces the saved one, while the
            // saved pickup time is still sent.
            if (scheduleFromOrder) {
                pickupdate = bookingDate;
            }

            DropoffService service = adapter.create(DropoffService.class);
            // Success hides the progress view and builds the day list and buttons from the
            // returned models.
            Callback<ArrayList<DropOffDateModel>> apiCallback = new Callback<ArrayList<DropOffDateModel>>() {
                @Override
                public void success(ArrayList<DropOffDateModel> dropOffDateModels, Response response) {
                    llProgress.setVisibility(View.GONE);
                    initSlots(rootView, dropOffDateModels);
                }

                // Failure only logs and hides progress, leaving the screen without days and
                // without button listeners.
                @Override
                public void failure(RetrofitError error) {
                    Log.d(TAG, "Error: " + error);
                    llProgress.setVisibility(View.GONE);
                }
            };
            service.getDropoffDateAndTimes(Constants.CLIENT_ID, branchId, pickupdate, pickupTime, apiCallback);
        } else {
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
        // The string default "True" means skip stays hidden unless a preference says otherwise.
        dropoffRequired = preferences.getString("dropoff_required", "True");
        flag = preferences.getInt("reschedule", 1);

        return rootView;
    }

    /**
     * Binds the day adapter, which prepends two disabled days to the same list, then hides skip
     * when drop-off is required. It also copies the reschedule details from the arguments and
     * attaches the skip and schedule listeners.
     */
    private void initSlots(View view, List<DropOffDateModel> dropOffDateModels) {
        daysList = (TwoWayView) view.findViewById(R.id.lvDays);
        timeSlotsGrid = (GridView) view.findViewById(R.id.timeSlotsGrid);
        // timeSlotsGrid has to be assigned before this adapter is attached, because its getView
        // fills the grid for the default day.
        DropOffDayAdapter adapter = new DropOffDayAdapter(getActivity(), dropOffDateModels);
        daysList.setAdapter(adapter);
        scheduleBtn = (LinearLayout) view.findViewById(R.id.schedulePickupBtn);
        skipBtn = (LinearLayout) view.findViewById(R.id.skipDropOffBtn);

        // Compared without case, so "True", "TRUE" and "true" all hide the skip button.
        if (dropoffRequired.equalsIgnoreCase("true")) {
            skipBtn.setVisibility(View.GONE);
        }

        // Missing keys become empty strings, not the field defaults; the drop-off number uses the
        // key "dropOffNumber".
        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.d(TAG, "");
            reschedule = bundle.getString("reschedule", "");
            fromPickup = bundle.getString("fromPickup", "");
            pickupNumber = bundle.getString("pickupNumber", "");
            dropoffNumber = bundle.getString("dropOffNumber", "");
            Log.i("reschedule", reschedule);
            Log.i("pickupNumber", pickupNumber);
        }

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside the order flow, skip books the pickup with empty drop-off date and slot.
                // From an order it adds the orders list on top of this screen, on the back stack.
                if (!scheduleFromOrder) {
                    if (Utilities.isConnectingToInternet(getContext())) {
                        String pickupdate, pickupTime, instructions;
                        pickupdate = preferences.getString("pickup_date", "");
                        pickupTime = preferences.getString("pickup_time", "");
                        instructions = preferences.getString("pickup_special_instructions", "");
                        SchedulePickupService sps = new SchedulePickupService(getActivity(), preferences, llProgress, fromPickup, reschedule);
                        // The two empty strings sit where the drop-off date and slot go, and
                        // schedule fills those positions with finalizedDate and finalizedSlot.
                        sps.schedulePickupTask(pickupdate, pickupTime, "", instructions, "", "", flag, pickupNumber, branchId);
                    } else {
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MyOrdersFragment()).addToBackStack("notificationFragment").commit();
                }
            }
        });

        // Checks connectivity and that a day and a slot are set, then picks one of three calls:
        // book for an order, reschedule an existing drop-off, or book a pickup together with this
        // drop-off.
        scheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utilities.isConnectingToInternet(getContext())) {
                    // finalizedSlot is null between a day click and the new grid drawing its first
                    // matching slot, so a tap in that gap only shows this toast.
                    if (TextUtils.isEmpty(finalizedDate) || TextUtils.isEmpty(finalizedSlot)) {
                        Toast.makeText(getActivity(), "Please select a valid slot", Toast.LENGTH_LONG).show();
                        return;
                    }

                    EventUtils.logEvent("Dropoff Scheduled");

                    if (scheduleFromOrder) {
                        EventUtils.logEvent("Dropoff from Order", Collections.singletonMap("Time slot", finalizedSlot));

                        SchedulePickupService sps = new SchedulePickupService(getActivity(), preferences, llProgress, fromPickup, reschedule);
                        // This local shadows the field and takes only argument "1", without the
                        // preference fallback used when the field was set.
                        String branchId = getArguments().getString("1");
                        sps.scheduleDropoffForOrder(finalizedDate, finalizedSlot, bookingNo, branchId);
                    } else if (flag == 2 && !TextUtils.isEmpty(dropoffNumber)) {
                        Log.d(TAG, "reschedule drrop");
                        SchedulePickupService sps = new SchedulePickupService(getActivity(), preferences, llProgress, fromPickup, reschedule);
                        sps.rescheduleDropoff(finalizedDate, finalizedSlot, dropoffNumber, branchId);
                        EventUtils.logEvent("Dropoff Rescheduled", Collections.singletonMap("New Time slot", finalizedSlot));
                    } else {
                        // Same preference reads as the skip path, but the chosen drop-off date and
                        // slot are passed this time.
                        String pickupdate, pickupTime, instructions;
                        pickupdate = preferences.getString("pickup_date", "");
                        pickupTime = preferences.getString("pickup_time", "");
                        instructions = preferences.getString("pickup_special_instructions", "");
                        Log.d(TAG, "Pickup:" + pickupNumber);
                        SchedulePickupService sps = new SchedulePickupService(getActivity(), preferences, llProgress, fromPickup, reschedule);
                        sps.schedulePickupTask(pickupdate, pickupTime, "", instructions, finalizedDate, finalizedSlot, flag, pickupNumber, branchId);

                        // Records both slots, the chosen drop-off slot and the saved pickup time,
                        // under one analytics event.
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("Drop Time slot", finalizedSlot);
                        eventValue.put("Pick Time slot", pickupTime);
                        EventUtils.logEvent("Pickup Created with Dropoff", eventValue);
                    }
                } else {
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Tracks the reschedule, then calls the cancel endpoint for this pickup with the literal 2 and
     * an empty string. A response carrying a client ID leads to the thank-you screen, a null
     * client ID to a toast, and a failure only hides progress.
     */
    private void reschedulePickup(final String pickupNumber, final String pickupDate, final String pickupTime) {
        llProgress.setVisibility(View.VISIBLE);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Allorders:"))
                .setEndpoint("https://dropoff-api.example:9002/api/Testing/")
                .build();

        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("Pickup number", pickupNumber);
        eventValue.put("Pickup date", pickupDate);
        eventValue.put("Pickup time", pickupTime);

        AppsFlyerLib.trackEvent(getActivity(), "request_pickup_rescheduled", eventValue);

        CancelPickupInterface cancelService = restAdapter.create(CancelPickupInterface.class);
        String clientCode = preferences.getString("prefs_customer_code", "");
        // Sends the client code saved in preferences, or an empty string when none was saved.
        cancelService.cancel(Constants.CLIENT_ID, branchId, clientCode,
                pickupDate, pickupTime, 2, pickupNumber, "", new Callback<CancelResponseModel>() {
                    @Override
                    public void success(CancelResponseModel cancelResponseModel, Response response) {
                        llProgress.setVisibility(View.GONE);
                        if (cancelResponseModel.getClientID() != null) {
                            // Pops the current back stack entry first, then replaces the
                            // container, so the thank-you screen sits in place of the popped
                            // entry.
                            getFragmentManager().popBackStack();
                            Fragment thankYouFragment = new ThankYouFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("reschedule", reschedule);
                            bundle.putString("fromPickup", fromPickup);
                            bundle.putString("pickupNumber", pickupNumber);
                            // Joins date and time with a comma and space, for example a time of
                            // "10:00 AM" follows the date as ", 10:00 AM"; date and time are also
                            // sent separately.
                            bundle.putString("pickupSlot", pickupDate + ", " + pickupTime);
                            bundle.putString("pickupDate", "" + pickupDate);
                            bundle.putString("pickupTime", "" + pickupTime);
                            bundle.putString("1", branchId);
                            thankYouFragment.setArguments(bundle);
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragment_container, thankYouFragment);
                            transaction.commit();
                        } else {
                            Toast.makeText(getActivity(), "Unable to process request", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        llProgress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Backs the day list: positions 0 and 1 are padding days drawn disabled, and every later
     * position is selectable and drives the slot grid.
     */
    private class DropOffDayAdapter extends BaseAdapter {
        private List<DropOffDateModel> daysList;
        private Context mContext;
        /**
         * Holds each selectable day view ever drawn, so a day click can hide every other arrow,
         * including views scrolled away.
         */
        private HashSet<View> viewList = new HashSet<>();
        /**
         * Holds every slot view drawn by any slot adapter this day adapter created, so a slot
         * click can reset the highlight on all of them.
         */
        private HashSet<View> timeViews = new HashSet<>();

        public DropOffDayAdapter(Context context, List<DropOffDateModel> list) {
            // Clearing the date lets getView auto-select position 2 on first draw.
            finalizedDate = null;
            // With no days, nothing is prepended, and position 2 never exists, so no day or slot
            // gets chosen.
            if (list.isEmpty()) { // no drop-off days: nothing to prepend
                daysList = list;
                mContext = context;
                return;
            }
            // Prepend the two days before the first drop-off date; they are shown disabled.
            Calendar calendar = Calendar.getInstance();
            // Two-digit day, English short month and four-digit year separated by single spaces;
            // getView's split on spaces depends on this same shape.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date firstDate = null;
            try {
                firstDate = sdf.parse(list.get(0).getDropDateDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Calendar arithmetic rolls over month and year, so when the first date is the 1st of
            // a month, the two padding days are the last two days of the month before.
            calendar.setTime(firstDate);
            calendar.add(Calendar.DATE, -1);
            String secondDate = sdf.format(calendar.getTime());
            calendar.add(Calendar.DATE, -1);
            String firstDateStr = sdf.format(calendar.getTime());

            DropOffDateModel firstDateObj = new DropOffDateModel();
            firstDateObj.setDropDateDate(firstDateStr);
            DropOffDateModel secondDateObj = new DropOffDateModel();
            secondDateObj.setDropDateDate(secondDate);

            // Inserting the later day first and then the earlier one at index 0 leaves the order
            // earlier, later, then the server dates; this changes the caller's list itself.
            list.add(0, secondDateObj);
            list.add(0, firstDateObj);

            daysList = list;
            mContext = context;
        }

        @Override
        public int getCount() {
            // Includes the two padding days, so the first server date is at position 2.
            return daysList.size();
        }

        @Override
        public DropOffDateModel getItem(int i) {
            return daysList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a new item on every call instead of reusing the given view. It fills date,
         * month and weekday from the model string, greys the padding days, auto-selects position 2
         * and makes positions 2 and up clickable.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.day_list_item, viewGroup, false);
            final String dateString = getItem(position).getDropDateDate();
            // Token 0 is the day number and token 1 the short month name, taken straight from the
            // "dd MMM yyyy" string.
            String dateLiteral = dateString.split(" ")[0];
            String monthLiteral = dateString.split(" ")[1];
            Calendar calendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar.setTime(date);
            // Short English weekday name, matching the US locale used for parsing.
            String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
            ((TextView) itemView.findViewById(R.id.dateTv)).setText(dateLiteral);
            ((TextView) itemView.findViewById(R.id.monthTv)).setText(monthLiteral);
            ((TextView) itemView.findViewById(R.id.dayTv)).setText(dayOfWeek);

            // Padding days get only the disabled look; the listener below is never attached to
            // them.
            if (position < 2) {
                itemView.setBackground(getResources().getDrawable(R.drawable.disabled_bg));
                ((TextView) itemView.findViewById(R.id.dateTv)).setTextColor(getResources().getColor(R.color.DarkGray));
                ((TextView) itemView.findViewById(R.id.monthTv)).setTextColor(getResources().getColor(R.color.DarkGray));
                ((TextView) itemView.findViewById(R.id.dayTv)).setTextColor(getResources().getColor(R.color.DarkGray));
            }

            // the third day is chosen at first, and again only while it is the chosen one
            if (position == 2 && (finalizedDate == null || finalizedDate.equals(dateString))) {
                Log.d(TAG, "Selecting default " + dateString);
                finalizedDate = dateString;
                itemView.findViewById(R.id.selectedArrowIv).setVisibility(View.VISIBLE);
                // The grid adapter is rebuilt whenever this day is redrawn while chosen, and the
                // kept finalizedSlot makes the same slot stay highlighted.
                final TimeSlotsAdapter timeSlotsAdapter = new TimeSlotsAdapter(mContext, getItem(position).getDropOffTime());
                timeSlotsGrid.setAdapter(timeSlotsAdapter);
                // set while the days list lays out, which drops the grid's own layout request
                timeSlotsGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        timeSlotsAdapter.notifyDataSetChanged();
                    }
                });
            }

            // Only real dates get a click handler and are tracked for arrow resets.
            if (position > 1) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d(TAG, "Enabled selection ");
                        // Hides the arrow on every tracked day view, then shows it only on the
                        // tapped one.
                        for (View viewI : viewList) {
                            viewI.findViewById(R.id.selectedArrowIv).setVisibility(View.INVISIBLE);
                        }
                        view.findViewById(R.id.selectedArrowIv).setVisibility(View.VISIBLE);

                        finalizedDate = dateString;
                        finalizedSlot = null; // the new day's first slot, as its grid shows
                        TimeSlotsAdapter timeSlotsAdapter = new TimeSlotsAdapter(mContext, getItem(position).getDropOffTime());
                        timeSlotsGrid.setAdapter(timeSlotsAdapter);
                        // Redraws the new grid right away; the slot adapter then writes
                        // finalizedSlot as it draws the day's first slot.
                        timeSlotsAdapter.notifyDataSetChanged();
                    }
                });
                viewList.add(itemView);
            }
            return itemView;
        }
        /**
         * Shows one chosen day's slots; the slot equal to finalizedSlot is highlighted, or the
         * first slot when none is set.
         */
        private class TimeSlotsAdapter extends BaseAdapter {
            List<PickupSlotModel> list;
            Context mContext;

            public TimeSlotsAdapter(Context context, List<PickupSlotModel> list) {
                this.list = list;
                this.mContext = context;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public PickupSlotModel getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            /**
             * Inflates a fresh slot view, highlights it if it is the selected slot, splits the
             * meridian from the time and attaches a click handler that moves the highlight.
             */
            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                View itemView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.time_slot_view, viewGroup, false);
                String slot = getItem(position).getSlots();
                final String timeSlotFinale = new String(slot);
                String defaultSlot = getItem(0).getSlots();
                // After a day click finalizedSlot is null, so slot 0 counts as selected, and
                // drawing it stores it, which lets schedule proceed without a tap.
                String selected = !TextUtils.isEmpty(finalizedSlot) ? finalizedSlot : defaultSlot;

                if (getItem(position).getSlots().equals(selected)) {
                    finalizedSlot = timeSlotFinale;
                    itemView.setBackgroundColor(getResources().getColor(R.color.DropoffColor));
                    ((TextView) itemView.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorTheme));
                }

                // Takes the last three characters as the meridian: "10:00 AM" gives " AM" with its
                // leading space, and after the removals below the time shows "10:00 " with a
                // trailing space.
                String meridianLiteral = slot.substring(slot.length() - 3);
                slot = slot.replaceAll("AM", "");
                slot = slot.replaceAll("PM", "");
                ((TextView) itemView.findViewById(R.id.timeTv)).setText(slot);
                ((TextView) itemView.findViewById(R.id.meridianTv)).setText(meridianLiteral);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets every tracked slot view, from this grid and earlier ones, to the
                        // bordered look and dark text before highlighting the tapped one.
                        for (View viewI : timeViews) {
                            viewI.setBackground(getResources().getDrawable(R.drawable.botder_bg));
                            ((TextView) viewI.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorDark));
                        }
                        view.setBackgroundColor(getResources().getColor(R.color.DropoffColor));
                        ((TextView) view.findViewById(R.id.timeTv)).setTextColor(getResources().getColor(R.color.AppTextColorTheme));
                        // Only taps and the default match in getView change the slot; switching
                        // days clears it.
                        finalizedSlot = timeSlotFinale;
                    }
                });

                // Every drawn slot view is kept here so later taps can reset it.
                timeViews.add(itemView);
                return itemView;
            }
        }


    }
}
