/*
 * Lets parameter objects build their own request body DTO, returned as Any.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

interface RequestBodyConvertible {

    fun toRequestBodyDto(): Any
}
