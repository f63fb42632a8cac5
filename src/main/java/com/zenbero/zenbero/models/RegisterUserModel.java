/*
 * A customer registration payload whose fields have defaults. IsCustExist starts as "False", the
 * code, Facebook id, mobile, email and first pickup start as empty strings, and PhoneVerified,
 * BranchID and ClientID start null. A fresh instance therefore reads as not existing, with blank
 * identifiers, until the setters fill it in.
 */
package com.zenbero.zenbero.models;

public class RegisterUserModel {

    /**
     * The flag is text, not a boolean, so checks must compare strings, and the default uses the
     * capitalised spelling "False".
     */
    private String IsCustExist="False";

    private String CustCode="";

    private String PhoneVerified;

    private String CustFacebookId="";

    private String CustMobile="";

    private String CustEmail="";

    private String CustFirstPickUp="";

    /**
     * These fields have no default, so they stay null unless set, unlike the empty-string fields
     * above.
     */
    private String BranchID;

    private String ClientID;

    public String getIsCustExist() {
        return IsCustExist;
    }

    public void setIsCustExist(String isCustExist) {
        IsCustExist = isCustExist;
    }

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getPhoneVerified() {
        return PhoneVerified;
    }

    public void setPhoneVerified(String phoneVerified) {
        PhoneVerified = phoneVerified;
    }

    public String getCustFacebookId() {
        return CustFacebookId;
    }

    public void setCustFacebookId(String custFacebookId) {
        CustFacebookId = custFacebookId;
    }

    public String getCustMobile() {
        return CustMobile;
    }

    public void setCustMobile(String custMobile) {
        CustMobile = custMobile;
    }

    public String getCustEmail() {
        return CustEmail;
    }

    public void setCustEmail(String custEmail) {
        CustEmail = custEmail;
    }

    public String getCustFirstPickUp() {
        return CustFirstPickUp;
    }

    public void setCustFirstPickUp(String custFirstPickUp) {
        CustFirstPickUp = custFirstPickUp;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }
}
