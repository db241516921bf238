/*
 * Holds delays in milliseconds and failure flags as volatile fields, so a value changed on one
 * thread becomes visible to other threads that read it afterwards.
 */
package com.elterel.unitedrentals.digitalkeymock

/** Latency and failure configuration. */
class MockScenario {
    // timings
    @Volatile
    var authenticationDelayMillis = 600L

    @Volatile
    var scanIntervalMillis = 1_500L

    @Volatile
    var refreshDelayMillis = 800L

    @Volatile
    var unlockDelayMillis = 2_000L

    @Volatile
    var lockDelayMillis = 1_500L

    // failures
    @Volatile
    var authenticationShouldFail: Boolean = false

    @Volatile
    var refreshShouldFail: Boolean = false

    @Volatile
    var scanShouldFail = false
}
