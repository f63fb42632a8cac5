/*
 * Combines a list of OrderSummaryModel entries with a list of OrderDetailsModel entries. Both
 * element types are Serializable. The getters return the stored ArrayLists themselves, so edits
 * through them change this object.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderModel implements Serializable {
    private ArrayList<OrderSummaryModel> OrderSummary;
    private ArrayList<OrderDetailsModel> OrderDetails;

    public ArrayList<OrderSummaryModel> getOrderSummary() {
        return OrderSummary;
    }

    public void setOrderSummary(ArrayList<OrderSummaryModel> orderSummary) {
        OrderSummary = orderSummary;
    }

    public ArrayList<OrderDetailsModel> getOrderDetails() {
        return OrderDetails;
    }

    public void setOrderDetails(ArrayList<OrderDetailsModel> orderDetails) {
        OrderDetails = orderDetails;
    }
}
