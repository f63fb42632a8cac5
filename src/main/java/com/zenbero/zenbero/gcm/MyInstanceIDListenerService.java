package com.zenbero.zenbero.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Start the registration service to handle the new token.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Called on every token refresh, so RegistrationIntentService may be started many times.
        startService(intent);
    }
}
