/*
 * Looks up three dev-mode strings for expired tokens. Each getter reads one string id from the
 * stored resources and returns it directly.
 */
package com.elterel.unitedrentals.settings.textprovider

import android.content.Context
import android.content.res.Resources

import com.elterel.unitedrentals.R

/**
 * Helper class for displaying resources from Strings.xml that only apply to "dev" mode.
 */
class ContextTextResourceProvider constructor(val context: Context){

    /**
     * Resources are read once at construction, so every getter uses this instance instead of
     * asking the context again.
     */
    private val resources: Resources = context.resources

    fun getExpiredDalToken() : String{
        return resources.getString(R.string.dev_expired_dal_token)
    }

    fun getExpiredAccessToken() : String{
        return resources.getString(R.string.dev_expired_access_token)
    }

    fun getExpiredRefreshToken() : String{
        return resources.getString(R.string.dev_expired_refresh_token)
    }
}
