/*
 * Pairs a city name with the list of BranchDetailsModel entries in that city. The getter returns
 * the same ArrayList that was set, not a copy, so changes to it show in this object. The list is
 * null until setBranchDetails runs.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CityModel implements Serializable {
    private String City;
    private  ArrayList<BranchDetailsModel> BranchDetails;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public  ArrayList<BranchDetailsModel> getBranchDetails() {
        return BranchDetails;
    }

    public void setBranchDetails( ArrayList<BranchDetailsModel> branchDetails) {
        BranchDetails = branchDetails;
    }
}
