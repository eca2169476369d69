/*
 * Backend stand-in: malls, goods, car shops, dealers, modification works and orders (JOBS.md C1-C14).
 */
package com.dalnoren.daishu.server;

class Shops {
    static void register(StubServer s) {
    }
}
