// Stand-in for the result of a failed connection to Google Play services (the stand-in client
// never fails, so none is made).
package com.google.android.gms.common;

public class ConnectionResult {
}
