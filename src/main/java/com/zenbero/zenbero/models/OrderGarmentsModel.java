/*
 * Holds one garment's name, status, services text and icon URL, all as Strings that stay null
 * until set.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class OrderGarmentsModel implements Serializable {
    private String GarmentName;
    private String Status;
    private String Services;

    public String getServices() {
        return Services;
    }

    public void setServices(String services) {
        Services = services;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    /**
     * IconUrl is declared after its accessors. Java resolves fields anywhere in the class, so this
     * position changes nothing.
     */
    private String IconUrl;

    public String getGarmentName() {
        return GarmentName;
    }

    public void setGarmentName(String garmentName) {
        GarmentName = garmentName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
