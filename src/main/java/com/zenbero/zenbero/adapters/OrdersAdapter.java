/*
 * Fills a list with order summaries, inflating a new b_adapter_order row for each
 * OrderDetailsModel. Each row shows the order number prefixed with "#", the pending amount, the
 * pending garment count, the status, the due date and the store name. The status text is coloured
 * green when it contains "ready" in any letter case, and dim gray otherwise.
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
import com.zenbero.zenbero.models.OrderDetailsModel;

import java.util.ArrayList;

public class OrdersAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<OrderDetailsModel> orderDetailsModelArrayList;


    public OrdersAdapter(Context mContext, ArrayList<OrderDetailsModel> orderDetailsModelArrayList) {
        this.mContext = mContext;
        this.orderDetailsModelArrayList = orderDetailsModelArrayList;

    }


    @Override
    public int getCount() {
        return orderDetailsModelArrayList.size();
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
        // convertView is ignored, so every call inflates a new row and does all the lookups again.
        convertView = inflater.inflate(R.layout.b_adapter_order, parent, false);
        TextView tvOrderNumber = (TextView) convertView.findViewById(R.id.tv_order_number);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
        TextView tvTotalCloths = (TextView) convertView.findViewById(R.id.tv_total_cloths);
        TextView tvOrderDate= (TextView) convertView.findViewById(R.id.tv_order_date);
        TextView tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);

        // For example, an order number of 1234 is shown as "#1234".
        tvOrderNumber.setText("#" + orderDetailsModelArrayList.get(position).getOrderNo());
        tvAmount.setText(orderDetailsModelArrayList.get(position).getPendingAmount());
        tvTotalCloths.setText(orderDetailsModelArrayList.get(position).getPendingGarment());
        tvStatus.setText(orderDetailsModelArrayList.get(position).getStatus());
        tvOrderDate.setText(orderDetailsModelArrayList.get(position).getDueDate());
        tvStoreName.setText(orderDetailsModelArrayList.get(position).getStoreName());

        // The asset font is applied to four of the six fields; the date and store name keep the
        // font from the layout.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        tvOrderNumber.setTypeface(custom_font);
        tvAmount.setTypeface(custom_font);
        tvStatus.setTypeface(custom_font);
        tvTotalCloths.setTypeface(custom_font);


        // The status is lowercased before the check, so "Ready" and "READY FOR PICKUP" both turn
        // green, while a status without those letters, such as "Processing", stays gray.
        if(orderDetailsModelArrayList.get(position).getStatus().toLowerCase().contains("ready"))
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.Green));
        else
            tvStatus.setTextColor(mContext.getResources().getColor(R.color.DimGray));

        return convertView;
    }
}
