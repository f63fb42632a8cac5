package com.zenbero.zenbero.ui.fragments;

import java.util.Map;

/**
 * One garment of the price list and its price for each service. The prices keep the values as
 * the reply gives them: strings, or Doubles for JSON numbers.
 */
public class PriceItem {
    private final String name;
    private final Map<String, ?> prices;

    public PriceItem(String name, Map<String, ?> prices) {
        this.name = name;
        this.prices = prices;
    }

    public String getName() {
        return name;
    }

    public Map<String, ?> getPrices() {
        return prices;
    }
}
