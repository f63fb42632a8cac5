/*
 * Plugs into Retrofit's UrlConnectionClient and changes each connection after the superclass opens
 * it and before the request is written.
 */
package com.zenbero.zenbero.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * The HTTP client of every RestAdapter: HttpURLConnection with longer timeouts than Retrofit's.
 */
public class MyUrlConnectionClient extends UrlConnectionClient {

    /**
     * 30 s to connect and 60 s to read. They are set on the opened connection, so they override
     * the superclass's values.
     */
    private static final int CONNECT_TIMEOUT_MILLIS = 30 * 1000;
    private static final int READ_TIMEOUT_MILLIS = 60 * 1000;

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection connection = super.openConnection(request);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
        connection.setReadTimeout(READ_TIMEOUT_MILLIS);
        return connection;
    }
}
