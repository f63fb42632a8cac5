/*
 * Fills a list with offers, inflating a new b_adapter_promotions row for each OffersModel and
 * showing its title and description in the Roboto font from assets. The row count equals the list
 * size, so an empty list shows no rows.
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
import com.zenbero.zenbero.models.OffersModel;

import java.util.ArrayList;

public class PromotionsAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<OffersModel> promotionsList;

    public PromotionsAdapter(Context mContext, ArrayList<OffersModel> promotionsList) {
        this.mContext = mContext;
        this.promotionsList = promotionsList;

    }


    @Override
    public int getCount() {
        return promotionsList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is not reused, so each call inflates and styles a new row.
        convertView = inflater.inflate(R.layout.b_adapter_promotions, parent, false);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_description);

        tvTitle.setText(promotionsList.get(position).getTitle());
        // The description comes from getDescreption, the accessor name OffersModel provides.
        tvDescription.setText(promotionsList.get(position).getDescreption());

        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        tvTitle.setTypeface(custom_font);
        tvDescription.setTypeface(custom_font);

        return convertView;
    }
}
