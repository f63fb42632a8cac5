// Stand-in for the Crashlytics crash-report kit: a kit that c.a() only logs; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
