/*
 * Holds a payment record: booking number, payment amount, payment date, a database name and a
 * branch ID, all Strings that stay null until set. Unlike most models here it does not implement
 * Serializable. PaymentAmount is text, so a value such as "150.50" must be parsed, for example
 * with BigDecimal, before any calculation.
 */
package com.zenbero.zenbero.models;

public class PaySuccessResponse {
    private String BookingNo;
    private String PaymentAmount;
    private String PaymentDate;
    private String DataBaseName;
    private String BranchID;
    public String getDataBaseName() {
        return DataBaseName;
    }

    public void setDataBaseName(String dataBaseName) {
        DataBaseName = dataBaseName;
    }

    public String getBranchID() {
        return BranchID;
    }

    public void setBranchID(String branchID) {
        BranchID = branchID;
    }

    public String getBookingNo() {
        return BookingNo;
    }

    public void setBookingNo(String bookingNo) {
        BookingNo = bookingNo;
    }

    public String getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public String getPaymentDate() {
        return PaymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        PaymentDate = paymentDate;
    }
}
