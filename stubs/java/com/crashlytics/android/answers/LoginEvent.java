// Stand-in for the Answers login event (analytics), for the log.
package com.crashlytics.android.answers;

public class LoginEvent {
    private boolean success;

    public LoginEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }

    @Override
    public String toString() {
        return "login success=" + success;
    }
}
