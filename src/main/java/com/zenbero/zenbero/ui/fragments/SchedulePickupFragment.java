/*
 * Lets the user pick a pickup date and then a time, and passes the chosen slot on to
 * RequestPickupLater. onCreateView reads the reschedule flag and pickup number from the arguments.
 * It then opens a date picker limited to the days getSelectableDays returns. Choosing a date calls
 * onDateSet, which opens a time picker whose start time comes from setMinimumTime, and choosing a
 * time calls onTimeSet, which checks it against the store hours from getStoreTime before replacing
 * this fragment. The "prefs" SharedPreferences is the shared state these steps read: store info,
 * opening hours and the next slot.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.Utils.MyUrlConnectionClient;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetStoreInfoInterface;
import com.zenbero.zenbero.models.HolidayModel;
import com.zenbero.zenbero.models.StoreInfoModel;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.RestAdapter;
import retrofit.android.AndroidLog;

/**
 * Implements both picker listeners so that the date and time dialogs report back to this fragment.
 */
public class SchedulePickupFragment extends Fragment implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener {
	private Button btnDatePicker;
	private Button btnTimePicker;
	private Button btnSchedulePicker;
	private TimePickerDialog tpd;
	private SharedPreferences preferences;

	/**
	 * "False" and "" are kept only when the fragment has no arguments; onTimeSet forwards both
	 * values unchanged in its bundle.
	 */
	private String reschedule = "False";
	private String pickupNumber="";
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_schedule_pickup, container, false);
        Bundle bundle = getArguments();
        // Arguments are optional, so without them the defaults above stay in place.
        if(bundle != null){
            reschedule  = bundle.getString("reschedule");
			pickupNumber = bundle.getString("pickupNumber");
            Log.i("reschedule" , reschedule);
			Log.i("pickupNumber" , pickupNumber);
        }

		btnDatePicker = (Button)view.findViewById(R.id.btn_select_date);
		btnTimePicker = (Button)view.findViewById(R.id.btn_select_time);
		btnSchedulePicker = (Button)view.findViewById(R.id.btnSchedulePickup);
		// preferences has to be assigned here, before getSelectableDays below reads store info
		// from it.
		preferences = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);

		final Calendar calendar = Calendar.getInstance();
		// The dialog opens on today's date and reports the chosen date to onDateSet through this
		// fragment.
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		Calendar minimum = Calendar.getInstance();
		minimum.add(Calendar.DAY_OF_MONTH,7);


		// setSelectableDays takes an array, so the list is copied into one; each call to
		// getSelectableDays rebuilds the list from the current date and preferences.
		int selectableCalendarArraySize = this.getSelectableDays().size();
		Calendar[] selectableCalendarArray = new Calendar[selectableCalendarArraySize];
		Log.e("Selectable", ""+selectableCalendarArraySize);
		for(int i=0;i<this.getSelectableDays().size();i++){
			selectableCalendarArray[i] = this.getSelectableDays().get(i);
		}

		// Only these days can be chosen in the picker.
		datePickerDialog.setSelectableDays(selectableCalendarArray);
		// The library dialog is shown through the activity's platform FragmentManager, not the
		// support one used for the fragment swaps.
		datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
		// Cancelling the date picker returns to RequestPickupFragment without adding a back stack
		// entry.
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				Fragment fragment = new RequestPickupFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, fragment);
				fragmentTransaction.commit();
				// When cancel is pressed
			}
		});
		btnDatePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnTimePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		btnSchedulePicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		return view;
	}

	private void compileSelectableDays() {

	}

	// Today and the next six days, without the store's holidays
	private ArrayList<Calendar> getSelectableDays() {
		// Each candidate day is kept as text and compared with the holiday text, then turned back
		// into a Calendar.
		ArrayList<Calendar> selectableDays = new ArrayList<Calendar>();
		ArrayList<String>  weekDates = new ArrayList<String>();
		ArrayList<String> datesAvailable = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		// Today's text is the day number without a leading zero, the three-letter month and the
		// four-digit year, joined by single spaces; holidays must use exactly this form to match.
		weekDates.add(calendar.get(Calendar.DAY_OF_MONTH)+" "+this.getMonth((calendar.get(Calendar.MONTH))+1)+" "+calendar.get(Calendar.YEAR));
		// Six more days are added, so seven strings in all; Calendar.add carries over into the
		// next month or year.
		for(int i=0;i<6;i++){
			calendar.add(Calendar.DAY_OF_MONTH,1);
			weekDates.add(calendar.get(Calendar.DAY_OF_MONTH)+" "+this.getMonth((calendar.get(Calendar.MONTH))+1)+" "+calendar.get(Calendar.YEAR));
		}
		// Store info is read as JSON from "prefs_store_info" on every call.
		StoreInfoModel storeInfoModel = new Gson().fromJson(preferences.getString("prefs_store_info", ""), StoreInfoModel.class);
		for(int i=0;i<weekDates.size();i++) {
			boolean contains = false;
			// A day is dropped when its text equals any holiday string exactly; this is a plain
			// string comparison, not a date comparison.
			for (int j = 0; j < storeInfoModel.getHolidayDate().size(); j++) {
				contains = contains || weekDates.get(i).equals(storeInfoModel.getHolidayDate().get(j).getHoliday());
			}
			if(contains == false){
				datesAvailable.add(weekDates.get(i));
			}
		}
		// Splitting on spaces gives day, month name and year; entries with fewer than three parts
		// are skipped.
		for(int i =0 ; i<datesAvailable.size();i++){
			List<String> items = Arrays.asList(datesAvailable.get(i).split(" "));
			if(items.size() > 2){
				Calendar c = Calendar.getInstance();
				// getMonthNumber returns a zero-based month, as Calendar.set expects, so "15 Mar"
				// plus a year sets month 2, day 15. The time of day stays the current time because
				// c starts from now.
				c.set(Integer.parseInt(items.get(2)), getMonthNumber(items.get(1)), Integer.parseInt(items.get(0)));
				selectableDays.add(c);
			}
		}
		return selectableDays;
	}

	/**
	 * Maps 1 to 12 to a three-letter month name; any other number gives "Jan".
	 */
	private String getMonth(int month) {
		String monthName = "Jan";
		if(month==1){
			monthName = "Jan";
		}else if(month==2){
			monthName = "Feb";
		}else if(month==3){
			monthName = "Mar";
		}else if(month==4){
			monthName = "Apr";
		}else if(month==5){
			monthName = "May";
		}else if(month==6){
			monthName = "Jun";
		}else if(month==7){
			monthName = "Jul";
		}else if(month==8){
			monthName = "Aug";
		}else if(month==9){
			monthName = "Sep";
		}else if(month==10){
			monthName = "Oct";
		}else if(month==11){
			monthName = "Nov";
		}else if(month==12){
			monthName = "Dec";
		}
		return monthName;
	}
	/**
	 * Reverses getMonth; an unknown name is treated as "Jan", so it gives 0.
	 */
	private int getMonthNumber(String month) {
		int monthNumber = 1;
		if(month.equals("Jan")){
			monthNumber = 1;
		}else if(month.equals("Feb")){
			monthNumber = 2;
		}else if(month.equals("Mar")){
			monthNumber = 3;
		}else if(month.equals("Apr")){
			monthNumber = 4;
		}else if(month.equals("May")){
			monthNumber = 5;
		}else if(month.equals("Jun")){
			monthNumber = 6;
		}else if(month.equals("Jul")){
			monthNumber = 7;
		}else if(month.equals("Aug")){
			monthNumber = 8;
		}else if(month.equals("Sep")){
			monthNumber = 9;
		}else if(month.equals("Oct")){
			monthNumber = 10;
		}else if(month.equals("Nov")){
			monthNumber = 11;
		}else if(month.equals("Dec")){
			monthNumber = 12;
		}
		// Shifts 1..12 to 0..11 to match Calendar.MONTH.
		monthNumber = monthNumber-1;
		return monthNumber;
	}
	private void setMinimumDate(DatePickerDialog datepickerdialog) {
		datepickerdialog.setMinDate(Calendar.getInstance());
	}

	/**
	 * Only sets the time the dialog first shows; when no next slot is stored, this is the device's
	 * current hour and minute.
	 */
	private void setMinimumTime(TimePickerDialog timePickerDialog) {
		Calendar currentTime = Calendar.getInstance();
		int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
		int currentMinute = currentTime.get(Calendar.MINUTE);
		// When a next slot time is stored, the start time comes from it, read as
		// "hour:minute AM/PM". For example, "3:30 PM" gives 15 and 30, "12:30 PM" 12 and 30. A
		// value without a colon, or without a space after the minutes, leaves the current hour
		// and minute in place.
		if(!(preferences.getString("prefs_next_slot_time", "").equals(""))){
			List<String> items = Arrays.asList(preferences.getString("prefs_next_slot_time", "").split(":"));
			if(items.size() > 1) {
				currentHour = Integer.parseInt(items.get(0)) % 12;
				List<String> secondItem =  Arrays.asList(items.get(1).split(" "));
				if(secondItem.size()>1) {
					currentMinute = Integer.parseInt(secondItem.get(0));
					// Any marker other than exactly "AM" is treated as PM.
					if(!secondItem.get(1).equals("AM")){
						currentHour =  currentHour +12;
					}
				}
			}
		}
		timePickerDialog.setStartTime(currentHour,currentMinute);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Called on every resume before the header bus posts the "Pickup Later" title.
		EventBusComm.getInstance(this.getActivity());
		EventBusComm.getUpdateHeaderBus().post("Pickup Later");
	}

	@Override
	public void onDateSet(DatePickerDialog datepickerdialog, int year, int month, int day) {
		// The picker's month is zero-based, hence +1; this button text is later forwarded as
		// pickupDate and as part of pickupSlot.
		btnDatePicker.setText(day+" "+ Utilities.getMonth(month+1)+" "+year);
		final Calendar calendar = Calendar.getInstance();
		int  mHour = calendar.get(Calendar.HOUR_OF_DAY);
		int  mMinute = calendar.get(Calendar.MINUTE);
		// The last argument false opens the picker in 12-hour mode.
		tpd = TimePickerDialog.newInstance(this
						,mHour, mMinute, false);
		tpd.setThemeDark(false);
		tpd.vibrate(true);
		Log.i("CurrentSlot",preferences.getString("prefs_next_slot_time",""));
		tpd.dismissOnPause(true);
		// Replaces the initial time given to newInstance, so the dialog opens at the stored next
		// slot when there is one.
		this.setMinimumTime(tpd);
		tpd.setTitle("Pickup Time");
		tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");
		// Cancelling the time picker also returns to RequestPickupFragment, this time with a back
		// stack entry.
		tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialogInterface) {
				Fragment fragment = new RequestPickupFragment();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
			}
		});
	}

	@Override
	public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute) {
		String amPm;
		if (hour >= 12)
			amPm = " PM";
		else
			amPm = " AM";
		// Hours 13 to 23 become 1 to 11, while 12 and 0 stay as they are; the minute has no
		// leading zero, so hour 14 and minute 5 show "2:5 PM".
		int displayHour = hour > 12 ? hour - 12 : hour;
		btnTimePicker.setText(displayHour+ ":" + minute+amPm);
		Log.e("Valid",""+isValidTime(hour,minute));
		// A valid time with a connection replaces this fragment with RequestPickupLater; an
		// invalid time shows the allowed range and reopens the picker.
		if(isValidTime(hour,minute)) {
			if (Utilities.isConnectingToInternet(getActivity())) {
				Fragment fragment = new RequestPickupLater();
				Bundle bundle = new Bundle();
				Log.i("reschedule", ""+reschedule);
				bundle.putString("reschedule",reschedule);
				bundle.putString("pickupNumber", pickupNumber);
				// pickupSlot joins the date and time button texts with ", ".
				bundle.putString("pickupSlot",(btnDatePicker.getText().toString() +", "+ btnTimePicker.getText().toString()));
				bundle.putString("pickupDate",""+btnDatePicker.getText().toString());
				bundle.putString("pickupTime",""+btnTimePicker.getText().toString());
				fragment.setArguments(bundle);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.fragment_container, fragment);
				fragmentTransaction.commit();

			} else {
				// When offline, only a toast is shown and the time picker is not reopened.
				Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();

			}
		}else{

			// An hour below 12 is shown with AM, otherwise it is reduced by 12 and shown with PM,
			// and the minute follows after a colon without padding. So 9:30 and 20:00 read "9
			// AM:30 to 8 PM:0".
			Toast.makeText(getActivity(),new StringBuilder().append("Invalid time, Please select between").append( ((getStoreTime(0).get("hour") < 12)?(getStoreTime(0).get("hour")+ " AM"):( getStoreTime(0).get("hour")-12) +" PM") +":"+ getStoreTime(0).get("minute")+" to "+ ((getStoreTime(1).get("hour") < 12)? ( getStoreTime(1).get("hour")+" AM" ):getStoreTime(1).get("hour")-12 + " PM") +":"+String.valueOf(getStoreTime(1).get("minute"))).toString(), Toast.LENGTH_SHORT).show();
			final Calendar calendar = Calendar.getInstance();
			int  mHour = calendar.get(Calendar.HOUR_OF_DAY);
			int  mMinute = calendar.get(Calendar.MINUTE);
			// Same picker setup as in onDateSet, so the user can choose again straight away.
			tpd = TimePickerDialog.newInstance(this
					,mHour, mMinute, false);
			tpd.setThemeDark(false);
			tpd.vibrate(true);
			Log.i("CurrentSlot",preferences.getString("prefs_next_slot_time",""));
			tpd.dismissOnPause(true);
			this.setMinimumTime(tpd);
			tpd.setTitle("Pickup Time");
			tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");
			tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialogInterface) {
					Fragment fragment = new RequestPickupFragment();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction  = fragmentManager.beginTransaction();
					fragmentTransaction.replace(R.id.fragment_container, fragment);
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();
				}
			});
		}
	}


	/**
	 * A time is accepted from the store's start time on, while its hour is strictly below the
	 * store's end hour. For example, "9:30 AM" to "8:00 PM" accepts 9:30 up to 19:59.
	 */
	private boolean isValidTime(int hour, int minute) {
		int startHours = getStoreTime(0).get("hour");
		int startMinutes = getStoreTime(0).get("minute");
		int endHours = getStoreTime(1).get("hour");
		int endMinutes = getStoreTime(1).get("minute");
		return (hour * 60 + minute >= startHours * 60 + startMinutes && hour < endHours) ? true : false ;
	}
	/**
	 * Key 0 reads the start time and any other key reads the end time. Both are parsed as "h:mm a"
	 * into a 24-hour hour and a minute, so "8:30 PM" gives 20 and 30. Unparseable text gives 0 and
	 * 0. The AM/PM marker is read in English.
	 */
	public HashMap<String, Integer> getStoreTime(int key){
		// Both keys are filled with 0 first, so callers can read "hour" and "minute" even after a
		// failed parse.
		HashMap<String, Integer> hourAndMinute = new HashMap<String, Integer>();
		hourAndMinute.put("hour", 0);
		hourAndMinute.put("minute", 0);
		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("h:mm a", Locale.US);
			String time;
			if(key==0)
				time = preferences.getString("prefs_start_time","");
			else
				time = preferences.getString("prefs_end_time","");
			Log.e("starttime",time);
			Date dt = sdf.parse(time);
			// The parse and getHours both use the default time zone, so the hour read back is the
			// one in the text.
			int hour = dt.getHours();
			int minute = dt.getMinutes();
			hourAndMinute.put("hour",hour);
			hourAndMinute.put("minute",minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hourAndMinute;
	}

	private void getBranchDetails() {
		GetStoreInfoInterface getStoreInfoInterface;
		// Every request from this adapter goes through MyUrlConnectionClient, with AuthInterceptor
		// applied and logging set to NONE.
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setClient(new MyUrlConnectionClient()).setRequestInterceptor(new AuthInterceptor(getContext()))
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setLog(new AndroidLog("Registration:"))
				.setEndpoint("https://laundry-api.example:9002/api/Testing/")
				.build();
		getStoreInfoInterface  =  restAdapter.create(GetStoreInfoInterface.class);

	}
	}
