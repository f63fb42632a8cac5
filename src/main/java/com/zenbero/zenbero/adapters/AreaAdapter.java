/*
 * Shows a caller-supplied list of LicenceDataModel entries as rows, one per entry. The list is
 * held by reference, and getView inflates a new b_adapter_area row for the requested position,
 * putting the locality in tv_area and the sub-locality in tv_address, both in the Roboto font.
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
import com.zenbero.zenbero.models.LicenceDataModel;

import java.util.ArrayList;

public class AreaAdapter extends BaseAdapter {

    private ArrayList<LicenceDataModel> branchList;
    private Context mContext;

    //Constructor to initialize values
    public AreaAdapter(Context context, ArrayList<LicenceDataModel> branchList) {

        this.mContext = context;
        // The list is stored by reference, not copied, so a null list makes getCount throw when
        // the list view first lays out.
        this.branchList = branchList;
    }

    @Override
    public int getCount() {
        return branchList.size();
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
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View adapterView = mInflater.inflate(R.layout.b_adapter_area, parent, false);

        final TextView tvTitle = (TextView) adapterView.findViewById(R.id.tv_area);
        final TextView tvAddress = (TextView) adapterView.findViewById(R.id.tv_address);
        final TextView tvSubLocality = (TextView) adapterView.findViewById(R.id.sublocality);

        tvTitle.setText(branchList.get(position).getLocality());
        // The tv_address view receives the sub-locality, not an address value from the model.
        tvAddress.setText(branchList.get(position).getSubLocality());

        // Loaded from assets on every row; the asset file must exist under this exact name.
        final Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        tvTitle.setTypeface(custom_font);
        tvAddress.setTypeface(custom_font);

        return adapterView;
    }

}
