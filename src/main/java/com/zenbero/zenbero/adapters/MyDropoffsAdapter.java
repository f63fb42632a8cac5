/*
 * Lists scheduled drop-offs, each row showing date and time with Cancel, Reschedule and a history
 * toggle. Reschedule writes the pickup date and a reschedule value to the "prefs"
 * SharedPreferences, then replaces fragment_container with RequestDropOffDaysFragment, passing the
 * drop-off number and branch id as arguments. Cancel opens a CancelDialog wired to the listener
 * given to the adapter. History entries are inflated into each row in reverse of the model's order
 * and shown or hidden by the toggle; the context must be an AppCompatActivity for the casts in the
 * reschedule handler.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.zenbero.AbstractListener;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.events.DropOffRescheduleEvent;
import com.zenbero.zenbero.models.DropoffModel;
import com.zenbero.zenbero.models.History;
import com.zenbero.zenbero.ui.compoments.CancelDialog;
import com.zenbero.zenbero.ui.fragments.RequestDropOffDaysFragment;

import java.util.ArrayList;
import java.util.Collections;

public class MyDropoffsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DropoffModel> dropoffModels;
    private final AbstractListener mListener;

    //Constructor to initialize values
    public MyDropoffsAdapter(Context context, ArrayList<DropoffModel> dropoffList, AbstractListener mListener) {
        this.mContext = context;
        this.dropoffModels = dropoffList;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return dropoffModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, so the history views appended below go into a
        // freshly inflated container instead of piling onto a reused row.
        final View adapterView = mInflater.inflate(R.layout.b_adapter_pickup, parent, false);

        final TextView tvDate = (TextView) adapterView.findViewById(R.id.tv_pickup_date);
        final TextView tvTime = (TextView) adapterView.findViewById(R.id.tv_pickup_time);
        tvTime.setText(dropoffModels.get(position).getDropOffTime());
        tvDate.setText(dropoffModels.get(position).getDropDate());

        final Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        tvTime.setTypeface(custom_font);
        tvDate.setTypeface(custom_font);

        Button btnCancel = (Button) adapterView.findViewById(R.id.btn_pickup_cancel);
        Button btnReschedule = (Button) adapterView.findViewById(R.id.btn_pickup_reschedule);

        // This layout acts as the tap target that shows or hides the history list.
        final LinearLayout treeLayout = (LinearLayout)adapterView.findViewById(R.id.btnHistory);

        btnReschedule.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The event object holds the drop-off number and pickup date, which are read back
                // from it below within this handler.
                DropOffRescheduleEvent dropOffRescheduleEvent = new DropOffRescheduleEvent();
                dropOffRescheduleEvent.setDropOffNumber(dropoffModels.get(position).getDropOffNumber());
                dropOffRescheduleEvent.setPickupDate(dropoffModels.get(position).getPickUpDate());

                Fragment mFragment = new RequestDropOffDaysFragment();

                Bundle bundle = new Bundle();
                // All arguments are strings: the flags are the text "True", and the number is
                // turned into text by concatenation, so a null number becomes "null".
                bundle.putString("reschedule", "True");
                bundle.putString("fromPickup", "True");
                bundle.putString("dropOffNumber", "" + dropOffRescheduleEvent.getDropOffNumber());
                // The branch id is stored under the key "1", so the receiving fragment has to read
                // that same key.
                bundle.putString("1", dropoffModels.get(position).getBranchID());

                SharedPreferences sharedPreferences = ((AppCompatActivity) mContext).getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // Each value is written with its own commit, which is synchronous, so both are
                // stored before the new fragment is created and can read them.
                sharedPreferences.edit().putString("pickup_date", dropOffRescheduleEvent.getPickupDate()).commit();
                sharedPreferences.edit().putInt("reschedule", 2).commit();

                mFragment.setArguments(bundle);


                FragmentManager fragMgr = ((AppCompatActivity) mContext).getSupportFragmentManager();

                FragmentTransaction fragTx = fragMgr.beginTransaction();
                fragTx.replace(R.id.fragment_container, mFragment);
                // This replace is committed without addToBackStack.
                fragTx.commit();
            }
        });

        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Values are read from the list when the button is tapped, so the entry at this
                // position at that moment is the one cancelled.
                DropoffModel mDropoffModel = dropoffModels.get(position);
                cancelDropoff(mDropoffModel.getDropOffNumber(),mDropoffModel.getDropDate(),mDropoffModel.getDropOffTime());
            }
        });

        //History Data Display
        final LinearLayout historyList = (LinearLayout) adapterView.findViewById(R.id.historyLv);
        DropoffModel rowItem = dropoffModels.get(position);

        // Runs before the toggle check; it returns early and adds nothing when the history is
        // null.
        populateHistoryList(historyList,rowItem);

        // The toggle is hidden when there is no history or only one entry, for example a lone
        // "Created" event; a single entry is still added to historyList.
        if(rowItem.getHistory() == null || rowItem.getHistory().size() <= 1)
        {
            treeLayout.setVisibility(View.GONE);
        }

        treeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each tap flips historyList between GONE and VISIBLE; any state other than GONE,
                // including INVISIBLE, counts as shown and becomes GONE.
                if (historyList.getVisibility() == View.GONE)
                    historyList.setVisibility(View.VISIBLE);
                else {
                    historyList.setVisibility(View.GONE);
                }

            }
        });

        return adapterView;
    }

    private void populateHistoryList(LinearLayout lLayout, DropoffModel dropoffModel) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dropoffModel.getHistory() == null) {
            return;
        }
        // reverse a copy so the model's order stays the same across redraws
        ArrayList<History> historyItems = new ArrayList<>(dropoffModel.getHistory());
        Collections.reverse(historyItems);
        // Each entry inflates its own history_item view with no parent and is appended in loop
        // order, so a model list [Created, Rescheduled] shows Rescheduled above Created.
        for (History mHistory : historyItems) {

            View myView = View.inflate(mContext, R.layout.history_item, null);

            TextView tvEventType = (TextView) myView.findViewById(R.id.eventType);
            tvEventType.setText(mHistory.getEventType());

            // The event type must be non-null here; for "Created" events the rescheduleDetails
            // block is hidden, though its from and to texts are still set below.
            if(mHistory.getEventType().equals("Created"))
            {
                LinearLayout lv = (LinearLayout)myView.findViewById(R.id.rescheduleDetails);
                lv.setVisibility(View.GONE);
            }

            TextView tvFromDate = (TextView) myView.findViewById(R.id.fromDate);
            tvFromDate.setText(mHistory.getFromDate());

            TextView tvFromTime = (TextView) myView.findViewById(R.id.fromTime);
            tvFromTime.setText(mHistory.getFromTime());

            TextView tvToDate = (TextView) myView.findViewById(R.id.toDate);
            tvToDate.setText(mHistory.getToDate());

            TextView tvToTime = (TextView) myView.findViewById(R.id.toTime);
            tvToTime.setText(mHistory.getToTime());

            TextView tvEventTime = (TextView) myView.findViewById(R.id.eventTime);
            tvEventTime.setText(mHistory.getEventTime());

            TextView tvEventDate = (TextView) myView.findViewById(R.id.eventDate);
            tvEventDate.setText(mHistory.getEventDate());

            // Appended to the row's history container, which getView created fresh for this row.
            lLayout.addView(myView);
        }
    }
    /**
     * The same listener given to the adapter is set on every dialog.
     */
    private void cancelDropoff(final String dropOffNumber, final String dropDate,
                               final String dropOffTime) {

        CancelDialog dialog = new CancelDialog(mContext,dropOffNumber,dropDate,dropOffTime,false, null);
        dialog.setListener(mListener);
        dialog.show();
    }
}
