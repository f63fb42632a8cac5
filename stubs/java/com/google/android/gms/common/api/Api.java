// Stand-in for an API of Google Play services that a GoogleApiClient is built with (a name only).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
