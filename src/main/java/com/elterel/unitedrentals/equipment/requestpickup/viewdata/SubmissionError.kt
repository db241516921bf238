/*
 * Models the failures a pickup submission can report as a closed set of cases, each carrying the
 * title, message and button text to show.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

sealed class SubmissionError(
)
{
    data class WrongQuantityError(
        val title: String,
        val message: String,
        val button: String
    ) : SubmissionError()

    data class PickupAlreadyExistError(
        val title: String,
        val message: String,
        val button: String
    ) : SubmissionError()

    data class CustomError(
        val title: String,
        val message: String,
        val button: String
    ) : SubmissionError()
}
