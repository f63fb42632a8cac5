package com.zenbero.zenbero;

/**
 * Called back after an action on a list row (a cancel) is done, so the list can reload.
 */
public abstract class AbstractListener {

    public abstract void performAction();
}
