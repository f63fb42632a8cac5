// Stand-in for Google's Instance ID (push tokens): the token is made on the device, one per
// app install and scope, and kept in the app's SharedPreferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final SharedPreferences store;

    private InstanceID(Context context) {
        store = context.getApplicationContext().getSharedPreferences("instance_id", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = store.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString(key, token).commit();
        }
        return token;
    }
}
