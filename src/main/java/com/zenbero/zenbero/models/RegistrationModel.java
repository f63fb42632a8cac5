/*
 * A serializable customer profile that holds identity, contact and status values, each a string
 * with a plain getter and setter. Unlike RegisterUserModel, no field has a default, so every value
 * is null until set, including the IsCustExist and PhoneVerified flags. No field is validated or
 * converted.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class RegistrationModel implements Serializable{
    /**
     * Flags are kept as text. A null here means the value was never set, which is not the same as
     * false.
     */
    private String IsCustExist;

    private String CustCode;

    private String FacebookId;

    /**
     * These names differ from RegisterUserModel's (CustomerEmailId versus CustEmail,
     * CustomerMobile versus CustMobile), so the two classes do not line up field for field.
     */
    private String CustomerEmailId;

    private String CustomerMobile;

    private String CustomerAddress;

    private String FirstPickUp;

    private String PhoneVerified;

    private String CustomerName;

    /**
     * The image location is a plain string, and nothing here checks its form.
     */
    private String CustomerImgUrl;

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

    public String getFacebookId() {
        return FacebookId;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public String getCustomerEmailId() {
        return CustomerEmailId;
    }

    public void setCustomerEmailId(String customerEmailId) {
        CustomerEmailId = customerEmailId;
    }

    public String getCustomerMobile() {
        return CustomerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        CustomerMobile = customerMobile;
    }

    public String getCustomerAddress() {
        return CustomerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        CustomerAddress = customerAddress;
    }

    public String getFirstPickUp() {
        return FirstPickUp;
    }

    public void setFirstPickUp(String firstPickUp) {
        FirstPickUp = firstPickUp;
    }

    public String getPhoneVerified() {
        return PhoneVerified;
    }

    public void setPhoneVerified(String phoneVerified) {
        PhoneVerified = phoneVerified;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getCustomerImgUrl() {
        return CustomerImgUrl;
    }

    public void setCustomerImgUrl(String customerImgUrl) {
        CustomerImgUrl = customerImgUrl;
    }
}
