/*
 * Checks two network hooks in isolation. The first is the auth interceptor, which copies saved
 * credentials from preferences into request headers. The second is the error handler, which turns
 * only an HTTP 401 into an unauthorized event on an Otto bus. The test instance subscribes itself
 * to the bus and gathers events in a list, so the count after the main looper runs shows how many
 * events were posted.
 */
package com.zenbero.zenbero.interceptor;

import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.otto.ThreadEnforcer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterceptorTest {

    /**
     * Filled by the subscriber below; only the 401 test registers this instance on a bus, so the
     * list stays empty elsewhere.
     */
    private final List<UnauthorizedEvent> events = new ArrayList<>();

    @Subscribe
    public void onUnauthorized(UnauthorizedEvent event) {
        events.add(event);
    }

    @Test
    public void authInterceptorAddsSavedTokenAndUserId() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("api_token", "tok-1").putString("user_id", "u7").commit();
        final Map<String, String> headers = new LinkedHashMap<>();
        // A facade that only records headers into the map; the path and query callbacks do nothing
        // because only headers are checked.
        new AuthInterceptor(context).intercept(new RequestInterceptor.RequestFacade() {
            @Override public void addHeader(String name, String value) { headers.put(name, value); }
            @Override public void addPathParam(String name, String value) { }
            @Override public void addEncodedPathParam(String name, String value) { }
            @Override public void addQueryParam(String name, String value) { }
            @Override public void addEncodedQueryParam(String name, String value) { }
        });
        assertEquals("tok-1", headers.get("Token"));
        assertEquals("u7", headers.get("UserID"));
    }

    /**
     * Builds a Retrofit HTTP error with the given status, no headers and no body, so the handler
     * can be fed any status without a server.
     */
    private RetrofitError httpError(int status) {
        Response response = new Response("http://backend.example:9002/api/Testing/x", status, "r",
                Collections.<Header>emptyList(), null);
        return RetrofitError.httpError(response.getUrl(), response, null, null);
    }

    @Test
    public void logoutHandlerPostsUnauthorizedEventFor401Only() {
        // ThreadEnforcer.ANY lets the test register and post without being tied to the main
        // thread.
        Bus bus = new Bus(ThreadEnforcer.ANY);
        bus.register(this);
        LogoutHandler handler = new LogoutHandler(bus);

        RetrofitError unauthorized = httpError(401);
        // The handler hands back the same error object it was given, checked here by identity.
        assertSame(unauthorized, handler.handleError(unauthorized));
        handler.handleError(httpError(500));
        handler.handleError(RetrofitError.networkError("http://backend.example", new IOException("down")));
        // Queued main-looper work runs before counting, so an event posted through the main thread
        // is delivered; of the 401, the 500 and the network error, only one event must result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, events.size());
    }
}
