/*
 * Marks whether a user profile is active or disabled.
 */
package com.elterel.unitedrentals.urshared.profile.entity

enum class ProfileStatus {
    Active,
    Disabled
}
