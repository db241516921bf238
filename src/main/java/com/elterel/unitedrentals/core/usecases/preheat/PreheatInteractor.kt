/*
 * Declares a marker interface with no members for implementers to satisfy.
 */
package com.elterel.unitedrentals.core.usecases.preheat

interface PreheatInteractor
