/*
 * Checks how requests sent through DataCenter are sorted into BaseSubscriber's outcomes. A request
 * signed with the stored password succeeds. A wrong password reaches onUserError with code 1 and
 * the server's message. A refused connection reaches onRequestError with 1002, and a body of the
 * wrong shape with 1003. Each test calls setUserType(2) and subscribes a Probe that records which
 * callback fired. The last two tests point requests at their own address by setting the
 * jiajiao.backend system property.
 */
package com.quaranex.android.jiajiao.user.publics.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.Backend;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** The rules every request rests on: MajorEx's signature, and how BaseSubscriber sorts failures. */
@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    /** Records which BaseSubscriber branch a request ends in. */
    private static class Probe extends BaseSubscriber<ResBase> {
        /**
         * These fields keep their defaults, false and null, when their callback never fires, so
         * the asserts can tell which branch was taken.
         */
        boolean success;
        CommonException userError;
        CommonException requestError;

        Probe() {
            super(null, null);
        }

        @Override
        protected void onSuccess(ResBase data) {
            success = true;
        }

        @Override
        protected void onUserError(CommonException e) {
            userError = e;
        }

        @Override
        protected void onRequestError(CommonException e) {
            requestError = e;
        }
    }

    private static Probe setUserType() {
        // subscribeWith returns the same Probe it was given. The caller reads its fields straight
        // away, which works because the request has already ended by the time this returns.
        return DataCenter.getInstance().setUserType(2).subscribeWith(new Probe());
    }

    @Test
    public void signedWithTheUsersPasswordIsAcceptedAndAnyOtherRefused() throws Exception {
        BackendServer server = Backend.start();
        try {
            Backend.login(server, "13800000001", 2);
            Probe accepted = setUserType();
            assertTrue(accepted.success);

            // Only the stored password changes, so the signature no longer matches. The server's
            // refusal is an answer, not a transport failure, so it lands in onUserError with code
            // 1.
            DataUserPreferences.getInstance().setPassword("not-the-password");
            Probe refused = setUserType();
            assertNull(refused.requestError);
            assertEquals(1, refused.userError.getCode());
            assertEquals("md5check mismatch", refused.userError.getErrorMsg());
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectionRefusedIsANetworkError() {
        // Nothing listens on port 9 of the loopback address here, so the connection is refused and
        // the failure is a network error with code 1002.
        System.setProperty("jiajiao.backend", "http://127.0.0.1:9");
        assertEquals(1002, setUserType().requestError.getCode());
    }

    @Test
    public void anAnswerOfTheWrongShapeIsAParseError() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back once the server has
        // started.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The answer is valid JSON, but its code field is a string, so parsing it as the
            // expected response fails and yields 1003.
            byte[] body = "{\"code\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty("jiajiao.backend", "http://127.0.0.1:" + server.getAddress().getPort());
            assertEquals(1003, setUserType().requestError.getCode());
        } finally {
            server.stop(0);
        }
    }
}
