/*
 * Backs a list of scheduled pickups by inflating a new row for each PickupsModel that shows its
 * date and time, and by wiring two buttons on that row. Reschedule swaps the content of
 * R.id.fragment_container for a RequestPickupDaysFragment. The fragment's argument Bundle carries
 * the pickup number, branch ID and special instructions, plus string flags marking a reschedule.
 * Cancel opens a CancelDialog for that pickup and hands it the listener given to the constructor.
 * The list reference is stored as passed in, so the row count reads that same list.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zenbero.zenbero.events.PickupRescheduleEvent;
import com.zenbero.zenbero.models.PickupsModel;
import com.zenbero.zenbero.ui.compoments.CancelDialog;
import com.zenbero.zenbero.ui.fragments.RequestPickupDaysFragment;

import java.util.ArrayList;

public class MyPickupsAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<PickupsModel> pickupsModels;
    /**
     * Never called by the adapter itself; it is only handed to each CancelDialog opened from a
     * row.
     */
    private final AbstractListener mListener;

    public MyPickupsAdapter(Context mContext, ArrayList<PickupsModel> pickupsModels, final AbstractListener listener) {
        this.mContext = mContext;
        this.pickupsModels = pickupsModels;
        this.mListener = listener;
    }


    @Override
    public int getCount() {
        return pickupsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is discarded and a new row is inflated on every call, so every view lookup,
        // text, font and listener below is set up again each time a row is shown.
        convertView = inflater.inflate(R.layout.b_adapter_pickup, parent, false);
        TextView pickupDate = (TextView) convertView.findViewById(R.id.tv_pickup_date);

        TextView pickupTime = (TextView) convertView.findViewById(R.id.tv_pickup_time);
        pickupTime.setText(pickupsModels.get(position).getPickUpTime());
        pickupDate.setText(pickupsModels.get(position).getPickUpDate());

        // The font is loaded from the app's assets on every getView call and applied only to the
        // date and time fields.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        pickupTime.setTypeface(custom_font);
        pickupDate.setTypeface(custom_font);

        Button btnCancel = (Button) convertView.findViewById(R.id.btn_pickup_cancel);
        Button btnReschedule = (Button) convertView.findViewById(R.id.btn_pickup_reschedule);
        // The handler reads the list at the position captured when this row was built, not at
        // click time.
        btnReschedule.setOnClickListener(new OnSingleClickListener()       {
            @Override
            public void onSingleClick(View v) {
                // The event object is only used to carry the pickup number into the Bundle; this
                // method never posts it.
                PickupRescheduleEvent pickupRescheduleEvent = new PickupRescheduleEvent();
                pickupRescheduleEvent.setPickupNumber(pickupsModels.get(position).getPickUpNumber());
                Fragment fragment = new RequestPickupDaysFragment();
                Bundle bundle = new Bundle();
                // These flags are stored as the strings "True" under fixed keys, so the receiving
                // fragment must read them as strings with exactly these key names.
                bundle.putString("reschedule","True");
                bundle.putString("fromPickup","True");
                bundle.putString("pickupNumber",pickupRescheduleEvent.getPickupNumber());
                // The branch ID goes in under the key "1", as it stands.
                bundle.putString("1",pickupsModels.get(position).getBranchID());
                bundle.putString("pickup_special_instructions",pickupsModels.get(position).getSpecialInstruction());
                fragment.setArguments(bundle);
                // Requires the adapter to have been built with an AppCompatActivity as its
                // context, or this cast throws ClassCastException.
                FragmentTransaction transaction =
                        ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                // replace() is committed without addToBackStack, so Back does not return to this
                // list.
                transaction.replace(R.id.fragment_container, fragment);
                transaction.commit();
            }
        });


        btnCancel.setOnClickListener(new OnSingleClickListener()       {
            @Override
            public void onSingleClick(View v) {
                // Number, date and time are taken from the same model so that the dialog describes
                // the row that was tapped.
                PickupsModel pickupsModel =  pickupsModels.get(position);
                cancelPickup(pickupsModel.getPickUpNumber()
                        ,pickupsModel.getPickUpDate(),
                        pickupsModel.getPickUpTime());

            }
        });
        //Hide the history button
        LinearLayout hideViewForMyPickup = (LinearLayout)convertView.findViewById(R.id.btnHistory);
        // GONE rather than INVISIBLE, so the hidden button takes up no space in the row.
        hideViewForMyPickup.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Builds the confirmation dialog for one pickup, attaches the constructor's listener before
     * show() so that the listener is in place once the dialog is visible, and returns without
     * waiting for a choice.
     */
    private void cancelPickup(String pickupNum,  String date, String time) {

        CancelDialog customDialog = new CancelDialog(mContext, pickupNum, date,time,true,null);

        customDialog.setListener(mListener);
        customDialog.show();

    }

}
