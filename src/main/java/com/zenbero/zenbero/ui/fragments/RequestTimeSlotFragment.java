/*
 * Builds the list of pickup times for one chosen day and acts on the time the user taps.
 * onCreateView reads the flags and the ScheduleRequestModel from the arguments. getSlots then uses
 * today's date and the current hour to decide whether every slot of the day or only upcoming ones
 * are offered. calculateNextSlotTime steps from the store's opening time to its closing time by
 * the configured interval, formats each step and fills the grid. Opening, closing and interval
 * come from the "prefs" shared preferences, and the slot list is kept in the model so that a
 * tapped grid position maps to its time.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.adapters.RequestDaysAdapter;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.CancelPickupInterface;
import com.zenbero.zenbero.interfaces.SchedulePickupInterface;
import com.zenbero.zenbero.models.CancelResponseModel;
import com.zenbero.zenbero.models.ScheduleRequestModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class RequestTimeSlotFragment extends Fragment {

    private GridView lvTimeSlots;
    /**
     * Carries the selected day in, and receives the computed slot list and the tapped slot.
     */
    private ScheduleRequestModel scheduleRequestModel;
    private SharedPreferences preferences;
    private ArrayList<String> timeSlots;
    /**
     * llNoTimeSlots is shown only when the computed slot list is empty.
     */
    private LinearLayout llProgress,llNoTimeSlots;
    /**
     * These defaults hold only when no arguments bundle is given; with a bundle, missing keys
     * become empty strings, which also fail the "True" test.
     */
    private String reschedule = "False";
    private String fromPickup = "False";
    private String pickupNumber = "";
    private final String TAG = "RequestTimeSlotFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b_activity_request_time_slots,container,false);
        init(view);
        Bundle args = getArguments();
        if (args != null) {
            reschedule = args.getString("reschedule","");
            fromPickup = args.getString("fromPickup","");
            pickupNumber = args.getString("pickupNumber","");
            Log.i("reschedule",reschedule);
            Log.i("pickupNumber",pickupNumber);
        }
        scheduleRequestModel = (ScheduleRequestModel) getArguments().getSerializable("scheduledOn");
        // Slots are computed only when the model and its days are present; otherwise the grid
        // keeps no adapter.
        if (scheduleRequestModel != null && scheduleRequestModel.getDays() != null)
            getSlots();
        lvTimeSlots.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the model's slot list, the same list the grid adapter received
                // in calculateNextSlotTime.
                scheduleRequestModel.setSelectedTimeSlot(scheduleRequestModel.getTimeSlots().get(position));
                if (reschedule.equals("True"))
                    reschedulePickup(pickupNumber,scheduleRequestModel.getSelectedDay(),scheduleRequestModel.getSelectedTimeSlot());
                else
                    schedulePickupTask(scheduleRequestModel.getSelectedDay(),scheduleRequestModel.getSelectedTimeSlot());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // The header title is posted on every resume, so it comes back when the user returns to
        // this screen.
        super.onResume();
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Select Time");
    }

    /**
     * Same request as the confirmation screen's reschedule: the cancel endpoint with code 2, an
     * empty last argument, and branch and customer code from preferences.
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

        cancelOrderService.cancel(Constants.CLIENT_ID,preferences.getString("prefs_selected_branch",""),preferences.getString("prefs_customer_code",""),pickupDate,pickupTime,2,pickupNumber,"",new Callback<CancelResponseModel>() {
            @Override
            public void success(CancelResponseModel cancelResponseModel, Response response) {
                llProgress.setVisibility(View.GONE);
                // A non-null client ID counts as accepted; any other reply shows a toast and
                // leaves this screen in place.
                if (cancelResponseModel.getClientID() != null) {
                    // The back stack is popped before this screen is replaced by the thank-you
                    // screen, which gets the flags, the pickup number and the slot as date, comma,
                    // space, time.
                    getFragmentManager().popBackStack();
                    ThankYouFragment fragment = new ThankYouFragment();
                    Bundle args = new Bundle();
                    args.putString("reschedule", reschedule);
                    args.putString("fromPickup", fromPickup);
                    args.putString("pickupNumber", pickupNumber);
                    args.putString("pickupSlot",pickupDate+", "+pickupTime);
                    // Concatenating with an empty string stores a null date or time as the text
                    // "null" rather than as null.
                    args.putString("pickupDate",""+pickupDate);
                    args.putString("pickupTime",""+pickupTime);
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, fragment);
                    fragmentTransaction.commit();
                }
                else
                    Toast.makeText(getActivity(),"Unable to process request",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request only hides the progress overlay.
                llProgress.setVisibility(View.GONE);
            }
        });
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

    private boolean isValidTime(int currentHour, int currentMinute) {

        HashMap<String,Integer> startTime = getStoreTime(0);
        int start_hour = startTime.get("hour");
        int start_minute = startTime.get("minute");
        HashMap<String,Integer> endTime = getStoreTime(1);
        int end_hour = endTime.get("hour");
        int end_minute = endTime.get("minute");
        if (currentHour < end_hour)
            return true;

        return false;
    }

    /**
     * Parses the opening time (type 0) or, for any other type, the closing time in "h:mm a"
     * format, so "2:30 PM" gives hour 14 and minute 30; a missing or unparsable value leaves 0 and
     * 0.
     */
    public HashMap<String, Integer> getStoreTime(int type){
        HashMap<String,Integer> timeInfo = new HashMap<>();
        timeInfo.put("hour", 0); // as getStoreStartHour: 0 when the time can't be read
        timeInfo.put("minute", 0);
        try {
            // Locale.US makes "AM" and "PM" parse the same whatever the device language.
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
            String startTime = "";
            if(type == 0)
                startTime = preferences.getString("prefs_start_time", "");
            else
                startTime = preferences.getString("prefs_end_time", "");
            Log.e("starttime",startTime);
            Date storeTime = timeFormat.parse(startTime);
            int hour = storeTime.getHours();
            int minute = storeTime.getMinutes();
            timeInfo.put("hour",hour);
            timeInfo.put("minute",minute);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timeInfo;
    }

    /**
     * Lists today's slots from opening to closing at the interval in minutes stored in
     * "prefs_time_interval". With fromStart every slot is kept; otherwise only slots after now are
     * kept, minus the first of those.
     */
    private void calculateNextSlotTime(boolean fromStart) {
        Log.i(TAG,"Calculate Next Slot Time");
        ArrayList<String> result = new ArrayList<>();
        int timeInterval = 0;
        // An empty interval leaves 0, which skips the loop below and yields an empty list; a
        // non-numeric value makes parseInt throw.
        if(!preferences.getString("prefs_time_interval", "").equals("")){
            timeInterval = Integer.parseInt(preferences.getString("prefs_time_interval", ""));
        }
        // Both calendars start from now and only their hour and minute are replaced, so the date,
        // seconds and milliseconds stay those of the moment each was created.
        Calendar cal = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, getStoreTime(0).get("hour"));
        cal.set(Calendar.MINUTE, getStoreTime(0).get("minute"));
        calEnd.set(Calendar.HOUR_OF_DAY, getStoreTime(1).get("hour"));
        calEnd.set(Calendar.MINUTE, getStoreTime(1).get("minute"));
        int startingHour =  cal.get(Calendar.HOUR_OF_DAY);
        int startingMinute = cal.get(Calendar.MINUTE);
        int startingAmPm =  cal.get(Calendar.AM_PM);
        Log.i(TAG,"StartCalendar:"+cal.get(Calendar.HOUR)+":"+startingMinute+" "+(startingAmPm == Calendar.AM ? "AM" : "PM"));
        Log.i(TAG,"EndCalendar:"+calEnd.get(Calendar.HOUR)+":"+calEnd.get(Calendar.MINUTE)+" "+(calEnd.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM"));
        ArrayList<Calendar> allDates = new ArrayList<>();
        int counter = 0;
        // Each pass records a fresh calendar at the current start time, then moves the start on by
        // the interval. Example: open 9:00, close 10:30 and interval 60 record 9:00 and 10:00; the
        // start then reaches 11:00, which is not before 10:30, so the loop stops.
        while (timeInterval > 0 && cal.before(calEnd)) {
            Calendar cal1 = Calendar.getInstance();
            cal1.set(Calendar.HOUR_OF_DAY, startingHour);
            cal1.set(Calendar.MINUTE, startingMinute);
            cal.set(Calendar.HOUR_OF_DAY, startingHour);
            cal.set(Calendar.MINUTE, startingMinute);
            if (counter == 0)
                counter = counter+1;
            allDates.add(cal1);
            // Calendar.add carries minutes into hours, so 9:45 plus 30 becomes 10:15.
            cal.add(Calendar.MINUTE, timeInterval);
            startingHour = cal.get(Calendar.HOUR_OF_DAY);
            startingMinute = cal.get(Calendar.MINUTE);
            Log.e("ElseCurrentTime", startingHour+":"+startingMinute);
            Log.e("ElseendTime", calEnd.get(Calendar.HOUR_OF_DAY)+":"+calEnd.get(Calendar.MINUTE));
            if (cal1.after(calEnd)) {
                Log.e("CurrentTime", startingHour+":"+startingMinute);
                Log.e("endTime",  calEnd.get(Calendar.HOUR_OF_DAY)+":"+calEnd.get(Calendar.MINUTE));
                break;
            }
        }

        // Now is captured once, so every slot is compared with the same instant.
        Calendar currentCal= Calendar.getInstance();
        int counter2 = 0;
        for (int j = 0; j < allDates.size(); j++) {

            if(fromStart){
                    int minute = allDates.get(j).get(Calendar.MINUTE);
                    // Calendar.HOUR runs 0 to 11, so a PM hour of 0 is shown as 12: 12:30 in the
                    // afternoon becomes "12:30 PM", and 14:05 becomes "02:05 PM".
                    int hour = allDates.get(j).get(Calendar.HOUR);
                    int amPm = allDates.get(j).get(Calendar.AM_PM);
                    if  (amPm == Calendar.PM && hour == 0)
                        hour = 12;
                    String amText = (amPm == Calendar.AM ? "AM" : "PM");
                    String time = String.format("%02d",hour)+":"+String.format("%02d",minute)+" "+amText;
                    Log.e("NextSlotTime",time);
                    result.add(time);
            }
            else if(currentCal.before(allDates.get(j))) {
                Log.i(TAG,"Not from start");
                // the first upcoming slot is skipped
                if(counter2 != 0){
                    Log.i(TAG,"i="+j);
                    int minute = allDates.get(j).get(Calendar.MINUTE);
                    int hour = allDates.get(j).get(Calendar.HOUR);
                    int amPm = allDates.get(j).get(Calendar.AM_PM);
                    if  (amPm == Calendar.PM && hour == 0)
                        hour = 12;
                    String amText = (amPm == Calendar.AM ? "AM" : "PM");
                    String time = String.format("%02d",hour)+":"+String.format("%02d",minute)+" "+amText;
                    Log.e("NextSlotTime",time);
                    result.add(time);
                }
                // counter2 counts the upcoming slots seen so far, so it is 0 only for the first
                // one.
                counter2 = counter2+1;
            }

        }
        // The model keeps the list so onItemClick can map a grid position back to its time.
        scheduleRequestModel.setTimeSlots(result);
        lvTimeSlots.setAdapter(new RequestDaysAdapter(getActivity(), getActivity(), scheduleRequestModel.getTimeSlots()));
        if (scheduleRequestModel.getTimeSlots().size() > 0)
            llNoTimeSlots.setVisibility(View.GONE);
        else
            llNoTimeSlots.setVisibility(View.VISIBLE);
    }

    /**
     * Picks which slots to offer: all of them for another day, only upcoming ones while the store
     * is open today, and, outside opening hours, all or none depending on whether opening is still
     * ahead.
     */
    private void getSlots() {
        Log.i(TAG,"Get Slots");
        Calendar cal1 = Calendar.getInstance();
        // A newly created TimePicker starts at the current time, so getCurrentHour gives the
        // current hour from 0 to 23.
        TimePicker timePicker = new TimePicker(getActivity());
        int currentHours =  timePicker.getCurrentHour();

        if(!ifCurrentDayIsSelectedDay()){
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, getStoreTime(0).get("hour"));
            cal.set(Calendar.MINUTE, getStoreTime(0).get("minute"));
            cal1 = Calendar.getInstance();
            cal1.set(Calendar.HOUR_OF_DAY, getStoreTime(1).get("hour"));
            cal1.set(Calendar.MINUTE, getStoreTime(1).get("minute"));
            calculateNextSlotTime(true);
        }
        else if(currentHours >= getStoreStartHour() && currentHours <= getStoreEndHour()){
            if (currentHours >= getStoreStartHour() && currentHours < getStoreEndHour()) {
                cal1 = Calendar.getInstance();
                Calendar cal2 = Calendar.getInstance();
                cal2.set(Calendar.HOUR_OF_DAY, getStoreTime(1).get("hour"));
                cal2.set(Calendar.MINUTE, getStoreTime(1).get("minute"));
                calculateNextSlotTime(false);
            }
        }else{

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, getStoreTime(0).get("hour"));
            cal.set(Calendar.MINUTE, getStoreTime(0).get("minute"));
            cal1 = Calendar.getInstance();
            cal1.set(Calendar.HOUR_OF_DAY, getStoreTime(1).get("hour"));
            cal1.set(Calendar.MINUTE, getStoreTime(1).get("minute"));
            // before opening every slot of today is ahead; after closing none is
            calculateNextSlotTime(currentHours < getStoreStartHour());
        }




    }

    /**
     * Parses the selected day as day, month abbreviation and year separated by spaces, and
     * compares its year and day of year with today, ignoring the time of day.
     */
    private boolean ifCurrentDayIsSelectedDay() {
        boolean isCurrentDay = false;
        List<String> days = Arrays.asList(scheduleRequestModel.getSelectedDay().split(" "));
        if (days.size() > 0) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH,Integer.parseInt(days.get(0)));
            cal.set(Calendar.MONTH,getMonthNumber(days.get(1)));
            cal.set(Calendar.YEAR,Integer.parseInt(days.get(2)));
            Calendar today = Calendar.getInstance();
            isCurrentDay = cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                    && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
        }
        return isCurrentDay;
    }

    /**
     * Turns a three-letter English month into the zero-based index Calendar.MONTH uses: "Mar"
     * gives 3, and the decrement makes it 2, Calendar.MARCH; an unrecognised name keeps the
     * starting 1 and ends as 0, January.
     */
    private int getMonthNumber(String month) {
        int monthNumber = 1;
        if (month.equals("Jan"))
            monthNumber = 1;
        else if (month.equals("Feb"))
            monthNumber = 2;
        else if (month.equals("Mar"))
            monthNumber = 3;
        else if (month.equals("Apr"))
            monthNumber = 4;
        else if (month.equals("May"))
            monthNumber = 5;
        else if (month.equals("Jun"))
            monthNumber = 6;
        else if (month.equals("Jul"))
            monthNumber = 7;
        else if (month.equals("Aug"))
            monthNumber = 8;
        else if (month.equals("Sep"))
            monthNumber = 9;
        else if (month.equals("Oct"))
            monthNumber = 10;
        else if (month.equals("Nov"))
            monthNumber = 11;
        else if (month.equals("Dec"))
            monthNumber = 12;
        monthNumber--;
        return monthNumber;
    }

    /**
     * Hour only, 0 to 23, of the opening time, used for the whole-hour comparisons in getSlots; it
     * is 0 when the preference is missing or unparsable.
     */
    public int getStoreStartHour() {
        int hour = 0;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
            String startTime = preferences.getString("prefs_start_time", "");
            Log.e("starttime",startTime);
            Date storeTime = timeFormat.parse(startTime);
            hour = storeTime.getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Closing-hour counterpart of getStoreStartHour with the same 0 fallback; minutes are dropped,
     * so "6:45 PM" gives 18.
     */
    public int getStoreEndHour(){
        int endHour = 0;
        try {
            SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
            String endTime = preferences.getString("prefs_end_time", "");
            Date storeTime = timeFormat.parse(endTime);
            endHour = storeTime.getHours();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endHour;
    }


    /**
     * Binds views and loads preferences; it runs in onCreateView before anything reads preferences
     * or the grid.
     */
    private void init(View view) {
        lvTimeSlots = (GridView)view.findViewById(R.id.gv_days);
        llProgress = (LinearLayout)view.findViewById(R.id.ll_layout_progress);
        llNoTimeSlots = (LinearLayout)view.findViewById(R.id.ll_no_time_slots);
        preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }
}
