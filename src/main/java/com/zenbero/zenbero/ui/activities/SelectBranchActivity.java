/*
 * Lists the branches of one city, taken from the Gson-encoded city list stored under
 * "prefs_licence_info". The city's position comes from the "CityIndex" extra that
 * SelectCityActivity sets. Tapping a branch stores its id as "prefs_selected_branch" and opens
 * RegisterActivity. Tapping the city area goes back to SelectCityActivity. Both exits finish this
 * screen.
 */
package com.zenbero.zenbero.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.OnSingleClickListener;
import com.zenbero.zenbero.adapters.BranchAdapter;
import com.zenbero.zenbero.models.BranchDetailsModel;
import com.zenbero.zenbero.models.CityModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SelectBranchActivity extends AppCompatActivity {

    private ListView spBranchList;
    private ArrayList<CityModel> cityModels;
    private ArrayList<BranchDetailsModel> branchDetailsModels;
    private TextView tvCity, tvSelectBranchLabel;
    private LinearLayout llProgress, llSelectCity;
    private SharedPreferences preferences;
    /**
     * This is the index into cityModels. It defaults to 0 when no extra is passed, which fits
     * SplashActivity opening this screen without an extra when the licence holds a single city.
     */
    private int cityIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.b_activity_select_branch);
        init();
        setTitle("Select Branch");

        // Rebuilds the stored JSON into a list of CityModel. Gson returns null for the empty
        // default, which the null check below handles.
        cityModels = new Gson().fromJson(preferences.getString("prefs_licence_info", ""),
                new TypeToken<ArrayList<CityModel>>() {
                }.getType());
        cityIndex = getIntent().getIntExtra("CityIndex", 0);

        // Shows the city name saved by SelectCityActivity or SplashActivity. It is empty when none
        // was saved.
        tvCity.setText(preferences.getString("prefs_selected_city", ""));
        // cityIndex must be a valid position in cityModels. Example: two stored cities with
        // CityIndex 1 shows the second city's branches.
        if (cityModels != null && cityModels.get(cityIndex).getBranchDetails() != null) {
            branchDetailsModels = cityModels.get(cityIndex).getBranchDetails();
            if (branchDetailsModels != null) {
                spBranchList.setAdapter(new BranchAdapter(getApplicationContext(), branchDetailsModels));
            }
        }


        spBranchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The branch id is stored as returned, with no "" conversion. This is the same key
                // that SelectAreaLocationActivity and SplashActivity write.
                preferences.edit().putString("prefs_selected_branch", branchDetailsModels.get(position).getBranchID()).apply();

                Intent intent = new Intent(SelectBranchActivity.this, RegisterActivity.class);
                startActivity(intent);
                finish();

            }
        });

        llSelectCity.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(SelectBranchActivity.this, SelectCityActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }

    private void setTitle(String title) {
        Spannable text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Binds the views, hides the progress layout, applies the Roboto typeface and opens the
     * "prefs" preference file. It runs before onCreate reads preferences, so that field is ready
     * for the JSON lookup.
     */
    private void init() {
        llProgress = (LinearLayout) findViewById(R.id.ll_layout_progress);
        llProgress.setVisibility(View.GONE);
        spBranchList = (ListView) findViewById(R.id.lv_branches);
        tvCity = (TextView) findViewById(R.id.tv_city_name);
        tvSelectBranchLabel = (TextView) findViewById(R.id.tv_select_branch_label);
        llSelectCity = (LinearLayout) findViewById(R.id.ll_select_city);

        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvCity.setTypeface(tf);
        tvSelectBranchLabel.setTypeface(tf);
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
    }
}
