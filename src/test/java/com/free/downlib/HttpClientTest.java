/*
 * Sends GET requests through HttpClient to a local HttpServer whose handler echoes the method, raw
 * path, raw query and X-Token header in the body, so a test can read what was sent from the
 * response. run builds each request with the chained builder, executes it, and pumps the main
 * looper until the Recorder has been called, then asserts the call arrived on the main thread. The
 * tests cover query and header encoding, a ws url sent as plain HTTP, a 404 and a refused
 * connection reaching onError, the 2xx success range, and the rejection of null and unparsable
 * urls.
 */
package com.free.downlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.free.downlib.callback.Callback;
import com.free.downlib.client.HttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/** A GET through HttpClient, its success rule and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    HttpServer server;
    String base;

    /** Records what reaches the callback and on which thread. */
    static final class Recorder extends Callback<String> {
        String response;
        Exception error;
        Thread thread;

        /**
         * The body is read as text; an IOException comes out as a RuntimeException.
         */
        @Override
        public String parseNetworkResponse(Response response) {
            try {
                return response.body().string();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onError(Exception ex) {
            error = ex;
            // Both callbacks set thread, so run can use it as its done flag whichever path was
            // taken.
            thread = Thread.currentThread();
        }

        @Override
        public void onResponse(String response) {
            this.response = response;
            thread = Thread.currentThread();
        }
    }

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A request for /search with query q=a%20b&page=2 echoes "GET /search?q=a%20b&page=2 "
            // followed by the header value; a missing query or header prints as "null".
            byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
                    + exchange.getRequestURI().getRawQuery() + " " + exchange.getRequestHeaders().getFirst("X-Token"))
                    .getBytes(StandardCharsets.UTF_8);
            // Only /missing answers 404; every other path answers 200 with the echo as a body of
            // fixed length.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    static Recorder run(String url, Map<String, String> queryParams, Map<String, String> headers) throws Exception {
        Recorder recorder = new Recorder();
        HttpClient.getInstance().execute(HttpClient.newGetBuilder().url(url).queryParams(queryParams)
                .headers(headers).tag("t").requestCode(7).createRequest(), recorder);
        // At most 500 rounds of 10 ms, about five seconds. Each round idles the main looper so the
        // posted callback can run; if it never runs, thread stays null and assertSame fails.
        for (int i = 0; i < 500 && recorder.thread == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        return recorder;
    }

    @Test
    public void getSendsQueryAndHeadersAndAnswersOnTheMainThread() throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        // The space is sent as %20, and LinkedHashMap keeps insertion order, so q comes before
        // page in the expected query.
        query.put("q", "a b");
        query.put("page", "2");
        Recorder recorder = run("http://" + base + "/search", query, Collections.singletonMap("X-Token", "secret"));
        assertNull(recorder.error);
        assertEquals("GET /search?q=a%20b&page=2 secret", recorder.response);
    }

    @Test
    public void wsUrlIsSentAsHttp() throws Exception {
        // The ws scheme still reaches the HTTP server as a GET. With null maps no query or header
        // is sent, and both echo as "null".
        assertEquals("GET /socket?null null", run("ws://" + base + "/socket", null, null).response);
    }

    @Test
    public void non2xxCodeAndFailureReachOnError() throws Exception {
        // A 404 never reaches onResponse; the error message carries the code.
        Recorder notFound = run("http://" + base + "/missing", null, null);
        assertNull(notFound.response);
        assertEquals("request failed , reponse's code is : 404", notFound.error.getMessage());

        // Once the server stops, the next request cannot connect and arrives at onError as an
        // IOException.
        server.stop(0);
        Recorder failed = run("http://" + base + "/", null, null);
        assertNull(failed.response);
        assertTrue(failed.error instanceof IOException);
    }

    /**
     * A bare Response built without any network call, since isSuccessful reads only the code.
     */
    static Response response(int code) {
        return new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(code).message("").build();
    }

    @Test
    public void onlyTwoHundredsAreSuccessful() {
        // 199 and 300 fail while 200 and 299 pass, which pins success to 200 through 299
        // inclusive.
        assertFalse(Callback.isSuccessful(response(199)));
        assertTrue(Callback.isSuccessful(response(200)));
        assertTrue(Callback.isSuccessful(response(299)));
        assertFalse(Callback.isSuccessful(response(300)));
    }

    @Test
    public void nullAndUnparsableUrlsAreRejected() {
        // createRequest must throw IllegalArgumentException with a different message for each url;
        // fail runs only when nothing is thrown.
        for (String url : new String[]{null, "not a url"}) {
            try {
                HttpClient.newGetBuilder().url(url).createRequest();
                fail(url);
            } catch (IllegalArgumentException expected) {
                assertEquals(url == null ? "url can not be null." : "unexpected url: not a url", expected.getMessage());
            }
        }
    }
}
