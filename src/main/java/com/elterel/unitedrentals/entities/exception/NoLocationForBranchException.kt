/*
 * No-argument exception; its code, endpoint and detail keep their empty defaults.
 */
package com.elterel.unitedrentals.entities.exception

class NoLocationForBranchException : UrException()
