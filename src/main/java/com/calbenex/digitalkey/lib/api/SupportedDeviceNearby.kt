package com.calbenex.digitalkey.lib.api

/**
 * A model for a supported device link to available keys.
 *
 * @property serialNumber the device serial number.
 * @property rssi the signal strength.
 * @property unlockStatus the current status on unlock connection.
 * @property digitalKeyCards the available DigitalKeyCards for this lock.
 *
 * @property digitalKey the {@link DigitalKey} used when perform operations.
 * @property digitalMasterKey the master key information.
 */
open class SupportedDeviceNearby(
    val digitalKey: DigitalKey?,
    val digitalMasterKey: DigitalMasterKey?,
    val serialNumber: String,
    val rssi: Int,
    val unlockStatus: SupportedDeviceNearbyUnlockStatus,
    val digitalRollingPinCode: DigitalRollingPinCode?,
    val digitalStaticPinCodes: List<DigitalStaticPinCode>,
    val digitalKeyCards: List<DigitalKeyCard>
) {
    /**
     * Prints only whether a digital key and a master key are present. Key objects, pin codes and
     * key cards never appear in this text, so logging a device leaves out static PIN code values.
     */
    override fun toString(): String {
        return "SupportedDeviceNearby(serialNumber=$serialNumber, rssi=$rssi, unlockStatus=$unlockStatus, " +
                "hasDigitalKey=${digitalKey != null}, hasMasterKey=${digitalMasterKey != null})"
    }
}
