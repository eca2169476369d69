/*
 * Backend stand-in: appointments, nearby shops, store and gas-station search (JOBS.md D1-D6, E1-E4).
 */
package com.dalnoren.daishu.server;

class Appointments {
    static void register(StubServer s) {
    }
}
