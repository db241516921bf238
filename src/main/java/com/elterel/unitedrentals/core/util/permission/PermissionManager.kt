package com.elterel.unitedrentals.core.util.permission

/**
 * App Permission Manager interface, required Application Permissions etc
 */
interface PermissionManager {
    /**
     * Are all the requested Permissions granted
     */
    fun isPermissionGranted(): Boolean

    /**
     * Is a specific Permission granted
     */
    fun isPermissionGranted(permission: String): Boolean

    /** Requests Permissions */
    fun requestPermissions()

    /** Adds SDK Permissions to current required list */
    fun addSDKPermissions(requiredSDKPermissions: List<String>)

    /** Sets SDK Permissions list, override any existing list */
    fun setSDKPermissions(requiredSDKPermissions: List<String>)

    /** Turns on GPS services */
    fun turnGPSOn(onGpsListener: OnGpsListener?)
}
