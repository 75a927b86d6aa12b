/*
 * Test helper for the app's server stand-ins: starts an AppServer and the SDK's SdkServer before
 * each test, points the app at them (the app.base.url and sdk.base.url settings), and stops them
 * and clears the settings after. The start calls before() and after() itself around the whole run, so
 * that the settings hold when Robolectric creates the application.
 */
package com.norvivel.pig.little.server;

import com.draralio.sdk.server.SdkServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;

public class AppServerRule extends ExternalResource {
    private AppServer app;
    private SdkServer sdk;

    public AppServer app() {
        return app;
    }

    public SdkServer sdk() {
        return sdk;
    }

    @Override
    public void before() throws IOException {
        app = new AppServer();
        sdk = new SdkServer();
        System.setProperty("app.base.url", app.url());
        System.setProperty("sdk.base.url", sdk.url());
    }

    @Override
    public void after() {
        System.clearProperty("app.base.url");
        System.clearProperty("sdk.base.url");
        app.stop();
        sdk.stop();
    }
}
