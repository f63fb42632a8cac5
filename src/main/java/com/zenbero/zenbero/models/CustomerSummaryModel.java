/*
 * Holds two pending values, garments and amount, both as Strings, so arithmetic on them needs
 * parsing first. Both stay null until set, and the class is Serializable.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class CustomerSummaryModel implements Serializable {
    private String PendingGarments;
    private String PendingAmount;

    public String getPendingGarments() {
        return PendingGarments;
    }

    public void setPendingGarments(String pendingGarments) {
        PendingGarments = pendingGarments;
    }

    public String getPendingAmount() {
        return PendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        PendingAmount = pendingAmount;
    }
}
