/*
 * Returns the standard manifest meta-data name for the Google Maps API key.
 */
package com.elterel.unitedrentals.util.meta

class UrMetaKeyProvider: MetaKeyProvider {
    override fun getMetaGoogleApiKey() = "com.google.android.geo.API_KEY"
}
