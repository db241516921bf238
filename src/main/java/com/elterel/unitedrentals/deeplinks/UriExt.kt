/*
 * Rebuilds a URI string from scheme, host, path and query only, so port, user info and fragment
 * are dropped; with no host, no "://" is added, so scheme "x" and path "/a" give "x/a".
 */
package com.elterel.unitedrentals.deeplinks

import android.net.Uri

fun Uri.format(): String {
    val scheme =  this.scheme
    val host =  this.host
    val path =  this.path
    val query =  this.query

    return StringBuilder().apply {
        scheme?.let { append(it) }
        if (!host.isNullOrEmpty()) {
            append("://")
            append(host)
        }
        if (!path.isNullOrEmpty()) {
            append(path)
        }
        if (!query.isNullOrEmpty()){
            append("?")
            append(query)
        }
    }.toString()
}
