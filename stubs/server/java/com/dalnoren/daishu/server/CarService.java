/*
 * Backend stand-in: the car service tab: messages, trips, fence, repair mode, authorisation, recharge, instructions (JOBS.md A7-A11, A13-A17).
 */
package com.dalnoren.daishu.server;

class CarService {
    static void register(StubServer s) {
    }
}
