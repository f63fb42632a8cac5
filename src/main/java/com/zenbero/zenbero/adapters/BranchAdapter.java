/*
 * Shows a caller-supplied list of branch details as rows, each giving the branch name, address and
 * mobile number in the Roboto font. The list is kept by reference; getCount reads its size and
 * getView inflates a fresh b_adapter_branches row for the asked position, filling it from that
 * entry.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.BranchDetailsModel;

import java.util.ArrayList;

public class BranchAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BranchDetailsModel> branchList;

    //Constructor to initialize values
    public BranchAdapter(Context context, ArrayList<BranchDetailsModel> branchList) {

        this.mContext = context;
        // Stored by reference, not copied; a null list makes getCount throw NullPointerException
        // on the first layout.
        this.branchList = branchList;
    }

    @Override
    public int getCount() {
        return branchList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed as items: null here and 0 from getItemId are returned for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View adapterView = mInflater.inflate(R.layout.b_adapter_branches, parent, false);

        final TextView tvTitle = (TextView) adapterView.findViewById(R.id.tv_branch_name);
        final TextView tvAddress = (TextView) adapterView.findViewById(R.id.tv_address);
        final TextView tvPhoneNumber = (TextView) adapterView.findViewById(R.id.tv_phone_number);

        tvTitle.setText(branchList.get(position).getBranchName());
        tvAddress.setText(branchList.get(position).getBranchAddress());
        // The phone field is filled from getBranchMobile.
        tvPhoneNumber.setText(branchList.get(position).getBranchMobile());

        // The font asset is looked up by file name on every call, so it must be packaged under
        // exactly this name.
        final Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        tvTitle.setTypeface(custom_font);
        tvAddress.setTypeface(custom_font);
        tvPhoneNumber.setTypeface(custom_font);

        return adapterView;
    }
}
