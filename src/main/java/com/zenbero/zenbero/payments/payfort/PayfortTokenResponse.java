package com.zenbero.zenbero.payments.payfort;

/**
 * Reply of the PayFort SDK_TOKEN call; field names are the JSON names.
 */
public class PayfortTokenResponse {
    private String response_message;
    private String sdk_token;

    public String getResponse_message() {
        return response_message;
    }

    public String getSdk_token() {
        return sdk_token;
    }
}
