/*
 * Receives incoming SMS broadcasts and pulls a four-character one-time password out of any message
 * containing the phrase "Password is". Each PDU in the broadcast is decoded on its own, and every
 * code found is passed to the single listener stored by bindOtpListener. If no listener is bound,
 * codes are logged but dropped.
 */
package com.zenbero.zenbero.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.zenbero.zenbero.interfaces.OTPReceivedListener;

public class IncomingSmsReceiver extends BroadcastReceiver {
    final SmsManager smsManager = SmsManager.getDefault();

    /**
     * Static, so a listener bound once serves every receiver instance; a later bind replaces it.
     */
    private static OTPReceivedListener otpListener;


    public static void bindOtpListener(OTPReceivedListener listener) {
        otpListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Any exception is logged and ends the handling of this broadcast, including a missing
            // "pdus" extra or an undecodable PDU.
            try {
//               get sms from intent
                Object[] pdus = (Object[]) extras.get("pdus");

                for (int i = 0; i < pdus.length; i++) {
                    byte smsMessage[] = (byte[]) pdus[i];
                    String message = SmsMessage.createFromPdu(smsMessage)
                            .getDisplayMessageBody();

                    Log.i("SmsReceiver", " message received");

                    // Formatting OTP: the 4 characters following "Password is "
                    int startIndex = message.indexOf("Password is");
                    // The offset 12 skips the 11-character phrase plus one separating character.
                    // For "Your Password is 4821 now", startIndex is 5, the code spans 17 to 21
                    // and yields "4821". The length check rejects messages that end before four
                    // characters follow.
                    if (startIndex != -1 && message.length() >= startIndex + 12 + 4) {
                        String otp = message.substring(startIndex + 12, startIndex + 12 + 4);
                        Log.v("OTP", "OTP received");
                        if (otpListener != null) {
                            otpListener.otpReceived(otp);
                        }
                    }

                } // end for loop
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }

}
