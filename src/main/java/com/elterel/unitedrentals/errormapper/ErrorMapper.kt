/*
 * Marker interface that adds nothing to BaseErrorMapper; implementations supply only map.
 */
package com.elterel.unitedrentals.errormapper

interface ErrorMapper : BaseErrorMapper
