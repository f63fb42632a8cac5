// Stand-in for the error of the Branch deep-link service (io.branch.referral.BranchError): its message.
package io.branch.referral;

public class BranchError {
    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
