/*
 * Formats dates and times as locale-aware strings with ThreeTenBP. Each entry point maps a
 * SharedDateTimeFormat to a SharedDateTimeFormatConfig through mapPatternToFormatType, and
 * getFormatter turns that config into a DateTimeFormatter. The formatter comes either from a
 * custom skeleton resolved by LocalAwarePatternProvider or from localized date and time styles,
 * with an optional zone suffix. Most instance methods return an empty string on null input or on a
 * formatting exception. getFormatter builds a new formatter on every call and reads
 * Locale.getDefault() each time, so a locale change applies to the next call.
 */
package com.elterel.unitedrentals.util

import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import java.util.Locale
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedCustomDateFormatStyle
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatStyle
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimezoneStyle
import org.threeten.bp.format.DateTimeFormatterBuilder
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.format.TextStyle

/**
 * The injected patternProvider is handed to every getFormatter call, so custom skeletons resolve
 * through it.
 */
class LocaleAwareDateFormatter(private val patternProvider: LocalAwarePatternProvider) :
    AppDateFormatter {
    override fun formatDate(
        date: Instant,
        formatType: SharedDateTimeFormatConfig,
        timeZone: TimeZone,
    ): String {
        return try {
            val formatter = formatType.getFormatter(patternProvider)
            // ZoneId.of throws for an unknown zone id, and the catch below turns that into an
            // empty string.
            val id = ZoneId.of(timeZone.id)
            // The Instant is converted to epoch milliseconds, so anything finer than a millisecond
            // is dropped; for example, millis 0 in zone "UTC" becomes 1970-01-01T00:00Z before
            // formatting.
            org.threeten.bp.Instant.ofEpochMilli(date.toEpochMilliseconds()).atZone(id).format(formatter)
        } catch (e: Throwable) {
            ""
        }
    }

    private fun formatDate(
        date: LocalDateTime?, config: SharedDateTimeFormatConfig
    ): String {
        if (date == null) return ""
        // Any exception from building or applying the formatter yields an empty string rather than
        // propagating.
        return try {
            date.format(config.getFormatter(patternProvider))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDate(
        date: LocalDateTime?, format: SharedDateTimeFormat
    ): String {
        return formatDate(date, mapPatternToFormatType(format))
    }

    override fun formatDate(date: LocalDate?, format: SharedDateTimeFormat): String {
        // The date is placed at midnight, so any time fields in the chosen format show 00:00.
        return formatDate(date?.atTime(0, 0, 0), format)
    }

    override fun formatTime(time: LocalTime?, format: SharedDateTimeFormat): String {
        // The time is attached to today's date from the system clock, so date fields in the format
        // show the day of the call.
        return formatDate(time?.atDate(LocalDate.now()), format)
    }

    override fun formatDate(date: ZonedDateTime?, format: SharedDateTimeFormat): String {
        if (date == null) return ""
        return try {
            // A ZonedDateTime carries its zone, so configs that append zone text can format it.
            date.format(mapPatternToFormatType(format).getFormatter(patternProvider))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDateWithPlaceholder(
        date: LocalDateTime?, format: SharedDateTimeFormat, default: String, textPlaceholder: String
    ): String {
        // textPlaceholder needs one argument slot; for example, "Due %s" with a null date and
        // default "N/A" gives "Due N/A". If String.format throws, the bare default is returned.
        return try {
            String.format(
                textPlaceholder,
                if (date == null) default else formatDate(date, format)
            )
        } catch (ex: Exception) {
            default
        }
    }

    override fun formatToDateAtTime(
        textPattern: String, dateTime: LocalDateTime?
    ): String {
        if (dateTime == null) return ""

        // textPattern takes the date first and the time second, as in "%s at %s". String.format
        // sits outside any try, so its exceptions reach the caller.
        return String.format(
            textPattern,
            formatDate(dateTime, SharedDateTimeFormat.DATE_ONLY),
            formatDate(dateTime, SharedDateTimeFormat.TIME_ONLY),
        )
    }

    override fun timeZoneAbbreviation(date: ZonedDateTime?, locale: Locale): String {
        // Pattern "z" gives the short zone name in the given locale, for example "EST", which is
        // then uppercased; a null date gives "".
        return (date?.format(DateTimeFormatter.ofPattern(TIME_ZONE_ABBREVIATION).withLocale(locale))
            ?.uppercase() ?: "")
    }

    override fun formatDateWithPattern(date: ZonedDateTime?, format: String): String {
        if (date == null) return ""
        return try {
            // ofPattern uses the default locale; an invalid pattern throws
            // IllegalArgumentException, which is caught here and yields "".
            date.format(DateTimeFormatter.ofPattern(format))
        } catch (e: Throwable) {
            ""
        }
    }

    override fun formatDateRange(startDate: LocalDateTime, endDate: LocalDateTime): String {
        // Both ends use DATE_AND_TIME joined by " - "; a failing end becomes an empty string on
        // its side of the dash.
        return "${this.formatDate(startDate, SharedDateTimeFormat.DATE_AND_TIME)} - ${
            this.formatDate(
                endDate, SharedDateTimeFormat.DATE_AND_TIME
            )
        }"
    }

    companion object {
        const val DATE_PICKER_DATE_FORMAT = "M/d/yyyy"
        const val LENIENCY_REQUEST_DATE_FORMAT = "yyyyMMdd"
        /**
         * The single zone-name pattern letter that timeZoneAbbreviation formats with.
         */
        const val TIME_ZONE_ABBREVIATION = "z"
        const val ET_TIMEZONE_VALUE = "ET"

        /**
         * Unlike the instance version, this builds a fresh pattern provider and has no try, so
         * formatting exceptions reach the caller.
         */
        fun formatDate(
            date: LocalDateTime?, format: SharedDateTimeFormatConfig
        ): String {
            if (date == null) return ""
            return date.format(format.getFormatter(LocalAwarePatternProvider()))
        }

        fun formatDate(date: LocalDate?, format: SharedDateTimeFormatConfig): String {
            // Midnight is used as the time, as in the instance overload.
            return formatDate(date?.atTime(0, 0, 0), format)
        }
    }
}

/**
 * The when covers every enum constant and builds a new config on each call. Only TIME_AND_DATE
 * sets reversedOrder, and the custom styles leave both date and time styles unset.
 */
fun mapPatternToFormatType(format: SharedDateTimeFormat) : SharedDateTimeFormatConfig {
  return when (format) {
    SharedDateTimeFormat.DATE_AND_TIME -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.SHORT, timeStyle = SharedDateFormatStyle.SHORT)
    SharedDateTimeFormat.TIME_AND_DATE -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.SHORT, timeStyle = SharedDateFormatStyle.SHORT, reversedOrder = true)
    SharedDateTimeFormat.TIME_ONLY -> SharedDateTimeFormatConfig(timeStyle = SharedDateFormatStyle.SHORT)
    SharedDateTimeFormat.DATE_ONLY -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.SHORT)
    SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.SHORT, timeStyle = SharedDateFormatStyle.SHORT, timeZone = SharedDateTimezoneStyle.TEXT_SHORT)
    SharedDateTimeFormat.DATE_ONLY_MEDIUM -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.MEDIUM)
    SharedDateTimeFormat.DATE_ONLY_NO_YEAR -> SharedDateTimeFormatConfig(customDateStyle = SharedCustomDateFormatStyle.MONTH_AND_DAY)
    SharedDateTimeFormat.TIME_ONLY_WITH_TIME_ZONE -> SharedDateTimeFormatConfig(timeStyle = SharedDateFormatStyle.SHORT, timeZone = SharedDateTimezoneStyle.TEXT_SHORT)
    SharedDateTimeFormat.DATE_ONLY_LONG -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.LONG)
    SharedDateTimeFormat.DATE_ONLY_FULL -> SharedDateTimeFormatConfig(dateStyle = SharedDateFormatStyle.FULL)
    SharedDateTimeFormat.DATE_ONLY_NO_DAY -> SharedDateTimeFormatConfig(customDateStyle = SharedCustomDateFormatStyle.MONTH_AND_YEAR)
    SharedDateTimeFormat.DAY_NAME_SHORT_AND_DAY -> SharedDateTimeFormatConfig(customDateStyle = SharedCustomDateFormatStyle.DAY_NAME_SHORT_AND_DAY)
    SharedDateTimeFormat.MONTH_NAME -> SharedDateTimeFormatConfig(customDateStyle = SharedCustomDateFormatStyle.MONTH_NAME)
  }
}

