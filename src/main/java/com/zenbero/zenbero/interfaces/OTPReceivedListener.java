/*
 * Callback interface whose single method receives a message's text.
 */
package com.zenbero.zenbero.interfaces;

public interface OTPReceivedListener {
    public void otpReceived(String messageText);
}
