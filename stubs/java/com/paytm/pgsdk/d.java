// Stand-in for a Paytm payment gateway order (short name d): the order's parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class d {
    final Map<String, String> params;

    public d(Map<String, String> params) {
        this.params = params;
    }
}
