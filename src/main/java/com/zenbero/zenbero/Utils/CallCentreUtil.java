package com.zenbero.zenbero.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.Utils.events.QDCEvents;
import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetStoreInfoInterface;
import com.zenbero.zenbero.models.StoreInfoModel;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class CallCentreUtil {
    private static String TAG = CallCentreUtil.class.getCanonicalName();

    /**
     * Fetches the selected branch's store info and opens the dialer on its call-centre number.
     */
    public static void call(final Activity activity) {
        EventUtils.logEvent(QDCEvents.CALL_US);
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please Wait...");
        dialog.show();
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(activity))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setLog(new AndroidLog("Call Centre:"))
                .setEndpoint("http://backend.example:9002/api/Testing/")
                .build();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        GetStoreInfoInterface apiService = restAdapter.create(GetStoreInfoInterface.class);
        apiService.onSuccessfulStoreInfoLoad(Constants.CLIENT_ID, prefs.getString("prefs_selected_branch", ""), new Callback<StoreInfoModel>() {
            @Override
            public void success(StoreInfoModel storeInfoModel, Response response) {
                dialog.dismiss();
                if (storeInfoModel != null && Utilities.hasData(storeInfoModel.getCallcenterMobileNo())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + storeInfoModel.getCallcenterMobileNo().trim()));
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "Call centre number not available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Error fetching store details: " + error.toString());
                dialog.dismiss();
                Toast.makeText(activity, "Unable to get call centre number", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
