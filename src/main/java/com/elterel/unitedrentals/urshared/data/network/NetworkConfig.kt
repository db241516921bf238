package com.elterel.unitedrentals.urshared.data.network

/**
 * 2 * 60 * 1000 = 120000 ms, which is two minutes.
 */
const val TIME_OUT_IN_MILLIS: Long = 2 * 60 * 1000 // timeout in millis
