/*
 * Holds string attributes as one key-to-value map named mapped.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

data class Attributes(val mapped : Map<String, String>)
