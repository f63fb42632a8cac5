/*
 * Builds a price table with one row per CustomPriceModel, turning each string in the row's
 * attribute array into a cell TextView added to that row's container. Row 0 is treated as the
 * header: its cells get white bold text and the row gets the app theme colour as its background.
 * Every other row keeps the Roboto font from assets and the layout's default colours.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.CustomPriceModel;

import java.util.ArrayList;

public class PricingAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<CustomPriceModel> priceModels;

    public PricingAdapter(Context mContext, ArrayList<CustomPriceModel> priceModels) {
        this.mContext = mContext;
        this.priceModels = priceModels;
    }


    @Override
    public int getCount() {
        return priceModels.size();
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
        convertView = inflater.inflate(R.layout.b_adapter_pricing, parent, false);
        LinearLayout llPriceListAttributes = (LinearLayout)convertView.findViewById(R.id.llPriceListAttributes);
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        // One cell is created per attribute, so a model with three attributes gives three cells,
        // each 280 pixels wide with wrap-content height.
        for(int i=0;i<priceModels.get(position).getAttributeArray().size();i++) {
            TextView textView = new TextView(mContext);
            textView.setText(priceModels.get(position).getAttributeArray().get(i));
            textView.setLayoutParams(
                    new LinearLayout.LayoutParams(280,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // Padding is in pixels and set as left, top, right, bottom.
            textView.setPadding(5,10,5,10);

           if(i==0){

               textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);

           }else{

               textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);

           }
            textView.setTypeface(custom_font);
            // The cell is added before the header styling below runs, but it is styled within the
            // same call before anything is drawn.
            llPriceListAttributes.addView(textView);

            // The first row is the header
            if(position==0){
                // The bold default typeface replaces the Roboto font set just above, so header
                // cells do not use the asset font.
                textView.setTextColor(mContext.getResources().getColor(R.color.White));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The row background is set once per cell, to the same colour each time.
                convertView.setBackgroundColor(mContext.getResources().getColor(R.color.AppColorTheme));
            }
        }

        return convertView;
    }
}