fun SharedDateTimeFormatConfig.getFormatter(patternProvider: LocalAwarePatternProvider): DateTimeFormatter {
  // A custom style takes precedence, and the config's other fields are ignored on this path.
  if (customDateStyle != null) {
    return DateTimeFormatter.ofPattern(patternProvider.getPattern(customDateStyle.toPattern()), Locale.getDefault())
  }

  val dateTimeFormatterBuilder = DateTimeFormatterBuilder()
  // Reversed order emits the time, then a space, then the date; for example, TIME_AND_DATE yields
  // the SHORT time followed by the SHORT date.
  if(reversedOrder) {
    dateTimeFormatterBuilder.appendLocalized(null, timeStyle.toFormatStyle())
      .appendLiteral(" ")
      .appendLocalized(dateStyle.toFormatStyle(), null)
  }
  else {
    // Passing a null style omits that half. ThreeTenBP rejects both styles being null, so a config
    // with neither style throws here.
    dateTimeFormatterBuilder.appendLocalized(dateStyle.toFormatStyle(), timeStyle.toFormatStyle())
  }

  // Appends the zone suffix only when the config has a timezone style.
  timeZone.appendText(dateTimeFormatterBuilder)

  return dateTimeFormatterBuilder.toFormatter(Locale.getDefault())
}

