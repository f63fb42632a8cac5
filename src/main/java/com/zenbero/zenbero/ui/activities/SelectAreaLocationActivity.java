/*
 * Lists the area entries passed in the "licence" intent extra and, when one is tapped, saves its
 * branch, pincode, locality, sub-locality, client id and country code to the "prefs"
 * SharedPreferences, sets Constants.CLIENT_ID, sends an AppsFlyer "choose_locality" event and
 * opens RegisterActivity. init() runs right after setContentView because the listeners attached in
 * onCreate use the views and preferences it binds. There are two other exits: the city icon
 * returns to VerifyPinCodeActivity, and the "area not listed" button logs an event and opens
 * PinCodeNotServiceableActivity. Each of the three exits finishes this screen.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.Utils.Utilities;
import com.zenbero.zenbero.adapters.AreaAdapter;
import com.zenbero.zenbero.models.LicenceDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectAreaLocationActivity extends Activity {

    private ListView spBranchList;
    private ArrayList<LicenceDataModel> licenceDataModels;
    private TextView tvCity, tvSelectBranchLabel;
    private LinearLayout llProgress, llSelectCity;
    private ImageView ivSelectCity;
    private SharedPreferences preferences;
    private LinearLayout btnAreaNotListed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_activity_select_area);
        init();

        // Expects a serializable ArrayList of LicenceDataModel under the key "licence". The
        // adapter is set only when Utilities.hasData returns true; otherwise the list view stays
        // empty.
        licenceDataModels = (ArrayList<LicenceDataModel>) getIntent().getSerializableExtra("licence");

        Log.d("branchsize", "" + licenceDataModels.size());
        if (Utilities.hasData(licenceDataModels)) {
            spBranchList.setAdapter(new AreaAdapter(getApplicationContext(), licenceDataModels));
        }


        spBranchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Each value is concatenated with "" so that non-string fields are stored as text;
                // a null field is stored as "null". Every put is its own edit. country_code uses
                // commit(), so it is written synchronously.
                preferences.edit().putString("prefs_selected_branch", licenceDataModels.get(position).getBranchID() + "").apply();
                preferences.edit().putString("prefs_pincode", licenceDataModels.get(position).getPincode() + "").apply();
                preferences.edit().putString("prefs_locality", licenceDataModels.get(position).getLocality() + "").apply();
                preferences.edit().putString("prefs_sub_locality", licenceDataModels.get(position).getSubLocality() + "").apply();
                preferences.edit().putString("prefs_db", licenceDataModels.get(position).getClientID() + "").apply();
                preferences.edit().putString("country_code", licenceDataModels.get(position).getCountryCode()).commit();
                // Constants.CLIENT_ID is a static read elsewhere in the app. After a restart,
                // SplashActivity restores it from the "prefs_db" value saved above.
                Constants.CLIENT_ID = licenceDataModels.get(position).getClientID();

                Intent intent = new Intent(SelectAreaLocationActivity.this, RegisterActivity.class);

                // AppsFlyer
                Map<String, Object> values = new HashMap<>();
                // These are the same four selection fields saved to preferences above, sent as the
                // event's attributes. Client id and country code are not included.
                values.put("prefs_selected_branch", licenceDataModels.get(position).getBranchID() + "");
                values.put("prefs_pincode", licenceDataModels.get(position).getPincode() + "");
                values.put("prefs_locality", licenceDataModels.get(position).getLocality() + "");
                values.put("prefs_sub_locality", licenceDataModels.get(position).getSubLocality() + "");
                AppsFlyerLib.trackEvent(getApplicationContext(), "choose_locality", values);

                startActivity(intent);
                finish();

            }
        });

        // Leaving through the city icon discards the current area list and goes back to pin code
        // entry.
        ivSelectCity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SelectAreaLocationActivity.this, VerifyPinCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btnAreaNotListed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsFlyerLib.trackEvent(getApplicationContext(),"pressed_area_not_listed",null);
                Intent intent = new Intent(SelectAreaLocationActivity.this, PinCodeNotServiceableActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Binds the views from b_activity_select_area, hides the progress layout, applies the Roboto
     * typeface to both labels and opens the "prefs" preference file. It must follow
     * setContentView, because findViewById needs the inflated layout.
     */
    private void init() {

        llProgress = (LinearLayout) findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        btnAreaNotListed = (LinearLayout) findViewById(R.id.btnAreaNotListed);
        spBranchList = (ListView) findViewById(R.id.lv_branches);
        tvCity = (TextView) findViewById(R.id.tv_city_name);
        tvSelectBranchLabel = (TextView) findViewById(R.id.tv_select_branch_label);
        llSelectCity = (LinearLayout) findViewById(R.id.ll_select_city);
        ivSelectCity = (ImageView) findViewById(R.id.iv_select_city);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvCity.setTypeface(tf);
        tvSelectBranchLabel.setTypeface(tf);
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
    }
}
