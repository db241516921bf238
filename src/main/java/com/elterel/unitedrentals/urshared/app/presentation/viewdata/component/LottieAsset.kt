/*
 * Lists, as enum constants, the Lottie animations that presentation view data can name.
 */
package com.elterel.unitedrentals.urshared.app.presentation.viewdata.component

enum class LottieAsset {
  EMPTY_DASHBOARD,
  EMPTY_EQUIPMENT_LIST,
  EMPTY_INBOX,
  EMPTY_INVOICES,
  FORKLIFT,
  MONEY_COMPLETE,
  NO_RESULTS,
  SCISSOR_LIFT_REVERSE,
  SCISSOR_LIFT,
  SKID_STEER_COMBO,
  OCR_SCANNING,
}
