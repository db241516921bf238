/*
 * The two states a service request can be in: open or closed.
 */
package com.elterel.unitedrentals.entities.servicerequest

enum class ServiceRequestEntityStatus {
    OPEN,
    CLOSED
}
