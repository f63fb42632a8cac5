/*
 * A serializable wrapper around a list of price rows. The list is null until setPriceList is
 * called, and the setter keeps the reference it is given.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PriceListModel implements Serializable {
    ArrayList<PriceModel> PriceList;

    public ArrayList<PriceModel> getPriceList() {
        return PriceList;
    }

    public void setPriceList(ArrayList<PriceModel> priceList) {
        PriceList = priceList;
    }
}
