package com.zenbero.zenbero.Utils;

import android.content.Context;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Process-wide event buses: the header bus carries screen titles and session events, the pickups
 * bus reloads the pickup and drop-off lists.
 */
public class EventBusComm {

    private static final EventBusComm INSTANCE = new EventBusComm();

    private static final Bus updateHeaderBus = new Bus(ThreadEnforcer.ANY);

    private static final Bus updatePickupsBus = new Bus(ThreadEnforcer.ANY);

    private EventBusComm() {
    }

    /**
     * The context is not used, so this may be called before an activity is created.
     */
    public static EventBusComm getInstance(Context context) {
        return INSTANCE;
    }

    public static Bus getUpdateHeaderBus() {
        return updateHeaderBus;
    }

    public static Bus getUpdatePickupsBus() {
        return updatePickupsBus;
    }
}
