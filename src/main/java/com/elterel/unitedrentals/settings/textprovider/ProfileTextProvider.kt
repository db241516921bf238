package com.elterel.unitedrentals.settings.textprovider

import android.content.Context

import com.elterel.unitedrentals.R

/**
 * Class responsible for providing strings for profile information.
 */
class ProfileTextProvider constructor(private val context: Context){

    /**
     * Message for the no-profile case, looked up from the context on each call.
     */
    fun getNoProfileErrorMessage() : String{
        return context.getString(R.string.view_profile_error_message)
    }
}
