/*
 * Adds auth headers to each outgoing Retrofit request, reading them from the private "prefs"
 * SharedPreferences that the constructor opens once. A null Context leaves the preferences null,
 * and intercept then sends no headers at all.
 */
package com.zenbero.zenbero.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import retrofit.RequestInterceptor;

//Injects auth data into every request

public class AuthInterceptor implements RequestInterceptor {

    private final Context mContext;
    private final String TAG = getClass().getSimpleName();
    private SharedPreferences sharedpreferences = null;

    public AuthInterceptor(Context context) {
        mContext = context;
        if (context != null) {

            sharedpreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);

        }
    }

    @Override
    public void intercept(RequestFacade request) {
        Log.d(TAG, "Intercepting Request and adding Auth headers");
        if (sharedpreferences != null) {
            // A missing key falls back to an empty string, so both headers are still sent rather
            // than skipped.
            request.addHeader("Token", sharedpreferences.getString("api_token", ""));
            request.addHeader("UserID", sharedpreferences.getString("user_id", ""));
        }
    }

}
