/*
 * Fills a list with the strings of the given days list, one per row, each shown in the Roboto font
 * from assets. The strings are displayed as given, without parsing or formatting them as dates.
 */
package com.zenbero.zenbero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbero.zenbero.R;

import java.util.ArrayList;

public class RequestDaysAdapter extends BaseAdapter{
    private Context mContext;
    private Activity activity;
    private ArrayList<String> daysList;

    public RequestDaysAdapter(Context context, Activity activity, ArrayList<String> days) {
        this.mContext = context;
        this.activity = activity;
        this.daysList = days;
    }


    @Override
    public int getCount() {
        return daysList.size();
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
        // A new row is inflated on each call; convertView is not reused.
        convertView = inflater.inflate(R.layout.adapter_request_days, parent, false);

        TextView btnDate = (TextView)convertView.findViewById(R.id.btn_date);
        // The row order follows the list order, and the adapter passes no value back for the
        // selected position.
        btnDate.setText(daysList.get(position));
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        btnDate.setTypeface(custom_font);

        return convertView;
    }
}
