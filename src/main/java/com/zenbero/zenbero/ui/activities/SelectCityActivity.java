package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

        requestWindowFeature(1); // 1 for no title
        setContentView(R.layout.b_activity_select_city);
        init();

        spCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent intent = new Intent(SelectCityActivity.this, SelectBranchActivity.class);
                intent.putExtra("CityIndex", position);
                startActivity(intent);
                finish();

            }
        });

    }


    private void init() {
        spCityList = (ListView) findViewById(R.id.lv_city);
        tvCityLabel = (TextView) findViewById(R.id.tv_select_city_label);
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        tvCityLabel.setTypeface(tf);

        btnFinish = (Button) findViewById(R.id.btn_finish);
    }
}
