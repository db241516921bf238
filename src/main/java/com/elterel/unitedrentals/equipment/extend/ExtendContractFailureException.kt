/*
 * Exception carrying an optional nullable message, visible only inside this module.
 */
package com.elterel.unitedrentals.equipment.extend

internal class ExtendContractFailureException(message: String?) : Exception(message)
