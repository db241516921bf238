/*
 * Supplies the current ServiceRequestAccessState each time provide is called.
 */
package com.elterel.unitedrentals.entities.servicerequest

interface ServiceRequestAccessStateProvider {

    fun provide(): ServiceRequestAccessState
}
