/*
 * Contract for a type that can produce a sanitised value of its own type.
 */
package com.elterel.unitedrentals.urshared.data.sanitaizer

interface DataSanitiser<T> {
    fun sanitise(): T
}
