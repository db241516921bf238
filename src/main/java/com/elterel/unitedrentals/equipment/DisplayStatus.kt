package com.elterel.unitedrentals.equipment

/**
 * Encapsulates needed formatting for text color and label for a specific ur app status.
 */
data class DisplayStatus(val text: String, val color: Int, val rentalStatus: RentalStatus)
