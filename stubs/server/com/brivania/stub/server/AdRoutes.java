package com.brivania.stub.server;

/** The server stand-in's paths for this area of the SDK. */
class AdRoutes {
    static void register(StubServer server) {
    }
}
