package com.elterel.unitedrentals.networkmodel.branches

/**
 * Link to the destination branch; no field of it is read.
 */
class DestinationData
