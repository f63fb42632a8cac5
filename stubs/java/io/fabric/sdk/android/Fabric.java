// Stand-in for the Fabric kit starter (io.fabric.sdk.android.Fabric): logs which kits
// the app starts, and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "kit: " + kit.getClass().getSimpleName());
        }
    }
}
