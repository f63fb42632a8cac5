/*
 * Bundles a customer's profile into one object. It holds an existence marker, customer code,
 * Facebook ID, email, mobile, address, first-pickup and phone-verified markers, name, image URL,
 * area location and branch ID, plus a list of CustomerConfiguration entries. Flags such as
 * IsCustExist, FirstPickUp and PhoneVerified are Strings rather than booleans, so their meaning
 * depends on the text the caller stores. Every field is null until its setter runs, and the
 * configuration list is stored and returned by reference.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailResponseModel implements Serializable{
    /**
     * This existence marker is text. A null value cannot show whether the setter was never called
     * or was called with null.
     */
    private String IsCustExist;
    private String CustCode;
    private String FacebookId;
    private String CustomerEmailId;
    private String CustomerMobile;
    private String CustomerAddress;
    private String FirstPickUp;
    private String PhoneVerified;
    private String CustomerName;
    private String CustomerImgUrl;
    private String AreaLocation;
    private String BranchID;
    /**
     * A customer can carry several CustomerConfiguration entries. The getter returns the same List
     * that was set, which may be null or empty.
     */
    private List<CustomerConfiguration> Configuration;

    /**
     * The accessors do not follow field order: AreaLocation comes first, while CustomerImgUrl and
     * BranchID come last.
     */
    public String getAreaLocation() {
        return AreaLocation;
    }

    public void setAreaLocation(String areaLocation) {
        AreaLocation = areaLocation;
    }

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

    public List<CustomerConfiguration> getConfiguration() {
        return Configuration;
    }

    public void setConfiguration(List<CustomerConfiguration> configuration) {
        Configuration = configuration;
    }

    public String getCustomerImgUrl() {
        return CustomerImgUrl;
    }

    public void setCustomerImgUrl(String customerImgUrl) {
        CustomerImgUrl = customerImgUrl;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }
}
