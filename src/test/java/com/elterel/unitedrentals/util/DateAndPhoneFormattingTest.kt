/*
 * Each test pins the exact text for one input. The date cases share one fixed afternoon and differ
 * only in the SharedDateTimeFormat, template or zone passed in. The phone cases feed literal
 * strings to the string extensions. Locale.setDefault changes the default for the whole JVM, so
 * each test switches it to US first and puts the previous default back afterwards, which keeps
 * these strings stable and leaves other tests unaffected.
 */
package com.elterel.unitedrentals.util

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.util.extensions.formatAsPhone
import com.elterel.unitedrentals.util.extensions.formatUsPhoneWithoutPrefix
import java.util.Locale
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

/** Dates shown in the device's locale and US phone numbers as the screens print them. */
@RunWith(AndroidJUnit4::class)
class DateAndPhoneFormattingTest {
    private val formatter = LocaleAwareDateFormatter(LocalAwarePatternProvider())
    /**
     * Has no zone and a single-digit month and day, so 15:04 prints as 3:04 PM and the dates show
     * no zero padding.
     */
    private val afternoon = LocalDateTime.of(2025, 1, 2, 15, 4)
    private lateinit var savedLocale: Locale

    // Newer JDK locale data puts a narrow no-break space before AM/PM.
    private fun String.plain() = replace('\u202f', ' ')

    @Before
    fun useUsLocale() {
        // Saved before the switch so that restoreLocale puts back whatever the runner had, rather
        // than assuming US.
        savedLocale = Locale.getDefault()
        Locale.setDefault(Locale.US)
    }

    @After
    fun restoreLocale() = Locale.setDefault(savedLocale)

    @Test
    fun datesFollowTheRequestedStyleAndOrder() {
        assertEquals("1/2/25", formatter.formatDate(afternoon, SharedDateTimeFormat.DATE_ONLY))
        assertEquals("3:04 PM 1/2/25", formatter.formatDate(afternoon, SharedDateTimeFormat.TIME_AND_DATE).plain())
        assertEquals("1/2", formatter.formatDate(afternoon, SharedDateTimeFormat.DATE_ONLY_NO_YEAR))
        // The first %s takes the date and the second the time, so the template alone decides their
        // order.
        assertEquals("1/2/25 at 3:04 PM", formatter.formatToDateAtTime("%s at %s", afternoon).plain())
        // 15:04 in UTC is 10:04 AM in New York in January (UTC−5), still on 2 January.
        assertEquals(
            "1/2/25, 10:04 AM",
            formatter.formatDate(Instant.fromEpochMilliseconds(afternoon.atZone(ZoneId.of("UTC")).toInstant().toEpochMilli()),
                SharedDateTimeFormat.DATE_AND_TIME, TimeZone.of("America/New_York")).plain()
        )
    }

    @Test
    fun missingDateOrZoneGivesEmptyOrDefaultText() {
        // The cast gives the null a type, so the call binds to the LocalDateTime form of
        // formatDate.
        assertEquals("", formatter.formatDate(null as LocalDateTime?, SharedDateTimeFormat.DATE_ONLY))
        // A zone style needs a zoned value: a local date-time cannot be printed with it.
        assertEquals("", formatter.formatDate(afternoon, SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE))
        // A null date puts the placeholder into the template in place of a formatted date.
        assertEquals("Due N/A", formatter.formatDateWithPlaceholder(null, SharedDateTimeFormat.DATE_ONLY, "N/A", "Due %s"))
        assertEquals("Due 1/2/25", formatter.formatDateWithPlaceholder(afternoon, SharedDateTimeFormat.DATE_ONLY, "N/A", "Due %s"))
    }

    @Test
    fun usPhoneNumbersDropTheCountryDigitAndGroupTenDigits() {
        assertEquals("5551234567", "+1 (555) 123-4567".formatUsPhoneWithoutPrefix())
        assertEquals("555-123-4567", "(555) 123 4567".formatUsPhoneWithoutPrefix(withDash = true))
        // Five digits keep their leading 1 and get no dashes, even though withDash is true.
        assertEquals("12345", "1-2345".formatUsPhoneWithoutPrefix(withDash = true))
        assertEquals("", "  ".formatUsPhoneWithoutPrefix())
        assertEquals("555-123-4567", "15551234567".formatAsPhone())
        // Text that does not form a phone number comes back as it was.
        assertEquals("ext. 12", "ext. 12".formatAsPhone())
    }

    @Test
    fun phoneNumbersAreCheckedForTheirCountry() {
        // National format, held on one line by no-break spaces.
        assertEquals("(650)\u00A0253-0000", "+1 650 253 0000".toUsPhoneNumber())
        assertEquals("(650)\u00A0253-0000", "6502530000".formatPhoneNumber(null))
        // Outside dev builds a number that is not valid for the country is hidden.
        assertEquals("", "123".toUsPhoneNumber())
        // A null receiver also gives empty text.
        assertEquals("", (null as String?).toUsPhoneNumber())
    }
}
