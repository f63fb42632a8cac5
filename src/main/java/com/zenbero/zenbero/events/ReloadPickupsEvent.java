package com.zenbero.zenbero.events;

/**
 * Signals that the pickups list needs to be reloaded.
 */
public class ReloadPickupsEvent {
    /**
     * No fields; the event type alone is the signal.
     */
    public ReloadPickupsEvent() {
    }
}
