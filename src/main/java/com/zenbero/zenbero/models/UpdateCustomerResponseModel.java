/*
 * Holds one status string in a serializable object; it stays null until setStatus is called.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class UpdateCustomerResponseModel implements Serializable {

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
