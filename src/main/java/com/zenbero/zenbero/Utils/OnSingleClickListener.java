package com.zenbero.zenbero.Utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a tap coming sooner than MIN_CLICK_INTERVAL after the last one it
 * handled, so a double tap does not submit twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private boolean clicked = false;
    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (clicked && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        clicked = true;
        lastClickTime = now;
        onSingleClick(v);
    }
}
