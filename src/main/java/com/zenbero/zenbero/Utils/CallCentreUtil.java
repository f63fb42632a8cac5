/*
 * Turns a "call us" tap into the phone dialer. It logs the CALL_US event, shows a progress dialog
 * and asks ShareUtil for the store info. Retrofit's callback then dismisses the dialog and either
 * opens the dialer or shows a toast. The activity passed in is used for the dialog, the intent and
 * both toasts.
 */
package com.zenbero.zenbero.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenbero.zenbero.Utils.events.EventUtils;
import com.zenbero.zenbero.Utils.events.QDCEvents;
import com.zenbero.zenbero.models.StoreInfoModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CallCentreUtil {
    /**
     * Used only as the log tag on the failure path.
     */
    private static String TAG = CallCentreUtil.class.getCanonicalName();

    /**
     * Fetches the selected branch's store info and opens the dialer on its call-centre number.
     */
    public static void call(final Activity activity) {
        EventUtils.logEvent(QDCEvents.CALL_US);
        // The dialog is dismissed on both callback paths, before the dialer or toast appears, so
        // it never stays over them.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Please Wait...");
        dialog.show();
        ShareUtil.getStoreInfo(activity, new Callback<StoreInfoModel>() {
            @Override
            public void success(StoreInfoModel storeInfoModel, Response response) {
                dialog.dismiss();
                // A null model, or a blank or whitespace-only number (hasData trims), leads to the
                // toast rather than a dialer with an empty tel: URI.
                if (storeInfoModel != null && Utilities.hasData(storeInfoModel.getCallcenterMobileNo())) {
                    // ACTION_DIAL only fills in the dialer and the user still places the call. A
                    // number of " 800123 " becomes "tel:800123".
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
