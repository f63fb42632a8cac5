package com.zenbero.zenbero.models;

/**
 * An offer on the payment screen. A percentage offer takes percentageAmount as a fraction of the
 * due amount; any other takes discountAmount off. It applies from minimumAmount on.
 */
public class DiscountOffer {
    private String name;
    private String description;
    private double minimumAmount;
    private boolean percentage;
    private double percentageAmount;
    private double discountAmount;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getMinimumAmount() {
        return minimumAmount;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public double getPercentageAmount() {
        return percentageAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
