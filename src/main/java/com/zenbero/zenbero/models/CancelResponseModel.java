/*
 * Groups eleven String fields for one pickup: the client, branch and customer it belongs to, plus
 * the pickup number, date and time. It also holds a quantity, a status, a reason, a flag and a
 * drop-off date-and-time slot. Every field is null until its setter runs. The class is
 * Serializable and holds no nested objects.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class CancelResponseModel implements Serializable{
    private String ClientID;
    private String BranchID;
    private String CustomerCode;
    private String PickupNumber;
    /**
     * Qty is held as text, so a caller needing a count must parse it, and Integer.parseInt throws
     * on null or non-numeric text.
     */
    private String Qty;
    private String Status;
    private String Reason;
    private String Flag;
    /**
     * This one String carries both the drop-off date and its time slot, unlike PickupDate and
     * PickupTime, which are separate fields.
     */
    private String DropOffDateAndTimeSlot;
    private String PickupDate;
    private String PickupTime;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String clientID) {
        ClientID = clientID;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    /**
     * The accessors do not follow field order, so PickupDate, PickupTime and Flag appear here
     * before PickupNumber.
     */
    public String getPickupDate() {
        return PickupDate;
    }

    public void setPickupDate(String pickupDate) {
        PickupDate = pickupDate;
    }

    public String getPickupTime() {
        return PickupTime;
    }

    public void setPickupTime(String pickupTime) {
        PickupTime = pickupTime;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getPickupNumber() {
        return PickupNumber;
    }

    public void setPickupNumber(String pickupNumber) {
        PickupNumber = pickupNumber;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getDropOffDateAndTimeSlot() {
        return DropOffDateAndTimeSlot;
    }

    public void setDropOffDateAndTimeSlot(String dropOffDateAndTimeSlot) {
        DropOffDateAndTimeSlot = dropOffDateAndTimeSlot;
    }
}
