/*
 * Holds a single status text that stays null until set; the class is Serializable and has no other
 * state.
 */
package com.zenbero.zenbero.models;

import java.io.Serializable;

public class FeedbackResponseModel implements Serializable{
    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
