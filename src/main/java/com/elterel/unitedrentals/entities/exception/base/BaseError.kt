/*
 * Declares an abstract, memberless base class that error types can extend.
 */
package com.elterel.unitedrentals.entities.exception.base

abstract class BaseError
