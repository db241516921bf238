/*
 * Converts a Boolean flag to LoadMode and back, with true meaning REMOTE.
 */
@file:JvmName("LoadModeKt")

package com.elterel.unitedrentals.urshared.data.cache

fun Boolean.toLoadMode(): LoadMode = if (this) LoadMode.REMOTE else LoadMode.CACHE

/**
 * CACHE_ALLOW_EXPIRED gives false, so a round trip turns it into CACHE.
 */
fun LoadMode.toBoolean(): Boolean = this == LoadMode.REMOTE
