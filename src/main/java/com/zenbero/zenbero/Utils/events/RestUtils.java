/*
 * Returns the value of the first header whose name exactly and case-sensitively equals headerName,
 * or null when none matches.
 */
package com.zenbero.zenbero.Utils.events;

import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;

public class RestUtils {
    public static String extractHeader(Response response, String headerName) {
        List<Header> headers = response.getHeaders();
        for (Header header : headers) {
            if (headerName.equals(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }
}
