/*
 * Shows the confirmation screen after registration. It opens HomeActivity with REPLACE_FRAGMENT
 * set to REQUEST_PICKUP, either when the user taps continue or after
 * Constants.WELCOME_SCREEN_TIMEOUT milliseconds on a background thread. A one-element array shared
 * by the thread and the click listener lets a tap cancel the timed navigation.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.zenbero.zenbero.R;
import com.zenbero.zenbero.Utils.Constants;

public class ThankYouRegisteredActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_thankyou_registered);


        LinearLayout continueBtn=(LinearLayout)findViewById(R.id.continueBtn);
        // set when the user taps continue, so the timer does not navigate again
        final boolean[] manuallMoveToDashboard={false};

        // Sleeps off the main thread, then calls goToDashboard from that thread. An interrupt ends
        // the wait early and navigation still proceeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(Constants.WELCOME_SCREEN_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(!manuallMoveToDashboard[0]){
                    goToDashboard();
                }
            }
        }).start();

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manuallMoveToDashboard[0]=true;
                goToDashboard();
            }
        });
    }

    private void goToDashboard(){
        // Once either path or a back press has finished this activity, a later call returns here,
        // so HomeActivity is not opened again.
        if (isFinishing()) return;
        Intent intent = new Intent(ThankYouRegisteredActivity.this, HomeActivity.class);
        intent.putExtra(Constants.REPLACE_FRAGMENT, Constants.REQUEST_PICKUP);
        startActivity(intent);
        finish();
    }
}
