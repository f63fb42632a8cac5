/*
 * Drives the navigation drawer: a fixed list of ten menu entries, with the row of the current
 * selection marked activated. Clicking a row swaps the fragment in fragment_container for the
 * matching screen, posts the new header title on the EventBusComm update-header bus, stores the
 * position as the selection and redraws the list, then closes the drawer through
 * HomeActivity.mLeftDrawer. The activity passed in must be an AppCompatActivity holding that
 * container, and the order of entries built in the constructor has to match the case numbers in
 * changeFragment.
 */
package com.zenbero.zenbero.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.EventBusComm;
import com.zenbero.zenbero.models.MenuModel;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.fragments.AboutUsFragment;
import com.zenbero.zenbero.ui.fragments.AmountDueFragment;
import com.zenbero.zenbero.ui.fragments.FeedbackFragment;
import com.zenbero.zenbero.ui.fragments.HomeFragment;
import com.zenbero.zenbero.ui.fragments.MyOrdersFragment;
import com.zenbero.zenbero.ui.fragments.MyPickupDropRequestsFragment;
import com.zenbero.zenbero.ui.fragments.PricingFragmentTabs;
import com.zenbero.zenbero.ui.fragments.PromotionsFragment;
import com.zenbero.zenbero.ui.fragments.RequestPickupDaysFragment;
import com.zenbero.zenbero.ui.fragments.SettingsFragment;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MenuModel> menuModelArrayList;
    /**
     * Cast to AppCompatActivity in changeFragment to reach the support fragment manager, so any
     * other Activity type fails with ClassCastException on the first click.
     */
    private Activity activity;

    /**
     * Position of the highlighted row; it starts from the constructor argument and is replaced by
     * each clicked position.
     */
    private int selection = 0;
    /**
     * True right after the My Requests entry was opened (case 2, where tabPos becomes 1); it makes
     * the next menu change skip the back stack.
     */
    private boolean tabFragActive = false;

    //Constructor to initialize values
    public MenuAdapter(Context context, Activity activity, int sel) {
        this.mContext = context;
        this.activity = activity;
        this.selection = sel;

        // Position n in this list must be case n in changeFragment, e.g. index 3 "DUE AMOUNT"
        // opens AmountDueFragment with the title "Due Amount".
        menuModelArrayList = new ArrayList<>();

        //For Dashboard
        MenuModel menuModel = new MenuModel();
        menuModel.setTitle("DASHBOARD");
        menuModel.setIcon(R.drawable.menu_dash_board_icon);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("REQUEST PICKUP");
        menuModel.setIcon(R.drawable.menu_request_pickup);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("MY REQUEST");
        menuModel.setIcon(R.drawable.menu_my_request);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("DUE AMOUNT");
        menuModel.setIcon(R.drawable.menu_due_amount);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("MY ORDERS");
        menuModel.setIcon(R.drawable.menu_my_orders);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("PRICE LIST");
        menuModel.setIcon(R.drawable.menu_price_list);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("OFFERS");
        menuModel.setIcon(R.drawable.menu_offers);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("Feedback");
        menuModel.setIcon(R.drawable.menu_feedback);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("SETTINGS");
        menuModel.setIcon(R.drawable.menu_settings);
        menuModelArrayList.add(menuModel);

        menuModel = new MenuModel();
        menuModel.setTitle("ABOUT US");
        menuModel.setIcon(R.drawable.menu_icon);
        menuModelArrayList.add(menuModel);
    }

    @Override
    public int getCount() {
        // Ten entries are built in the constructor, so positions run from 0 to 9.
        return menuModelArrayList.size();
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
    public View getView(final int position, View view, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View adapterView = mInflater.inflate(R.layout.b_menu_adapter, parent, false);

        TextView tvTitle = (TextView) adapterView.findViewById(R.id.tv_title);
        tvTitle.setText(menuModelArrayList.get(position).getTitle());

        ImageView ivmenuIcon = (ImageView) adapterView.findViewById(R.id.iv_menu_icon);
        ivmenuIcon.setImageResource(menuModelArrayList.get(position).getIcon());

        final Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");

        tvTitle.setTypeface(custom_font);

        LinearLayout llParent = (LinearLayout) adapterView.findViewById(R.id.ll_parent);

        //check if the item being populated is the selected one
        if (selection == position) {
            // Only the row whose position equals selection is activated, and every other row is
            // explicitly deactivated, so a redrawn row never keeps an old highlight.
            llParent.setActivated(true);
        } else {
            llParent.setActivated(false);
        }

        // The handler captures this row's position; the fragment is swapped first, then selection
        // is updated, and notifyDataSetChanged makes getView run again so the activated state
        // moves to the clicked row.
        llParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                changeFragment(position);
                selection = position;
                //notifying the data set change to force the redraw of the listview
                notifyDataSetChanged();
            }
        });

        return adapterView;
    }

    private void changeFragment(int position) {

        // Stays 0 for every position except 2, where it becomes 1; it is only used after commit to
        // set tabFragActive.
        int tabPos = 0;
        Fragment mFragment;

        switch (position) {
            case 0:
                mFragment = new HomeFragment();
                setTitle(mContext.getResources().getString(R.string.app_name));
                break;
            case 1:
                mFragment = new RequestPickupDaysFragment();
                setTitle("Request Pickup");
                break;
            case 2:
                mFragment = new MyPickupDropRequestsFragment();
                setTitle("My Requests");
                tabPos = 1;
                break;
            case 3:
                mFragment = new AmountDueFragment();
                setTitle("Due Amount");
                break;
            case 4:
                mFragment = new MyOrdersFragment();
                setTitle("My Orders");
                break;
            case 5:
                mFragment = new PricingFragmentTabs();
                setTitle("Price List");
                break;
            case 6:
                mFragment = new PromotionsFragment();
                setTitle("Promotions");
                break;
            case 7:
                mFragment = new FeedbackFragment();
                setTitle("Feedback");
                break;
            case 8:
                mFragment = new SettingsFragment();
                setTitle("Settings");
                break;
            case 9:
                mFragment = new AboutUsFragment();
                setTitle("About Us");
                break;
            // Positions outside 0 to 9 fall back to the home screen with the app name as the
            // title.
            default:
                mFragment = new HomeFragment();
                setTitle(mContext.getResources().getString(R.string.app_name));
                break;
        }

        // The stored activity, not mContext, supplies the fragment manager.
        FragmentManager fragMgr = ((AppCompatActivity) activity).getSupportFragmentManager();

        FragmentTransaction fragTx = fragMgr.beginTransaction();
        fragTx.replace(R.id.fragment_container, mFragment);

        // The flag checked here still holds the value from the previous change, because it is
        // updated only after commit; so the change made right after opening My Requests is not
        // added to the back stack, while the others are.
        if (!tabFragActive) {
            fragTx.addToBackStack(null);
        }

        fragTx.commit();

        // Set after commit so the flag describes the fragment just shown, ready for the next
        // click.
        if (tabPos != 0) {
            tabFragActive = true;
        } else {
            tabFragActive = false;
        }

        // HomeActivity.mLeftDrawer is a static field and must already be set when a menu row is
        // clicked, or this line throws.
        HomeActivity.mLeftDrawer.closeMenu();
    }

    private void setTitle(String title) {
        // EventBusComm.getInstance is called with the context before the static header bus is
        // fetched, on every title change.
        EventBusComm.getInstance(mContext);

        // The title string itself is the posted event, e.g. "Price List" for position 5;
        // subscribers of the header bus receive it.
        EventBusComm.getUpdateHeaderBus().post(title);
    }
}
