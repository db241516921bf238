// Small working replacement for the KVault secure key-value store, which no registry serves for
// Android. Values are really stored, read and cleared on the device, in the app-private
// SharedPreferences file named fileName (not encrypted: no Android keystore here).
package com.liftric.kvault

import android.content.Context

class KVault(context: Context, fileName: String) {
    private val preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun set(key: String, stringValue: String): Boolean =
        preferences.edit().putString(key, stringValue).commit()

    fun string(forKey: String): String? = preferences.getString(forKey, null)

    fun clear(): Boolean = preferences.edit().clear().commit()
}
