package com.brivania.stub.server;

/** The server stand-in's paths for this area of the SDK. */
class UserCenterRoutes {
    static void register(StubServer server) {
    }
}
