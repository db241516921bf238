/*
 * Supplies meta-data key names, here the one holding the Google API key.
 */
package com.elterel.unitedrentals.util.meta

interface MetaKeyProvider {
    fun getMetaGoogleApiKey(): String
}
