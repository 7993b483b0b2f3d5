/*
 * A JUnit rule around each test. before() registers Picasso's provider, starts the StubServer on
 * port 0 so a free port is picked, and publishes its base URL in the "dims.baseurl" system
 * property. after() stops Koin and the server and clears the property, so the next test starts
 * clean.
 */
package com.velnorix.dims;

import com.squareup.picasso.PicassoProvider;
import org.junit.rules.ExternalResource;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import stubserver.StubServer;

/**
 * The server stand-in on a free port of this machine, where the app's native baseurl() points; and, around each test
 * that opens the app's screens, what a device would have set up (Picasso's provider) or torn down (Koin, which each
 * test's MyApplication starts).
 */
public class ServerRule extends ExternalResource {
    StubServer server;

    @Override
    protected void before() throws Throwable {
        Robolectric.setupContentProvider(PicassoProvider.class);
        server = StubServer.start(0);
        System.setProperty("dims.baseurl", server.baseUrl());
    }

    @Override
    protected void after() {
        GlobalContext.INSTANCE.stopKoin();
        server.stop();
        System.clearProperty("dims.baseurl");
    }
}
