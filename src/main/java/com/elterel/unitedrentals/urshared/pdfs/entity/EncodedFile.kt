/*
 * Wraps encoded file content in a single base64value string.
 */
package com.elterel.unitedrentals.urshared.pdfs.entity

data class EncodedFile(val base64value: String)
