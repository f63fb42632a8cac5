/*
 * Describes one order: its number, order and due dates, status, piece and garment counts, amounts,
 * store, services text and branch ID. All fourteen fields are Strings, so counts and amounts need
 * parsing before arithmetic, and each is null until set. The class is Serializable, and OrderModel
 * holds a list of these.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class OrderDetailsModel implements Serializable{
    private String OrderNo;
    private String OrderDate;
    private String DueDate;
    private String Status;
    /**
     * TotalPcs and TotalGarments are separate fields. Nothing here keeps them equal or checks that
     * PendingGarments stays at or below TotalGarments.
     */
    private String TotalPcs;
    private String TotalAmount;
    private String StoreCode;
    private String StoreName;
    private String TotalGarments;
    /**
     * PendingGarments and PendingGarment are two separate fields, each with its own accessors.
     * Setting one leaves the other unchanged, so a reader must use whichever one was filled in.
     */
    private String PendingGarments;
    private String PendingAmount;
    private String PendingGarment;
    /**
     * Services is a single String, not a list, so several services can only be carried as one
     * joined text value.
     */
    private String Services;
    private String BranchID;

    public String getServices() {
        return Services;
    }

    public void setServices(String services) {
        Services = services;
    }

    public String getPendingGarment() {
        return PendingGarment;
    }

    public void setPendingGarment(String pendingGarment) {
        PendingGarment = pendingGarment;
    }

    public String getPendingAmount() {
        return PendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        PendingAmount = pendingAmount;
    }

    public String getPendingGarments() {
        return PendingGarments;
    }

    public void setPendingGarments(String pendingGarments) {
        PendingGarments = pendingGarments;
    }

    public String getTotalGarments() {
        return TotalGarments;
    }

    public void setTotalGarments(String totalGarments) {
        TotalGarments = totalGarments;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getTotalPcs() {
        return TotalPcs;
    }

    public void setTotalPcs(String totalPcs) {
        TotalPcs = totalPcs;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getStoreCode() {
        return StoreCode;
    }

    public void setStoreCode(String storeCode) {
        StoreCode = storeCode;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }
}
