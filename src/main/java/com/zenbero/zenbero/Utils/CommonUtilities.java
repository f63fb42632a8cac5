/*
 * Thin static helpers: a short toast, and a connectivity check that defers to Utilities.
 */
package com.zenbero.zenbero.Utils;

import android.content.Context;
import android.widget.Toast;

public class CommonUtilities {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isConnectingToInternet(Context context) {
        return Utilities.isConnectingToInternet(context);
    }
}
