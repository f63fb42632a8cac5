/*
 * Holds order totals: total orders, clothes in process, clothes ready and total amount, each as a
 * String that stays null until set. No relation between these counts is enforced, and each setter
 * stores its text on its own. Values must be parsed before adding, since "3" + "2" concatenates to
 * "32".
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class OrderSummaryModel implements Serializable{
    private String TotalOrder;
    private String ProcessCloth;
    private String ReadyCloth;
    private String TotalAmount;

    public String getTotalOrder() {
        return TotalOrder;
    }

    public void setTotalOrder(String totalOrder) {
        TotalOrder = totalOrder;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getProcessCloth() {
        return ProcessCloth;
    }

    public void setProcessCloth(String processCloth) {
        ProcessCloth = processCloth;
    }

    public String getReadyCloth() {
        return ReadyCloth;
    }

    public void setReadyCloth(String readyCloth) {
        ReadyCloth = readyCloth;
    }
}
