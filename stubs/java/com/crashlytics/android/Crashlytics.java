// Stand-in for the Crashlytics crash-report kit: a kit that Fabric.with() only logs; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
