// Stand-in for the Answers sign-up event (analytics), for the log.
package com.crashlytics.android.answers;

public class SignUpEvent {
    private boolean success;

    public SignUpEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "sign-up success=" + success;
    }
}
