package com.elterel.unitedrentals

/** The build flavor, as [BuildConfig.FLAVOR] names it. */
fun isDevFlavor(): Boolean = BuildConfig.FLAVOR == "dev"

fun isRcFlavor(): Boolean = BuildConfig.FLAVOR == "rc"

fun isProdFlavor(): Boolean = BuildConfig.FLAVOR == "prod"
