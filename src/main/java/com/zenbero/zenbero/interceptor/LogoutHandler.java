/*
 * Lets Retrofit errors pass through unchanged, but on an HTTP 401 response it also posts an
 * UnauthorizedEvent carrying that response to an Otto bus.
 */
package com.zenbero.zenbero.interceptor;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.net.HttpURLConnection;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LogoutHandler implements ErrorHandler {

    private static final Handler MAIN_LOOPER_HANDLER = new Handler(Looper.getMainLooper());

    private final Bus eventBus;

    public LogoutHandler(Bus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        final Response response = cause.getResponse();

        // Network failures carry no response, so the null check keeps them from being read as a
        // status. Posting through the main-looper Handler delivers the event on the UI thread.
        if (response != null && response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            MAIN_LOOPER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // posts the event on the event bus
                    eventBus.post(new UnauthorizedEvent(response));
                }
            });
        }

        return cause;
    }
}
