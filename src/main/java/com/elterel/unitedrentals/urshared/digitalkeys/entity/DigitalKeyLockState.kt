/*
 * Four lock positions, including the in-progress unlocking and locking transitions.
 */
package com.elterel.unitedrentals.urshared.digitalkeys.entity

enum class DigitalKeyLockState {
    LOCKED,
    UNLOCKING,
    UNLOCKED,
    LOCKING
}
