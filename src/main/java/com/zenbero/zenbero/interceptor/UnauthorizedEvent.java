package com.zenbero.zenbero.interceptor;

import retrofit.client.Response;

/**
 * Posted on the header bus by LogoutHandler when the server answers 401.
 */
public class UnauthorizedEvent {

    private final Response response;

    public UnauthorizedEvent(Response response) {
        this.response = response;
    }
}
