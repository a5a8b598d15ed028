// Test helper (a JUnit rule, so in src/test; the stand-ins themselves are in stubs/): the stand-ins a
// test runs against, set up as the tests share them: the servers on the addresses of
// config.properties, started before each test and stopped after it, and the device's position that
// the location stand-in delivers.
package com.renvanex.stubs;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.renvanex.stubs.chatserver.ChatServer;
import com.renvanex.stubs.http.HttpStub;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public final class StandIns implements TestRule {

    private final boolean withChat;
    private HttpStub http;
    private ChatServer chat;

    private StandIns(boolean withChat) {
        this.withChat = withChat;
    }

    /** The HTTP stand-in (9180) alone. */
    public static StandIns httpOnly() {
        return new StandIns(false);
    }

    /**
     * A fresh server side, with no accounts or groups of earlier tests (sessions of earlier tests
     * are not valid any more): the HTTP stand-in (9180) and the chat server (9100).
     */
    public static StandIns httpAndChat() {
        return new StandIns(true);
    }

    public HttpStub http() {
        return http;
    }

    public ChatServer chat() {
        return chat;
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    if (withChat) {
                        Accounts.clear();
                        Groups.clear();
                    }
                    http = HttpStub.start(9180);
                    if (withChat) {
                        chat = ChatServer.start(9100);
                    }
                    test.evaluate();
                } finally {
                    // whatever was started, also when the test or a start failed: the next test
                    // of this JVM needs the ports
                    if (chat != null) {
                        chat.stop();
                    }
                    if (http != null) {
                        http.stop();
                    }
                }
            }
        };
    }

    /** Sets the position the platform's location service reports (WGS-84). */
    public static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }
}
