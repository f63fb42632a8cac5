// Stand-in for the Answers share event (analytics), for the log.
package com.crashlytics.android.answers;

public class ShareEvent {
    @Override
    public String toString() {
        return "share";
    }
}
