/*
 * Checks how `BaseErrorParser` turns an exception into a `ReportableMessage`, which pairs a text
 * with a flag saying whether the user may report it. Timeouts, a missing host, server errors and
 * production changes in debug mode each get their own `ErrorTextProvider` text and false. Any
 * other failure gets the caller's text, or else the generic one, and true.
 */
package com.elterel.unitedrentals.common.errors

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoHostException
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.squareup.moshi.JsonEncodingException
import java.net.SocketTimeoutException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Which failures the screens show with a fixed text, and which the user may report. */
@RunWith(AndroidJUnit4::class)
class BaseErrorParserTest {
    /**
     * Built on the app context, so the expected texts come from the same resources the parser
     * reads.
     */
    private val texts = ErrorTextProvider(ApplicationProvider.getApplicationContext())
    private val parser = BaseErrorParser(texts, BaseErrorTypesErrorParser())

    @Test
    fun knownFailuresGetFixedTextsAndOthersAreReportable() {
        // The timeout is found as the cause, not as the outer exception.
        assertEquals(
            ReportableMessage(texts.timeoutErrorText, false),
            parser.parse(InvalidDataException("slow", SocketTimeoutException()))
        )
        assertEquals(ReportableMessage(texts.noInternetConnectionErrorText, false), parser.parse(NoHostException()))
        assertEquals(
            ReportableMessage(texts.serverErrorText, false),
            parser.parse(UrException(ErrorType.SERVER_ERROR, Exception("500")))
        )
        // The error type counts even when it is wrapped as a cause.
        assertEquals(
            ReportableMessage(texts.productionInDebugModeChangeErrorText, false),
            parser.parse(InvalidDataException("blocked", UrException(ErrorType.PRODUCTION_MODIFICATION_IN_DEBUG_MODE, Exception())))
        )
        // A malformed body is an IOException too, but it is no timeout: the user may report it.
        assertEquals(
            ReportableMessage("Could not load", true),
            parser.parse(InvalidDataException("bad json", JsonEncodingException("oops")), "Could not load")
        )
        // With no text passed in, the generic text is used.
        assertEquals(ReportableMessage(texts.somethingWentWrongText, true), parser.parse(IllegalStateException()))
    }
}
