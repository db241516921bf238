/*
 * Room type converters for branch columns. Time zones, currencies and countries are stored as
 * their id or code strings and rebuilt through lookups by that string. Opening hours are packed
 * into one comma-separated text of weekday, Saturday and Sunday values.
 */
package com.elterel.unitedrentals.urshared.branches.data.local.entity

import androidx.room.TypeConverter
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

import kotlinx.datetime.TimeZone

// Type Converters for Branch
class BranchConverters {
    @TypeConverter
    fun fromTimeZone(timeZone: TimeZone): String {
        return timeZone.id
    }

    @TypeConverter
    fun toTimeZone(timeZoneId: String): TimeZone {
        // TimeZone.of throws for an id it cannot resolve, so stored values must be ids produced by
        // fromTimeZone.
        return TimeZone.of(timeZoneId)
    }

    @TypeConverter
    fun fromCurrency(currency: Currency): String {
        return currency.currencyCode
    }

    @TypeConverter
    fun toCurrency(code: String): Currency {
        return Currency.fromCode(code)
    }

    @TypeConverter
    fun fromCountry(country: Country): String {
        return country.countryCode
    }

    @TypeConverter
    fun toCountry(country: String): Country {
        return Country.fromCode(country)
    }

    @TypeConverter
    fun fromOpeningHours(openingHours: OpeningHours?): String? {
        // A null value stays a null column rather than becoming an empty string.
        return openingHours?.let {
            "${it.weekday},${it.saturday},${it.sunday}"
        }
    }

    @TypeConverter
    fun toOpeningHours(data: String?): OpeningHours? {
        // Expects the three fields written by fromOpeningHours, e.g. "7-5,8-12,Closed" gives
        // weekday "7-5", saturday "8-12", sunday "Closed". Fewer than three parts makes the index
        // access throw.
        return data?.split(",")?.let {
            OpeningHours(
                weekday = it[0],
                saturday = it[1],
                sunday = it[2]
            )
        }
    }
}
