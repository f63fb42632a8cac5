/*
 * Shows six fixed settings entries, built in the constructor. Only the first row, Notifications,
 * shows a switch. The switch's state is read from and written to the "prefs" SharedPreferences
 * file under Constants.ENABLE_NOTIFICATIONS, and it defaults to on when nothing has been stored.
 * The third row, Default Payment Method, gets a light gray background, and every other row is
 * white.
 */
package com.zenbero.zenbero.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter{
    public static final String TAG = SettingsAdapter.class.getName();
    private Context mContext;
    private ArrayList<String> items;
    private final SharedPreferences prefs;


    public SettingsAdapter(Context mContext) {
        this.mContext = mContext;
        // Order matters: getView ties position 0 to the switch and position 2 to the gray
        // background, so reordering these entries moves those effects.
        items = new ArrayList<>();
        items.add("Notifications");
        items.add("My Profile");
        items.add("Default Payment Method");
        items.add("Feedback");
        items.add("Call Us");
        items.add("Share");
        // Opens the private "prefs" file once, and it is shared by every row's switch listener.
        prefs = mContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }


    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.b_adapter_settings, parent, false);
        TextView tvSetting = (TextView) convertView.findViewById(R.id.tv_setting);
        tvSetting.setText(items.get(position));
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf");
        tvSetting.setTypeface(custom_font);
        Switch notificationsSwitch = (Switch) convertView.findViewById(R.id.notificationsSwitch);

        // Rows other than 0 still get a checked state and a listener below, but with the switch
        // GONE it cannot be toggled from them.
        if(position == 0){
            notificationsSwitch.setVisibility(View.VISIBLE);
        }else{
            notificationsSwitch.setVisibility(View.GONE);
        }

        // setChecked runs before the listener is attached, and the row is newly inflated, so this
        // initial state does not trigger a write.
        notificationsSwitch.setChecked(prefs.getBoolean(Constants.ENABLE_NOTIFICATIONS, true));

        notificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "Settings Notifications :" + isChecked);
                // commit() writes to disk synchronously on the calling thread, and its boolean
                // result is ignored.
                prefs.edit().putBoolean(Constants.ENABLE_NOTIFICATIONS, isChecked).commit();
            }
        })             ;
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.ll_parent);
        // Position 2 is "Default Payment Method", the third entry added in the constructor.
        if(position == 2){
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.LightGray));
        }else{
            linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.White));
        }
        return convertView;
    }
}
