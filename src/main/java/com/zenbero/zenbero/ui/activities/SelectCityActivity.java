/*
 * Shows the city names from the stored licence list. A tap saves that city's name as
 * "prefs_selected_city" and opens SelectBranchActivity with the tapped position as "CityIndex".
 * SelectBranchActivity re-reads the same "prefs_licence_info" JSON and indexes it with that
 * position, so both screens depend on the stored list staying unchanged between them.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.models.CityModel;

import java.util.ArrayList;

public class SelectCityActivity extends Activity {

    private ListView spCityList;
    private ArrayList<CityModel> cityModels;
    private TextView tvCityLabel;
    private LinearLayout llProgress;
    private Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_activity_select_city);
        init();

        final SharedPreferences preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        cityModels = new Gson().fromJson(preferences.getString("prefs_licence_info", ""),
                new TypeToken<ArrayList<CityModel>>() {
                }.getType());
        // Names are added in list order, so an adapter position equals an index into cityModels.
        // When no JSON is stored, the list shown is empty.
        ArrayList<String> cities = new ArrayList<>();
        if (cityModels != null) {
            for (CityModel city : cityModels) cities.add(city.getCity());
        }
        spCityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));

        spCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Saved here so that SelectBranchActivity can show the city name without parsing
                // the list for it.
                preferences.edit().putString("prefs_selected_city", cityModels.get(position).getCity()).apply();
                Intent intent = new Intent(SelectCityActivity.this, SelectBranchActivity.class);
                intent.putExtra("CityIndex", position);
                startActivity(intent);
                finish();

            }
        });

    }


    /**
     * Binds the city list and label and applies the Roboto typeface. The preferences are opened in
     * onCreate, not here.
     */
    private void init() {
        spCityList = (ListView) findViewById(R.id.lv_city);
        tvCityLabel = (TextView) findViewById(R.id.tv_select_city_label);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvCityLabel.setTypeface(tf);

        btnFinish = (Button) findViewById(R.id.btn_finish);
    }
}
