/*
 * Holds four non-null strings, a value and a nonce each for unlock and lock.
 */
package com.calbenex.digitalkey.lib.api

public class DigitalKeyBluetoothNoBonding(
    public val unlockDS: String,
    public val lockDS: String,
    public val unlockNonce: String,
    public val lockNonce: String
)
