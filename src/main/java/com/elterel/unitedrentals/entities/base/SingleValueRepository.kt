/*
 * Wraps one mutable value, seeded by the constructor, behind put and get.
 */
package com.elterel.unitedrentals.entities.base

data class SingleValueRepository<T>(private var cachedValue: T) {
    fun put(value: T) {
        cachedValue = value
    }
    fun get(): T {
        return cachedValue
    }
}
