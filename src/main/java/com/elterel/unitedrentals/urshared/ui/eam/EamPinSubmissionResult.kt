/*
 * Pairs a created pin with its assignment outcome, null when nothing is reported.
 */
package com.elterel.unitedrentals.urshared.ui.eam

import com.elterel.unitedrentals.urshared.eam.entity.Pin

data class EamPinSubmissionResult(val pin: Pin, val outcome: EamAssignmentOutcome?)
