package com.elterel.unitedrentals.networkmodel.branches

/**
 * Start point of a branch distance; no field of it is read.
 */
class Origin
