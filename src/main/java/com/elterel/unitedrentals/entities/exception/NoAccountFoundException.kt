/*
 * Takes no arguments, so its code, endpoint and detail all stay empty.
 */
package com.elterel.unitedrentals.entities.exception

class NoAccountFoundException : UrException()
