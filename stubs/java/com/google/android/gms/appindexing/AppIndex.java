// Stand-in for Google's App Indexing API: the app only names it when building its client;
// indexing does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public class AppIndex {
    public static final Api API = new Api("AppIndex.API");
}
