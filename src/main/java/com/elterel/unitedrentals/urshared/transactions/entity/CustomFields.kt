/*
 * Carries four nullable custom field strings with no defaults, so each must be passed.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

data class CustomFields(val customField1: String?, val customField2: String?, val customField3: String?, val customField4: String?)
