/*
 * Describes one drop-off together with its pickup. It holds the drop-off number, date and time,
 * the pickup number, date and time, a status, the store name and code, the branch ID and a list of
 * History events. The class is Serializable and so is History, so the whole object, list included,
 * can go through Java serialization provided the List implementation is serializable. Setters
 * store values and the list as given, without copying.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.List;

public class DropoffModel implements Serializable{
    /**
     * The drop-off and the pickup each keep their number, date and time in separate fields, so a
     * caller who needs a full timestamp must join the date and time itself.
     */
    private String DropOffNumber;
    private String DropDate;
    private String DropOffTime;
    private String PickUpNumber;
    private String PickUpDate;
    private String PickUpTime;
    private String Status;
    /**
     * The field shares the name of its element type. In a type position the name History still
     * means the class, so List<History> resolves to the model.
     */
    private List<History> History;
    private String StoreName;
    private String StoreCode;
    private String BranchID;

    public String getDropOffNumber() {
        return DropOffNumber;
    }

    public void setDropOffNumber(String dropOffNumber) {
        DropOffNumber = dropOffNumber;
    }

    public String getDropDate() {
        return DropDate;
    }

    public void setDropDate(String dropDate) {
        DropDate = dropDate;
    }

    public String getDropOffTime() {
        return DropOffTime;
    }

    public void setDropOffTime(String dropOffTime) {
        DropOffTime = dropOffTime;
    }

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

    public List<History> getHistory() {
        return History;
    }

    public void setHistory(List<History> history) {
        History = history;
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
