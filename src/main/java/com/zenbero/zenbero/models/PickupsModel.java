/*
 * Describes one pickup: its number, date, time, status, special instruction, store name and code,
 * and branch ID, all as Strings that stay null until set. The class is Serializable and holds no
 * nested objects. The setters store text as given, without trimming or length checks.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class PickupsModel implements Serializable{

    private String PickUpNumber;
    private String PickUpDate;
    private String PickUpTime;
    private String Status;
    /**
     * SpecialInstruction is free text with no length limit here, and it can hold null, an empty
     * string or any other text the caller sets.
     */
    private String SpecialInstruction;
    private String StoreName;
    private String StoreCode;
    private String BranchID;
    public String getPickUpNumber() {
        return PickUpNumber;
    }

    public void setPickUpNumber(String pickUpNumber) {
        PickUpNumber = pickUpNumber;
    }

    public String getPickUpDate() {
        return PickUpDate;
    }

    public void setPickUpDate(String pickUpDate) {
        PickUpDate = pickUpDate;
    }

    public String getPickUpTime() {
        return PickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        PickUpTime = pickUpTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getSpecialInstruction() {
        return SpecialInstruction;
    }

    public void setSpecialInstruction(String specialInstruction) {
        SpecialInstruction = specialInstruction;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }
}
