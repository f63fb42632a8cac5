/*
 * A serializable holder for a single Status string, which is null until set. Callers compare its
 * text themselves.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class ResendOTPModel implements Serializable {

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