/**
 * A null style adds nothing, not even the separating space.
 */
private fun SharedDateTimezoneStyle?.appendText(builder: DateTimeFormatterBuilder) {
  if(this == null) return
  builder.appendLiteral(" ")
  when (this) {
    SharedDateTimezoneStyle.TEXT_SHORT -> builder.appendZoneText(TextStyle.SHORT)
    SharedDateTimezoneStyle.TEXT_LONG -> builder.appendZoneText(TextStyle.FULL)
    // Gives a localized offset such as "GMT-05:00" rather than a zone name.
    SharedDateTimezoneStyle.GMT_OFFSET -> builder.appendLocalizedOffset(TextStyle.FULL)
  }
}

/**
 * Null passes through as null, which tells appendLocalized to omit that half.
 */
private fun SharedDateFormatStyle?.toFormatStyle(): FormatStyle? {
  return when(this) {
    null -> null
    SharedDateFormatStyle.SHORT -> FormatStyle.SHORT
    SharedDateFormatStyle.MEDIUM -> FormatStyle.MEDIUM
    SharedDateFormatStyle.LONG -> FormatStyle.LONG
    SharedDateFormatStyle.FULL -> FormatStyle.FULL
  }
}

/**
 * These strings are skeletons, not final patterns: getBestDateTimePattern may reorder them, so
 * "M/d" can become "d/M" in a day-first locale.
 */
private fun SharedCustomDateFormatStyle?.toPattern() : String {
  return when(this) {
    null -> ""
    SharedCustomDateFormatStyle.MONTH_AND_DAY -> "M/d"
    SharedCustomDateFormatStyle.MONTH_AND_YEAR -> "MMMM yyyy"
    SharedCustomDateFormatStyle.DAY_NAME_SHORT_AND_DAY -> "EEE, dd"
    SharedCustomDateFormatStyle.MONTH_NAME -> "MMMM"
  }
}
