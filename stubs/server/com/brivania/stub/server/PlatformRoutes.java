package com.brivania.stub.server;

/** The server stand-in's paths for this area of the SDK. */
class PlatformRoutes {
    static void register(StubServer server) {
    }
}
