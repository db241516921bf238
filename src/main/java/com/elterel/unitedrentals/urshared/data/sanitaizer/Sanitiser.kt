/*
 * Forwards to the argument's own sanitise, so the result keeps type T.
 */
package com.elterel.unitedrentals.urshared.data.sanitaizer

class Sanitiser {
    fun <T : DataSanitiser<T>> sanitise(dataSanitiser: T): T {
        return dataSanitiser.sanitise()
    }
}
