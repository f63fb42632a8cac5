/*
 * Stateless static helpers shared by the screens. Each method stands alone. Only displayImage
 * leaves the calling thread, and it hands its result back through the view's message queue.
 */
package com.zenbero.zenbero.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

public class Utilities {

    private static final String TAG = "Utilities";

    /**
     * Index 0 is January. getMonth shifts its 1-based argument, so 0 or 13 throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /** False without a context too: callbacks ask with the getActivity() of a fragment that has left. */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null. isConnected is false
        // while a network is still connecting, so that case also counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean hasData(String data) {
        // Trimming makes a string of only spaces count as empty, so "  " gives false.
        return data != null && data.trim().length() > 0;
    }

    public static boolean hasData(Collection<?> data) {
        return data != null && !data.isEmpty();
    }

    /**
     * Loads the image at url off the main thread and shows it in imageView. A blank url or a
     * failed download leaves the image view as it is.
     */
    public static void displayImage(Context context, final String url, final ImageView imageView) {
        if (!hasData(url)) {
            return;
        }
        // Each call starts its own thread, and nothing caches or cancels the download.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for bytes it cannot decode, and the null check
                    // below turns that into a no-op.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    if (bitmap != null) {
                        // setImageBitmap must run on the main thread, so the bitmap is handed over
                        // through the view's post.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Unable to load image " + url + ": " + e);
                }
            }
        }).start();
    }

    public static int dpToPx(Context context, int dp) {
        // For example, 16 dp at density 1.5 gives 24.0, rounded to 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * month is 1 for January to 12 for December.
     */
    public static String getMonth(int month) {
        return MONTHS[month - 1];
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Spells out a duration, largest unit first: 90061000 gives "1 day, 1 hour, 1 minute, 1 second".
     * Zero units are left out; under a second gives "0 seconds".
     */
    public static String millisToLongDHMS(long duration) {
        // Integer division drops sub-second milliseconds. 3723000 ms is 3723 s, which splits into
        // 0 days, 1 hour (3600), 2 minutes (120) and 3 seconds, giving "1 hour, 2 minutes, 3
        // seconds".
        long seconds = duration / 1000;
        long[] amounts = {seconds / 86400, (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60};
        String[] units = {"day", "hour", "minute", "second"};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0) {
                if (result.length() > 0) {
                    result.append(", ");
                }
                // The plural s is added only above one, so 1 gives "hour" and 2 gives "hours". A
                // negative duration yields no positive unit and falls through to "0 seconds".
                result.append(amounts[i]).append(" ").append(units[i]).append(amounts[i] > 1 ? "s" : "");
            }
        }
        return result.length() > 0 ? result.toString() : "0 seconds";
    }
}
