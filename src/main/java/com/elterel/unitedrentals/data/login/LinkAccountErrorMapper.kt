package com.elterel.unitedrentals.data.login

import com.elterel.unitedrentals.errormapper.ErrorMapper

/**
 * Error mapper for the link account flow, kept apart from the login error mapper.
 */
interface LinkAccountErrorMapper : ErrorMapper
