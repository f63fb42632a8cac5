/*
 * Carries five heading-and-content text pairs in one object: terms, privacy policy, refund,
 * returns and about us. Each field has its own getter and setter. Every field is a String that
 * stays null until its setter runs, and each setter stores the argument as given, with no trimming
 * or null check. A section's heading and content are independent fields, so setting one leaves the
 * other unchanged.
 */
package com.zenbero.zenbero.models;

public class AboutUsResponse {

    /**
     * The first word of each field name marks its section, and each heading field pairs with the
     * content field declared after it.
     */
    private String TermHeading;
    private String TermContent;
    private String PrivacyPolicyHeading;
    private String PrivacyPolicyContent;
    private String RefundHeading;
    private String RefundContent;
    private String ReturnsHeading;

    /**
     * This is the content half of the returns pair even though a blank line separates it from
     * ReturnsHeading.
     */
    private String ReturnsContent;
    private String AboutUsHeading;
    private String AboutUsContent;

    /**
     * Each getter returns the stored reference, so null here means the matching setter was never
     * called or was given null.
     */
    public String getTermHeading() {
        return TermHeading;
    }

    public void setTermHeading(String termHeading) {
        TermHeading = termHeading;
    }

    public String getTermContent() {
        return TermContent;
    }

    public void setTermContent(String termContent) {
        TermContent = termContent;
    }

    public String getPrivacyPolicyHeading() {
        return PrivacyPolicyHeading;
    }

    public void setPrivacyPolicyHeading(String privacyPolicyHeading) {
        PrivacyPolicyHeading = privacyPolicyHeading;
    }

    public String getPrivacyPolicyContent() {
        return PrivacyPolicyContent;
    }

    public void setPrivacyPolicyContent(String privacyPolicyContent) {
        PrivacyPolicyContent = privacyPolicyContent;
    }

    public String getRefundHeading() {
        return RefundHeading;
    }

    public void setRefundHeading(String refundHeading) {
        RefundHeading = refundHeading;
    }

    public String getRefundContent() {
        return RefundContent;
    }

    public void setRefundContent(String refundContent) {
        RefundContent = refundContent;
    }

    public String getReturnsHeading() {
        return ReturnsHeading;
    }

    public void setReturnsHeading(String returnsHeading) {
        ReturnsHeading = returnsHeading;
    }

    public String getReturnsContent() {
        return ReturnsContent;
    }

    public void setReturnsContent(String returnsContent) {
        ReturnsContent = returnsContent;
    }

    public String getAboutUsHeading() {
        return AboutUsHeading;
    }

    public void setAboutUsHeading(String aboutUsHeading) {
        AboutUsHeading = aboutUsHeading;
    }

    public String getAboutUsContent() {
        return AboutUsContent;
    }

    public void setAboutUsContent(String aboutUsContent) {
        AboutUsContent = aboutUsContent;
    }
}
