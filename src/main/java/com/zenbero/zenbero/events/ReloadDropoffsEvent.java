package com.zenbero.zenbero.events;

/**
 * Signals that the dropoffs list needs to be reloaded.
 */
public class ReloadDropoffsEvent {
    /**
     * No fields; the event type alone is the signal.
     */
    public ReloadDropoffsEvent() {
    }
}
