/*
 * Write-only request body. Each setter fills one field and nothing here reads them back, so
 * renaming a field changes the key that is sent.
 */
package com.zenbero.zenbero.payments.payfort;

/**
 * Body of the PayFort SDK_TOKEN call; field names are the JSON names.
 */
public class PayfortTokenRequest {
    private String service_command;
    private String access_code;
    private String language;
    private String merchant_identifier;
    /**
     * Stored exactly as given; nothing here computes or checks it.
     */
    private String signature;

    public void setService_command(String service_command) {
        this.service_command = service_command;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMerchant_identifier(String merchant_identifier) {
        this.merchant_identifier = merchant_identifier;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
