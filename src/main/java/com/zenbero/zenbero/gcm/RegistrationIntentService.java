package com.zenbero.zenbero.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zenbero.zenbero.Utils.Constants;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets the push token and saves it as pref gcm_key. A token that differs from the saved one
 * clears GCM_UPDATED, so Splash or Home sends it to the server (UpdateGCM) on their next start.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    // The push sender (project number) the token is issued for.
    private static final String SENDER_ID = "GCM_SENDER_ID";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedpreferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        try {
            String token = InstanceID.getInstance(this)
                    .getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");
            if (!TextUtils.isEmpty(token) && !token.equals(sharedpreferences.getString("gcm_key", ""))) {
                sharedpreferences.edit()
                        .putString("gcm_key", token)
                        .putBoolean(Constants.GCM_UPDATED, false)
                        .commit();
            }
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }
}
