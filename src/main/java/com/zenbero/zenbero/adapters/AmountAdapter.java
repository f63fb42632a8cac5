/*
 * Supplies a list view with a fixed set of seven payment options, each a title and an icon
 * drawable. The constructor builds the whole list once, and getView inflates a fresh row from the
 * b_adapter_amount layout for each requested position, filling in its text, font and icon from the
 * entry at that index.
 */
package com.zenbero.zenbero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.MenuModel;

import java.util.ArrayList;

public class AmountAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MenuModel> menuModelArrayList;
    private Activity activity;

    //Constructor to initialize values
    public AmountAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;

        // Entries are appended in display order, and the list is private and only filled here, so
        // positions 0 to 6 map to these seven options for the adapter's lifetime.
        menuModelArrayList = new ArrayList<>();

        MenuModel menuModel = new MenuModel();
        menuModel.setTitle("Debit / Credit Card");
        menuModel.setIcon(R.drawable.amount_debit_card);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Gift Voucher");
        menuModel.setIcon(R.drawable.amount_gift);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Net Banking");
        menuModel.setIcon(R.drawable.amount_net_banking);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Cash Card / Mobile");
        menuModel.setIcon(R.drawable.amount_mobile_cash_card);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Redeem Points");
        menuModel.setIcon(R.drawable.amount_redeem_points);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("American Express eZeClick");
        menuModel.setIcon(R.drawable.amount_american_express);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Credit Voucher");
        menuModel.setIcon(R.drawable.amount_credit_voucher);
        menuModelArrayList.add(menuModel);
    }

    @Override
    public int getCount() {
        // The row count is the size of the list built in the constructor, seven, so the list view
        // asks only for positions 0 to 6.
        return menuModelArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not exposed as items or ids: every position returns null here and 0 from
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on each call and the view argument is not reused; passing the
        // parent with attachToRoot false applies the row layout's parameters while leaving
        // attachment to the list view.
        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View adapterView = mInflater.inflate(R.layout.b_adapter_amount, parent, false);

        TextView tvTitle = (TextView) adapterView.findViewById(R.id.tv_title);
        tvTitle.setText(menuModelArrayList.get(position).getTitle());

        // The font is loaded from the app's assets by file name on each call, so an asset with
        // exactly this name has to be packaged or font creation fails.
        final Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        tvTitle.setTypeface(custom_font);

        ImageView ivIcon = (ImageView) adapterView.findViewById(R.id.iv_icon);
        // getIcon returns the drawable resource id stored in the constructor, so it can be passed
        // to setImageResource as is.
        ivIcon.setImageResource(menuModelArrayList.get(position).getIcon());

        return adapterView;
    }
}
