/*
 * Holds five separate lists of key credentials, one per kind; as a plain class it compares by
 * reference.
 */
package com.calbenex.digitalkey.lib.api

public class AvailableKeys(
    public val digitalKeys: List<DigitalKey>,
    public val digitalMasterKeys: List<DigitalMasterKey>,
    public val digitalRollingPinCodes: List<DigitalRollingPinCode>,
    public val digitalStaticPinCodes: List<DigitalStaticPinCode>,
    public val digitalKeyCards: List<DigitalKeyCard>
)
