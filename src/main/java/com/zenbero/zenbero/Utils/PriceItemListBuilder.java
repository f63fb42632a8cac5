/*
 * Builds a list screen of price items that shows each item's name beside its price for one chosen
 * service. getPriceItemFragment creates a plain ListFragment and gives it a PriceItemsAdapter. The
 * adapter keeps the caller's list and the service key, and reads both whenever the list asks for a
 * row.
 */
package com.zenbero.zenbero.Utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.fragments.PriceItem;

import java.util.List;

public class PriceItemListBuilder {

    public PriceItemListBuilder() {
    }

    class PriceItemsAdapter extends BaseAdapter {

        /**
         * Kept as the caller's reference, not copied, so the fragment shows whatever this list
         * holds when rows are drawn.
         */
        private final List<PriceItem> items;
        private final Context mContext;
        private final String selectedService;

        public PriceItemsAdapter(Context context, List<PriceItem> priceItems, String selectedService) {
            this.mContext = context;
            this.items = priceItems;
            this.selectedService = selectedService;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PriceItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order rather than identifying a
            // particular item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each call inflates a new row; parent supplies layout parameters, and attachToRoot is
            // false because the ListView attaches the returned row itself.
            View rowView = inflater.inflate(R.layout.price_list_item, parent, false);

            PriceItem item = getItem(position);

            TextView name = (TextView) rowView.findViewById(R.id.itemName);
            TextView price = (TextView) rowView.findViewById(R.id.itemPrices);
            name.setText(item.getName());
            // Concatenating with an empty string turns the value looked up for selectedService
            // into text, so a null value appears as the word null.
            price.setText("" + item.getPrices().get(selectedService));
            return rowView;
        }
    }

    public Fragment getPriceItemFragment(Context context, List<PriceItem> priceItems, String selectedService) {
        ListFragment listFragment = new ListFragment();
        // The adapter is set before the fragment is returned, so the caller only has to add the
        // fragment.
        listFragment.setListAdapter(new PriceItemsAdapter(context, priceItems, selectedService));
        return listFragment;
    }
}
