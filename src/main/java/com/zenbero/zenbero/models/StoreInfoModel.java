/*
 * Serializable store and branch settings: contact details, messages, currency, a pickup time
 * window with its spacing values, and a list of holidays, each with a getter and setter. Every
 * time-related value is kept as a string, so scheduling code must parse these values before
 * comparing or stepping through times. No field has a default, so all of them are null until set.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreInfoModel implements Serializable {

    private String AppURL;

    private String BranchName;

    private String BranchAddress;

    private String BusinessName;

    private String BranchMobile;

    private String BranchEmail;

    /**
     * The start and end times bound the pickup window as text. Nothing here checks that either is
     * well formed or that the start comes before the end.
     */
    private String PickUpStartTime;

    private String PickUpEndTime;

    /**
     * Both spacing values are strings, so a null or non-numeric value reaches whatever code parses
     * it without any check.
     */
    private String PickUpTimeDiff;

    private String TimeInterval;

    private String PromotionalMessage;

    /**
     * The currency is stored as the text it was given, with no formatting or lookup here.
     */
    private String Currency;

    private String CallcenterMobileNo;

    /**
     * This list is null until set, so callers must guard before iterating. The getter returns the
     * same list object, so changes made through it alter this instance.
     */
    private ArrayList<HolidayModel> HolidayDate;

    private String ShareMessage;

    public ArrayList<HolidayModel> getHolidayDate() {
        return HolidayDate;
    }

    public void setHolidayDate(ArrayList<HolidayModel> holidayDate) {
        HolidayDate = holidayDate;
    }

    public String getShareMessage() {
        return ShareMessage;
    }

    public void setShareMessage(String shareMessage) {
        ShareMessage = shareMessage;
    }

    public String getAppURL() {
        return AppURL;
    }

    public void setAppURL(String appURL) {
        AppURL = appURL;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    public String getBranchAddress() {
        return BranchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        BranchAddress = branchAddress;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getBranchMobile() {
        return BranchMobile;
    }

    public void setBranchMobile(String branchMobile) {
        BranchMobile = branchMobile;
    }

    public String getBranchEmail() {
        return BranchEmail;
    }

    public void setBranchEmail(String branchEmail) {
        BranchEmail = branchEmail;
    }

    public String getPickUpStartTime() {
        return PickUpStartTime;
    }

    public void setPickUpStartTime(String pickUpStartTime) {
        PickUpStartTime = pickUpStartTime;
    }

    public String getPickUpEndTime() {
        return PickUpEndTime;
    }

    public void setPickUpEndTime(String pickUpEndTime) {
        PickUpEndTime = pickUpEndTime;
    }

    public String getPickUpTimeDiff() {
        return PickUpTimeDiff;
    }

    public void setPickUpTimeDiff(String pickUpTimeDiff) {
        PickUpTimeDiff = pickUpTimeDiff;
    }

    public String getTimeInterval() {
        return TimeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        TimeInterval = timeInterval;
    }

    public String getPromotionalMessage() {
        return PromotionalMessage;
    }

    public void setPromotionalMessage(String promotionalMessage) {
        PromotionalMessage = promotionalMessage;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getCallcenterMobileNo() {
        return CallcenterMobileNo;
    }

    public void setCallcenterMobileNo(String callcenterMobileNo) {
        CallcenterMobileNo = callcenterMobileNo;
    }
}
