/*
 * Works out the next pickup slot for the customer, shows it, and lets them book that slot now or
 * move on to choose another day. init binds the views and reads the "prefs" preferences, and calls
 * getBranchDetails when the device is online. GetStoreInformation stores the branch's pickup
 * start, end and interval settings, then calls getNextPickupSlot, which combines them with the
 * current time and the holidays in the stored store info to pick a date and time, display them and
 * persist them. SchedulePickupTask sends that same nextPickupDate and nextPickupTime and, on a
 * "Done" status, swaps in ThankYouFragment. Times travel as "hh:mm AM" style strings and dates as
 * day, month abbreviation and year, so the formatting helpers and compareTimes must keep to that
 * form.
 */
package com.zenbero.zenbero.ui.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.CommonUtilities;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.Utils.WebServiceHandler;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetStoreInfoInterface;
import com.zenbero.zenbero.interfaces.SchedulePickupInterface;
import com.zenbero.zenbero.models.HolidayModel;
import com.zenbero.zenbero.models.StoreInfoModel;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

public class RequestPickupFragment extends Fragment {

    private LinearLayout llProgress;
    private Button btnNow, btnLater ;
    private TextView tv1, tv2, tv3, tv4, tvNextPickupSlot, tvHoliday, tvOperatingHours;
    /**
     * Assigned in init and read by almost every helper below, so init has to run before any slot
     * or holiday calculation.
     */
    private SharedPreferences preferences;
    private String startTime, endTime, interval, daysInterval;
    /**
     * nextSlotTime is written by calculateNextSlotTime and read straight afterwards by
     * getNextPickupSlot; toTime is written by toTime().
     */
    String nextSlotTime = "", toTime = "";
    /**
     * The exact text shown in tvNextPickupSlot, passed to ThankYouFragment under the "pickupSlot"
     * key.
     */
    private String nextPickupSlot;
    /**
     * Both are set by getNextPickupSlot and sent by SchedulePickupTask; they stay null until a
     * slot has been calculated.
     */
    private String nextPickupDate, nextPickupTime;

