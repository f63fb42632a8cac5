// Stand-in for the error of the Branch deep-link service (short name f): its message.
package io.branch.referral;

public class f {
    private final String message;

    public f(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
