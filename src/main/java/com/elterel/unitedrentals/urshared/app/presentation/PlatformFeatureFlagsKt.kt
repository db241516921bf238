/*
 * Fixed Android values for two internal feature switches, one off and one on.
 */
@file:JvmName("PlatformFeatureFlagsKt")

package com.elterel.unitedrentals.urshared.app.presentation

internal val resolveBranchTimezonesInBackground: Boolean = false

internal val useFlyweightLists: Boolean = true
