/*
 * Holds string keys naming app events: pin code entered, pin verification started and app start.
 */
package com.zenbero.zenbero.constants;

public class EventConstants {

    public static final String PIN_CODE_ENTERED = "pin_code_entered";

    public static final String STARTED_PIN_CODE_VERIFY = "started_pin_code_activity";

    public static final String APP_STARTED = "app_started";
}
