/*
 * Shares the app as plain text. shareApp records a share event in Answers and then fetches store
 * info for the branch saved in the "prefs" preferences. A progress dialog stays up while the
 * request runs. On success, the store's share message has the saved customer name put into it and
 * the app URL added, and it goes out through a system chooser. On failure, or when no model comes
 * back, the dialog is closed and nothing is shared.
 */
package com.zenbero.zenbero.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenbero.zenbero.interceptor.AuthInterceptor;
import com.zenbero.zenbero.interfaces.GetStoreInfoInterface;
import com.zenbero.zenbero.models.StoreInfoModel;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ShareEvent;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.android.AndroidLog;
import retrofit.client.Response;

public class ShareUtil {
    private static String TAG = ShareUtil.class.getCanonicalName();

    public static void shareApp(Activity activity) {
        Answers.getInstance().logShare(new ShareEvent());
        // The share is logged before the fetch, so it is counted even when the request later
        // fails.
        getBranchDetails(activity);
    }

    private static void getBranchDetails(final Activity activity) {
        // Declared final so both callback branches can dismiss it.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please Wait...");
        dialog.show();
        // Fetch the store info for the selected branch and share its message
        getStoreInfo(activity, new Callback<StoreInfoModel>() {
            @Override
            public void success(StoreInfoModel storeInfoModel, Response response) {
                dialog.dismiss();
                Log.d(TAG, "Response: " + response.getBody().toString());
                // When the model is null the dialog has already been dismissed, so the user just
                // sees it close.
                if (storeInfoModel != null) {
                    String shareMessage = storeInfoModel.getShareMessage();
                    String appURL = storeInfoModel.getAppURL();
                    launchShareIntent(activity, shareMessage, appURL);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "Error fetching store details: " + error.toString());
                dialog.dismiss();

            }
        });
    }

    /** Fetches the store info of the selected branch (share message, call-centre number). */
    static void getStoreInfo(Activity activity, Callback<StoreInfoModel> callback) {
        // A new RestAdapter is built on every call, with the request interceptor constructed from
        // the calling activity.
        RestAdapter restAdapter = new RestAdapter.Builder().setClient(new MyUrlConnectionClient())
                .setRequestInterceptor(new AuthInterceptor(activity))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setLog(new AndroidLog("Reg Info:"))
                .setEndpoint("https://backend.example:9002/api/Testing/")
                .build();
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        GetStoreInfoInterface apiService = restAdapter.create(GetStoreInfoInterface.class);
        // With no saved branch, the request still goes out, carrying an empty branch value.
        apiService.getStoreInfo(Constants.CLIENT_ID, prefs.getString("prefs_selected_branch", ""), callback);
    }

    public static void launchShareIntent(Activity activity, String message, String appURL) {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        SharedPreferences prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // message must not be null. For example, the message "Use code <Customer Code> at " with
        // saved name "Ann" and URL "x" gives "Use code Ann at x", because the URL is appended with
        // no separator.
        String shareBody = message.replace("<Customer Code>", prefs.getString("prefs_name", "")) + appURL;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Adds the new-task flag to the share intent before it is wrapped in the chooser.
        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // createChooser asks the user to pick a target app every time, headed "Share via".
        activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
