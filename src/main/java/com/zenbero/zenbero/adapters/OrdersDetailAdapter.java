/*
 * Fills a list with the garments of one order, building a new b_adapter_order_detail row for each
 * OrderGarmentsModel. Each row shows the garment name, its status, an optional services line, and
 * an icon whose URL is loaded through Utilities.displayImage. The services line is shown only when
 * Utilities.hasData accepts its text. The status turns green when it contains "Ready".
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.models.OrderGarmentsModel;

import java.util.ArrayList;

public class OrdersDetailAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<OrderGarmentsModel> orderGarmentsModels;


    public OrdersDetailAdapter(Context mContext, ArrayList<OrderGarmentsModel> orderGarmentsModels) {
        this.mContext = mContext;
        this.orderGarmentsModels = orderGarmentsModels;

    }


    @Override
    public int getCount() {
        return orderGarmentsModels.size();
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
        convertView = inflater.inflate(R.layout.b_adapter_order_detail, parent, false);
        TextView tvGarmentName = (TextView) convertView.findViewById(R.id.tv_garment);
        TextView tvGarmentStatus = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tvGarmentServices = (TextView) convertView.findViewById(R.id.tv_services);
        ImageView ivGarmentIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        tvGarmentName.setText(orderGarmentsModels.get(position).getGarmentName());
        tvGarmentStatus.setText(orderGarmentsModels.get(position).getStatus());

        // GONE collapses the services line, so rows without services are shorter; the text is
        // still set below, but it is not shown.
        if(Utilities.hasData(orderGarmentsModels.get(position).getServices())){
            tvGarmentServices.setVisibility(View.VISIBLE);

        }else{
            tvGarmentServices.setVisibility(View.GONE);
        }
        tvGarmentServices.setText(orderGarmentsModels.get(position).getServices());
        // Loading the icon is left to Utilities.displayImage with this row's ImageView and URL.
        Utilities.displayImage(mContext, orderGarmentsModels.get(position).getIconUrl(), ivGarmentIcon);
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        tvGarmentName.setTypeface(custom_font);
        tvGarmentStatus.setTypeface(custom_font);


        // Unlike the order list, this check is case-sensitive: "Ready" turns green, while "ready"
        // or "READY" stays gray.
        if(orderGarmentsModels.get(position).getStatus().contains("Ready"))
            tvGarmentStatus.setTextColor(mContext.getResources().getColor(R.color.Green));
        else
            tvGarmentStatus.setTextColor(mContext.getResources().getColor(R.color.DimGray));
        return convertView;
    }

}
