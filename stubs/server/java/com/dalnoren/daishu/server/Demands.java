/*
 * Backend stand-in: service demands, bidders, signing and closing (JOBS.md F1-F7).
 */
package com.dalnoren.daishu.server;

class Demands {
    static void register(StubServer s) {
    }
}
