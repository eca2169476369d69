/*
 * Backend stand-in: partner, account, team, membership, settings and update check (JOBS.md G1-G7, H1-H10, I1-I3).
 */
package com.dalnoren.daishu.server;

class Partner {
    static void register(StubServer s) {
    }
}
