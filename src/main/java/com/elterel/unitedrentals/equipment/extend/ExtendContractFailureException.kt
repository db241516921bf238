package com.elterel.unitedrentals.equipment.extend

/**
 * Private to this file, so other files can only catch it as a plain Exception.
 */
private class ExtendContractFailureException(message: String) : Exception(message)
