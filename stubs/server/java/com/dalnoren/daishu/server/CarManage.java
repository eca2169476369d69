/*
 * Backend stand-in: car management: add, edit, default, delete, activation, Bluetooth binding (JOBS.md B1-B8).
 */
package com.dalnoren.daishu.server;

class CarManage {
    static void register(StubServer s) {
    }
}
