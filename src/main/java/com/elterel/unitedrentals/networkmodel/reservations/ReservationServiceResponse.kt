/*
 * Empty response type: it declares no properties and carries no data.
 */
package com.elterel.unitedrentals.networkmodel.reservations

class ReservationServiceResponse(
)
