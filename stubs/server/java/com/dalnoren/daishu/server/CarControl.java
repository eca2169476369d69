/*
 * Backend stand-in: car control: status commands, Bluetooth key data, borrow mode and the gesture password (JOBS.md A1-A6, A12).
 */
package com.dalnoren.daishu.server;

class CarControl {
    static void register(StubServer s) {
    }
}
