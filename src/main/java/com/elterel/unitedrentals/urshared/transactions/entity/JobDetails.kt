/*
 * Holds a job's delivery, site and billing details as read-only values, each nullable so any can
 * be absent.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

/**
 * Equality and copy() compare all twenty properties; arrival times and pin coordinates stay raw
 * strings, unparsed.
 */
data class JobDetails(
  val customerJobId: String?,
  val cycleBillCode: String?,
  val defaultDelivery: Boolean?,
  val earliestArrivalTime: String?,
  val latestArrivalTime: String?,
  val equipOnDemand: String?,
  val poNumber: String?,
  val preLien: String?,
  val rollbackRequired: Boolean?,
  val smallTruckRequired: Boolean?,
  val jobInUse: Boolean?,
  val accessRestrictions: String?,
  val branch: String?,
  val branchAccessRestrictions: String?,
  val pinLatitude: String?,
  val pinLongitude: String?,
  val salesRep: String?,
  val sfCaseSafeId: String?,
  val taxDistrict: String?,
  val validityCode: String?
)
