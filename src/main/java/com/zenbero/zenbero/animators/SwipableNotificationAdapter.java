/*
 * Lets the swipe callback report a swiped item's adapter position.
 */
package com.zenbero.zenbero.animators;

public interface SwipableNotificationAdapter {
    void itemSwiped(int pos);
}