    private Toast mToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.b_activity_request_pickup, container, false);
        // init must come first because it assigns btnNow and btnLater, which the listener calls
        // below dereference.
        init(view);

        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request uses whatever slot getNextPickupSlot last stored in the fields;
                // offline, only a toast is shown.
                if (CommonUtilities.isConnectingToInternet(getActivity())) {
                    schedulePickupTask();
                } else
                    CommonUtilities.toast(getActivity(), "No internet connection");

            }
        });

        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestPickupDaysFragment requestPickupDaysFragment = new RequestPickupDaysFragment();
                FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();
                trx.replace(R.id.fragment_container, requestPickupDaysFragment);
                // Adding to the back stack lets Back return to this screen from the day picker.
                trx.addToBackStack(null);
                trx.commit();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance is called with the activity before the header bus is fetched, so the header
        // title is updated each time the fragment resumes.
        EventBusComm.getInstance(getActivity());
        EventBusComm.getUpdateHeaderBus().post("Request Pickup");
    }

    /**
     * Returns the dates in the seven-day window starting today that also appear in the stored
     * store info's holiday list, in calendar order. A date is added once per matching holiday
     * entry, so a holiday listed twice in the store info appears twice.
     */
    private ArrayList<String> getHolidayList() {

        ArrayList<String> holidayArrayList = new ArrayList<>();
        ArrayList<String> holidaysList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Each window date is formatted as a two-digit day, the Utilities month name and the year,
        // separated by single spaces; holiday strings must use exactly this form to match.
        holidaysList.add(String.format("%02d", calendar.get(Calendar.DATE)) + " "
                + Utilities.getMonth(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.YEAR));
        for (int i = 0; i < 6; i++) {
            calendar.add(Calendar.DATE, 1);
            holidaysList.add(String.format("%02d", calendar.get(Calendar.DATE)) + " "
                    + Utilities.getMonth(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.YEAR));
        }

        Gson gson = new Gson();
        String json = preferences.getString("prefs_store_info", "");
        // Expects prefs_store_info to hold the JSON of a StoreInfoModel whose holiday list is
        // present.
        StoreInfoModel storeInfo = gson.fromJson(json, StoreInfoModel.class);

        for (int i = 0; i < holidaysList.size(); i++) {

            for (int j = 0; j < storeInfo.getHolidayDate().size(); j++) {

                Log.i("holiday", ":" + storeInfo.getHolidayDate().get(j).getHoliday() + ":");
                Log.i("holidayweek", "<" + holidaysList.get(i) + ">");
                if (holidaysList.get(i).equals(storeInfo.getHolidayDate().get(j).getHoliday())) {
                    holidayArrayList.add(holidaysList.get(i));
                }
            }

        }
        return holidayArrayList;
    }

    /**
     * Zero-pads to two digits: 7 gives "07", while 12 gives "12" unchanged.
     */
    private String pad(int c) {

        if (c < 10)
            return "0" + c;
        else
            return c + "";
    }

    /**
     * Builds the date string from Calendar.getInstance(), so the answer is about the current date,
     * using the local getMonth abbreviations, and stops at the first matching holiday.
     */
    private boolean isThisDayHoliday(Calendar cal) {
        Log.e("Isthisholiday", "yes");
        Calendar calendar = Calendar.getInstance();
        boolean isHoliday = false;
        Gson gson = new Gson();
        String json = preferences.getString("prefs_store_info", "");
        StoreInfoModel storeInfo = gson.fromJson(json, StoreInfoModel.class);
        String inputDate = String.format("%02d", calendar.get(Calendar.DATE)) + " "
                + getMonth(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.YEAR);
        for (int i = 0; i < storeInfo.getHolidayDate().size(); i++) {

            if (inputDate.equals(storeInfo.getHolidayDate().get(i).getHoliday())) {
                isHoliday = true;
                break;
            }
        }
        Log.e("Isthisholiday", "complete");
        return isHoliday;
    }

    /**
     * Maps a 1-based month to its three-letter abbreviation; values outside 1 to 12 fall through
     * to the initial "Jan".
     */
    private String getMonth(int i) {

        String temp = "Jan";

        if (i == 1)
            temp = "Jan";
        else if (i == 2)
            temp = "Feb";
        else if (i == 3)
            temp = "Mar";
        else if (i == 4)
            temp = "Apr";
        else if (i == 5)
            temp = "May";
        else if (i == 6)
            temp = "Jun";
        else if (i == 7)
            temp = "Jul";
        else if (i == 8)
            temp = "Aug";
        else if (i == 9)
            temp = "Sep";
        else if (i == 10)
            temp = "Oct";
        else if (i == 11)
            temp = "Nov";
        else if (i == 12)
            temp = "Dec";

        return temp;
    }

    /**
     * Chooses the next pickup date and time, writes them to the screen, the fields and the
     * preferences, then fills in the operating hours and the holiday notice. Moving to a later day
     * always uses the store start time, and the number of days added comes from getNextPickupDate,
     * which skips holidays.
     */
    private void getNextPickupSlot() {

        Calendar calendar = Calendar.getInstance();

        if (isThisDayHoliday(calendar)) { //if is holiday

            Log.e("Time", "holiday start time");
            calendar.add(Calendar.DATE, getNextPickupDate());
            nextPickupTime = preferences.getString("prefs_start_time", "");

        } else { // if not holiday

            TimePicker timePicker = new TimePicker(getActivity());
            // getCurrentHour on a fresh TimePicker gives the current hour of day, 0 to 23.
            int hour = timePicker.getCurrentHour();
            // Only whole hours are compared with the store hours: with a start of "9:30 AM" and a
            // current time of 9:10 the hour is 9, so the first branch is skipped and a slot inside
            // store hours is calculated.
            if (hour < getStoreStartHour()) { //if current hour is less than store start time

                nextPickupTime = preferences.getString("prefs_start_time", "");
                Log.e("Time", "before start time");

            } else if (hour >= getStoreEndHour()) { //if current hour is more than store end time

                calendar.add(Calendar.DATE, getNextPickupDate());
                nextPickupTime = preferences.getString("prefs_start_time", "");
                Log.e("Time", "after end time");

            } else if (hour >= getStoreStartHour() & hour < getStoreEndHour()) { //within store time

                calculateNextSlotTime();
                Log.e("Compare", compareTimes(nextSlotTime, preferences.getString("prefs_end_time", "")) + "");
                // A result of 1 or 2 means the calculated slot falls at or after the closing time,
                // so it cannot be used today.
                if (compareTimes(nextSlotTime, preferences.getString("prefs_end_time", "")) == 1
                        || compareTimes(nextSlotTime, preferences.getString("prefs_end_time", "")) == 2) {
                    calendar.add(Calendar.DATE, getNextPickupDate());
                    nextPickupTime = preferences.getString("prefs_start_time", "");
                    Log.e("Time", "within time but next day start time");
                } else {
                    Log.e("NextSlotTime", nextSlotTime);
                    nextPickupTime = nextSlotTime;
                    Log.e("Time", "within time but other time");
                }
            }

        }

        // The date comes from the calendar after any day shift, so it is today unless one of the
        // branches above moved it forward.
        String workingDay = pad(calendar.get(Calendar.DAY_OF_MONTH)), workingMonth = Utilities.getMonth(calendar.get(Calendar.MONTH) + 1);
        int workingYear = calendar.get(Calendar.YEAR);
        Log.e("WorkingDay", workingDay + " " + workingMonth + " " + workingYear);
        nextPickupDate = workingDay + " " + workingMonth + " " + workingYear;

        // The screen shows day-month-year joined by hyphens, while the stored date below uses
        // spaces, which is the form sent to the server.
        tvNextPickupSlot.setText(workingDay + "-" + workingMonth + "-" + workingYear + ", " + nextPickupTime);
        nextPickupSlot = tvNextPickupSlot.getText().toString();
        preferences.edit().putString("prefs_next_slot_date", workingDay + " " + workingMonth + " " + workingYear).apply();
        preferences.edit().putString("prefs_next_slot_time", nextPickupTime).apply();


        tvOperatingHours.setText(preferences.getString("prefs_start_time", "") + " to " + preferences.getString("prefs_end_time", ""));

        String holidays = "";

        ArrayList<String> HolidaysArray = getHolidayList();
        for (int i = 0; i < HolidaysArray.size(); i++) {
            // Holidays are joined with ", " and the last one gets a trailing space, so two dates
            // read "A, B  are Holidays" before HTML parsing; with no holidays the notice is empty.
            holidays += HolidaysArray.get(i) + (i != HolidaysArray.size() - 1 ? ", " : " ");
            Log.i("holiday", holidays);
        }

        if (HolidaysArray.size() > 1)
            holidays += " are Holidays";
        else if (HolidaysArray.size() > 0)
            holidays += " is Holiday";

        tvHoliday.setText(Html.fromHtml(holidays));

    }

    /**
     * Compares two "hh:mm AM" style times on the same day and returns 0 if the first is earlier, 1
     * if it is later, 2 if they are equal and -1 when either is null. A string without a space or
     * without a colon counts as 00:00, and non-numeric hour or minute parts throw
     * NumberFormatException.
     */
    private int compareTimes(String input1, String input2) {

        if (input1 == null || input2 == null) {
            return -1;
        }
        int inputHr1 = 0, inputMin1 = 0;
        List<String> input1List = Arrays.asList(input1.split(" "));
        if (input1List.size() > 1) {
            List<String> input1ListTime = Arrays.asList(input1List.get(0).split(":"));
            if (input1ListTime.size() > 1) {
                int hour1 = Integer.parseInt(input1ListTime.get(0));
                int minute1 = Integer.parseInt(input1ListTime.get(1));
                // Any suffix other than "AM" adds twelve hours; with the % 12, "12:30 AM" becomes
                // 0:30, "12:15 PM" becomes 12:15 and "09:45 PM" becomes 21:45.
                int pmOffset1 = input1List.get(1).equals("AM") ? 0 : 12;
                inputHr1 = hour1 % 12 + pmOffset1;
                inputMin1 = minute1;
            }
        }

        int inputHr2 = 0, inputMin2 = 0;
        List<String> input2List = Arrays.asList(input2.split(" "));
        if (input2List.size() > 1) {
            List<String> input2ListTime = Arrays.asList(input2List.get(0).split(":"));
            if (input2ListTime.size() > 1) {
                int hour2 = Integer.parseInt(input2ListTime.get(0));
                int minute2 = Integer.parseInt(input2ListTime.get(1));
                int pmOffset2 = input2List.get(1).equals("AM") ? 0 : 12;
                inputHr2 = hour2 % 12 + pmOffset2;
                inputMin2 = minute2;
            }
        }

        // Both calendars keep today's date, seconds and milliseconds from the moment each is
        // created; only hour and minute are replaced.
        Calendar time1 = Calendar.getInstance();
        time1.set(Calendar.HOUR_OF_DAY, inputHr1);
        time1.set(Calendar.MINUTE, inputMin1);

        Calendar time2 = Calendar.getInstance();
        time2.set(Calendar.HOUR_OF_DAY, inputHr2);
        time2.set(Calendar.MINUTE, inputMin2);


        int res;
        if (time1.before(time2)) {
            res = 0;
        } else if (time1.after(time2)) {
            res = 1;
        } else if (time1.equals(time2)) {
            res = 2;
        } else {
            res = -1;
        }
        return res;
    }

    /**
     * Binds every view, hides the progress bar, applies the Roboto typeface from assets to the
     * labels and buttons, and opens the private "prefs" store that later calculations depend on.
     * The branch details are requested only when Utilities reports a connection.
     */
    void init(View view) {

        llProgress = (LinearLayout) view.findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);

        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tvNextPickupSlot = (TextView) view.findViewById(R.id.tv_next_pickup_slot);
        tvHoliday = (TextView) view.findViewById(R.id.tv_holiday);
        tvOperatingHours = (TextView) view.findViewById(R.id.tv_operating_hours);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);
        tv3.setTypeface(typeface);
        tv4.setTypeface(typeface);
        tvNextPickupSlot.setTypeface(typeface);
        tvHoliday.setTypeface(typeface);
        tvOperatingHours.setTypeface(typeface);

        btnNow = (Button) view.findViewById(R.id.btnNow);
        btnLater = (Button) view.findViewById(R.id.btnLater);
        btnNow.setTypeface(typeface);
        btnLater.setTypeface(typeface);

        // Store times, the interval, holidays and the computed slot all live in this one
        // preferences file.
        preferences = getActivity().getSharedPreferences("prefs", Activity.MODE_PRIVATE);

        if (Utilities.isConnectingToInternet(getActivity())) {
            getBranchDetails();
        }

    }

    /**
     * Turns the current time and prefs_time_interval, in minutes, into the next bookable slot,
     * stored in nextSlotTime as "hh:mm AM" or "hh:mm PM" so that compareTimes can read it.
     */
    void calculateNextSlotTime() {

        Calendar calendar = Calendar.getInstance();

        int interval = 0;

        // A non-numeric interval makes parseInt throw; an empty value leaves the default.
        if (!preferences.getString("prefs_time_interval", "").equals(""))
            interval = Integer.parseInt(preferences.getString("prefs_time_interval", "")); // getting time interval
        if (interval <= 0)
            interval = 1; // no interval set: round to the next minute

        // round the current minutes up to the next multiple of the interval, then add one more interval;
        // if the rounding reaches the full hour, continue from the next hour

        Log.e("interval", interval + "");
        int Nextminutes, hour, minute, isPm;

        minute = calendar.get(Calendar.MINUTE);

        // (minute + interval) % interval equals minute % interval, so the step is a full interval
        // when the minute is already a multiple. With interval 15: minute 7 gives a step of 8,
        // reaching :15, plus 15 gives :30; minute 30 gives a step of 15, reaching :45, plus 15
        // gives :00 of the next hour.
        if ((interval - ((minute + interval) % interval)) + minute >= 60) {

            calendar.add(Calendar.HOUR, +1);
            // Starting over at the next hour with the minutes that spill past 60: interval 45 at
            // minute 58 needs a step of 32, 90 minutes in total, so the minute becomes 30, and
            // adding 45 lands on :15 two hours later.
            calendar.set(Calendar.MINUTE, Math.abs(60 - (minute + (interval - ((minute + interval) % interval)))));
            calendar.add(Calendar.MINUTE, interval);

            Nextminutes = calendar.get(Calendar.MINUTE);
            hour = calendar.get(Calendar.HOUR);
            isPm = calendar.get(Calendar.AM_PM);

            // Calendar.HOUR reports noon hours as 0, so the PM case is shown as 12; a midnight
            // hour stays "00 AM".
            if (isPm == Calendar.PM && hour == 0) {
                hour = 12;
            }

        } else {

            calendar.add(Calendar.MINUTE, interval - ((minute + interval) % interval));
            calendar.add(Calendar.MINUTE, interval);

            Nextminutes = calendar.get(Calendar.MINUTE);

            hour = calendar.get(Calendar.HOUR);
            isPm = calendar.get(Calendar.AM_PM);

            if (isPm == Calendar.PM && hour == 0) {
                hour = 12;
            }
        }

        String ampm = "";

        if (isPm == Calendar.AM)
            ampm = "AM";
        else if (isPm == Calendar.PM)
            ampm = "PM";

        // The hour and minutes are each zero-padded to two digits, so 2:05 PM becomes "02:05 PM".
        if (hour < 10) {

            if (Nextminutes < 10) {

                nextSlotTime = "0" + String.valueOf(hour) + ":" + "0" + String.valueOf(Nextminutes) + " " + ampm;
            } else {

                nextSlotTime = "0" + String.valueOf(hour) + ":" + String.valueOf(Nextminutes) + " " + ampm;
            }

        } else {

            if (Nextminutes < 10) {

                nextSlotTime = String.valueOf(hour) + ":" + "0" + String.valueOf(Nextminutes) + " " + ampm;

            } else {

                nextSlotTime = String.valueOf(hour) + ":" + String.valueOf(Nextminutes) + " " + ampm;
            }
        }
    }

    /**
     * Stores in toTime the time two hours from now, formatted like nextSlotTime but with
     * lower-case "am" or "pm" and without turning hour 0 into 12; at 11:30 in the morning it gives
     * "01:30 pm".
     */
    void toTime() {

        Calendar calendar = (Calendar) Calendar.getInstance().clone();
        int hour, minute, isPm;
        calendar.add(Calendar.HOUR, 2);

        hour = calendar.get(Calendar.HOUR);
        minute = calendar.get(Calendar.MINUTE);
        isPm = calendar.get(Calendar.AM_PM);

        String ampm = "";

        if (isPm == Calendar.AM)
            ampm = "am";
        else if (isPm == Calendar.PM)
            ampm = "pm";

        if (hour < 10) {

            if (minute < 10) {

                toTime = "0" + String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + " " + ampm;
            } else {

                toTime = "0" + String.valueOf(hour) + ":" + String.valueOf(minute) + " " + ampm;
            }

        } else {

            if (minute < 10) {

                toTime = String.valueOf(hour) + ":" + "0" + String.valueOf(minute) + " " + ampm;

            } else {

                toTime = String.valueOf(hour) + ":" + String.valueOf(minute) + " " + ampm;
            }
        }
    }

    /**
     * Shows the progress bar, builds a Retrofit RestAdapter with the custom connection client, the
     * AuthInterceptor, logging set to NONE and the Testing endpoint, and creates a
     * SchedulePickupInterface proxy from it.
     */
    private void schedulePickupTask() {
        llProgress.setVisibility(View.VISIBLE);

        RestAdapter retrofit = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("SchedulePickup:"))
                .setEndpoint("https://pickup-service.example:9002/api/Testing/")
                .build();

        SchedulePickupInterface api = retrofit.create(SchedulePickupInterface.class);
    }
    /**
     * Parses prefs_start_time with the "h:mm a" pattern in the US locale and returns its hour of
     * day, 0 to 23: "9:30 AM" gives 9 and "5:00 PM" gives 17. The minutes are dropped.
     */
    public int getStoreStartHour() {

        int hour = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.US);
            Log.e("starttime", preferences.getString("prefs_start_time", ""));
            Date d = df.parse(preferences.getString("prefs_start_time", ""));
            hour = d.getHours();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Same parsing for prefs_end_time; on failure it returns 0, which makes the "after end time"
     * branch in getNextPickupSlot apply at every hour.
     */
    public int getStoreEndHour() {

        int hour = 0;
        try {
            SimpleDateFormat df = new SimpleDateFormat("h:mm a", Locale.US);
            Date d = df.parse(preferences.getString("prefs_end_time", ""));
            hour = d.getHours();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Returns how many days after today the first non-holiday day falls, starting at 1 for
     * tomorrow and adding one for each consecutive holiday found. If tomorrow and the day after
     * are both in the holiday list, the result is 3.
     */
    private int getNextPickupDate() {
        Log.e("GetNextPickupdate", "started");
        Calendar calendar = Calendar.getInstance();
        ArrayList<String> holidayList;
        int dayscount = 1;
        boolean check = true;
        calendar.add(Calendar.DATE, 1);
        while (check) {
            // The list is rebuilt on each pass, always for the seven days starting today, so no
            // date past that window can match and the loop ends there.
            holidayList = getHolidayList();
            // With no holidays in the window the loop stops after this pass and the answer is 1.
            if (!Utilities.hasData(holidayList))
                check = false;
            for (int i = 0; i < holidayList.size(); i++) {

                String date = String.format("%02d", calendar.get(Calendar.DATE)) + " "
                        + getMonth(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.YEAR);
                // A non-matching entry only marks the loop to stop; a later entry that matches
                // still advances the candidate day and sets check back to true.
                if (!date.equals(holidayList.get(i))) {
                    Log.e("Compare", date + ", " + holidayList.get(i) + ", false");
                    check = false;
                } else {
                    calendar.add(Calendar.DATE, 1);
                    check = true;
                    dayscount++;
                    Log.e("dayscounts", dayscount + "");
                    break;
                }
            }
        }
        Log.e("GetNextPickupdate", "ended");
        return dayscount;
    }

    /**
     * Inverse of getMonth but zero-based, as Calendar.MONTH expects: "Mar" gives 2, and an unknown
     * name gives 0.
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

        return monthNumber - 1;
    }

    /**
     * Shows the progress bar and builds a RestAdapter configured like the one in
     * schedulePickupTask, with the log tag "Registration:", then creates a GetStoreInfoInterface
     * proxy.
     */
    private void getBranchDetails() {

        llProgress.setVisibility(View.VISIBLE);

        RestAdapter retrofit = new RestAdapter.Builder()
                .setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(getContext()))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Registration:"))
                .setEndpoint("https://pickup-service.example:9002/api/Testing/")
                .build();

        GetStoreInfoInterface api = retrofit.create(GetStoreInfoInterface.class);

    }

    /**
     * Sends the chosen slot to the SchedulePickup service in the background and, back on the UI
     * thread, either moves to the thank-you screen or shows an error toast.
     */
    private class SchedulePickupTask extends AsyncTask<Void, Void, Void> {
        private WebServiceHandler wshObj = new WebServiceHandler();
        /**
         * Starts empty, so a request that throws before the status is read leads to the error
         * toast.
         */
        private String status = "";
        HashMap<String, String> result = new HashMap<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("DataBaseName", Constants.CLIENT_ID + ""));
                nameValuePairs.add(new BasicNameValuePair("BranchID", "1"));
                nameValuePairs.add(new BasicNameValuePair("CustomerCode", preferences.getString("prefs_customer_code", "")+""));
                // Concatenating "" turns a null date or time into the text "null", which is what
                // is sent if no slot was calculated.
                nameValuePairs.add(new BasicNameValuePair("PickupDate", nextPickupDate+""));
                nameValuePairs.add(new BasicNameValuePair("PickupTime", nextPickupTime+""));
                nameValuePairs.add(new BasicNameValuePair("Flag", "1"));

                // The response values are read from a map keyed by name; "Status" decides the
                // outcome and "PickupNumber" is only logged.
                result = wshObj.getWebServiceDataFromHeader("https://pickup-service.example:9002/api/Testing/" + "SchedulePickup/", nameValuePairs, "status");
                status = result.get("Status");
                Log.i("pickupnumber", result.get("PickupNumber"));

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            llProgress.setVisibility(View.GONE);

            // Only the exact status "Done" counts as success.
            if (status.equals("Done")) {


                ThankYouFragment thankYouFragment = new ThankYouFragment();
                Bundle bundle = new Bundle();
                bundle.putString("pickupSlot", nextPickupSlot);
                thankYouFragment.setArguments(bundle);

                FragmentTransaction trx = getActivity().getSupportFragmentManager().beginTransaction();
                trx.replace(R.id.fragment_container, thankYouFragment);
                // Unlike the Later flow, this replacement is not added to the back stack.
                trx.commit();

            } else {
                CommonUtilities.toast(getActivity(), getString(R.string.error_message_schedule_pickup));
            }

        }
    }

    /**
     * Downloads the selected branch's store settings, saves the pickup window and interval to
     * preferences and to Constants.storeInformationModel, then recalculates the slot.
     */
    private class GetStoreInformation extends AsyncTask<String, String, String> {

        InputStream is = null;
        /**
         * The response is kept in this field because doInBackground returns null, so onPostExecute
         * reads the field rather than its argument.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            llProgress.setVisibility(View.VISIBLE);
            Log.e("InPorgress", "started");
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                WebServiceHandler wsh = new WebServiceHandler();
                // The request path is the Store endpoint, followed by the client id and the branch
                // id saved under prefs_selected_branch.
                result = wsh.getWebServiceDataByGET("https://pickup-service.example:9002/api/Testing/" + "Store/" + Constants.CLIENT_ID + "/" + preferences.getString("prefs_selected_branch", ""));
            } catch (Exception e) {
            }


            Log.e("InPorgress", "background");
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            llProgress.setVisibility(View.GONE);
            Log.e("JSOn", result);
            try {

                // If the download failed, result is still empty, parsing throws JSONException, and
                // nothing new is stored.
                JSONObject jObj = new JSONObject(result);
                String startTime = jObj.getString("PickUpStartTime");
                String endTime = jObj.getString("PickUpEndTime");
                String timeDiff = jObj.getString("PickUpTimeDiff");
                String timeInterval = jObj.getString("TimeInterval");
                String shareMessage = jObj.getString("ShareMessage");
                String appURL = jObj.getString("AppURL");

                preferences.edit().putString("prefs_start_time", startTime).apply();
                preferences.edit().putString("prefs_end_time", endTime).apply();
                preferences.edit().putString("prefs_time_diff", timeDiff).apply();
                preferences.edit().putString("prefs_time_interval", timeInterval).apply();
                preferences.edit().putString("prefs_share_message", shareMessage).apply();
                preferences.edit().putString("prefs_app_url", appURL).apply();

                Log.i("starttiem", startTime);
                Constants.storeInformationModel.setStartTime(startTime);
                Constants.storeInformationModel.setEndTime(endTime);
                // PickUpTimeDiff is stored as the model's time interval and TimeInterval as its
                // days interval, while calculateNextSlotTime reads TimeInterval through
                // prefs_time_interval.
                Constants.storeInformationModel.setTimeInterval(timeDiff);
                Constants.storeInformationModel.setDaysInterval(timeInterval);


            } catch (JSONException e) {
                Log.e("Error", e.toString());

            }
            // Runs even after a parse error, so the slot is then built from any store times saved
            // earlier.
            getNextPickupSlot();
        }
    }
}
