// Stand-in for the Paytm payment gateway's checksum settings (short name c): the URLs that
// would make and verify an order's checksum; the unpaid stand-in calls neither.
package com.paytm.pgsdk;

public class c {
    public c(String generateChecksumUrl, String verifyChecksumUrl) {
    }
}
