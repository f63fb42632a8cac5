package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zenbero.zenbero.R;

/**
 * Thanks the user for leaving contact details for an area that is not served yet.
 */
public class ThankYouNotServiceableActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_thankyou_not_serviceable);
    }
}
