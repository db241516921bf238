package com.elterel.unitedrentals.urshared.branches.repository

import com.elterel.unitedrentals.urshared.app.LogLevel
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.branches.data.local.dao.GeocodedBranchDao
import com.elterel.unitedrentals.urshared.branches.data.local.entity.GeocodedBranchEntity
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlin.time.Clock

internal class InMemoryBranchTimezonesRepository(
    private val timeZoneByDistance: TimeZoneByDistance,
    private val geocodedBranchDao: GeocodedBranchDao,
    private val sharedLogger: SharedLogger
) : BranchTimezonesRepository {
    private val americaAnchorage = "America/Anchorage"
    private val americaBoise = "America/Boise"
    private val americaChicago = "America/Chicago"
    private val americaDawsonCreek = "America/Dawson_Creek"
    private val americaDenver = "America/Denver"
    private val americaDetroit = "America/Detroit"
    private val americaEdmonton = "America/Edmonton"
    private val americaGlaceBay = "America/Glace_Bay"
    private val americaGooseBay = "America/Goose_Bay"
    private val americaHalifax = "America/Halifax"
    private val americaIndianaIndianapolis = "America/Indiana/Indianapolis"
    private val americaKentuckyLouisville = "America/Kentucky/Louisville"
    private val americaLosAngeles = "America/Los_Angeles"
    private val americaMoncton = "America/Moncton"
    private val americaMonterrey = "America/Monterrey"
    private val americaNewYork = "America/New_York"
    private val americaPhoenix = "America/Phoenix"
    private val americaPuertoRico = "America/Puerto_Rico"
    private val americaRegina = "America/Regina"
    private val americaStJohns = "America/St_Johns"
    private val americaStThomas = "America/St_Thomas"
    private val americaSwiftCurrent = "America/Swift_Current"
    private val americaToronto = "America/Toronto"
    private val americaVancouver = "America/Vancouver"
    private val americaWinnipeg = "America/Winnipeg"
    private val asiaShanghai = "Asia/Shanghai"
    private val australiaAdelaide = "Australia/Adelaide"
    private val australiaBrisbane = "Australia/Brisbane"
    private val australiaDarwin = "Australia/Darwin"
    private val australiaHobart = "Australia/Hobart"
    private val australiaMelbourne = "Australia/Melbourne"
    private val australiaPerth = "Australia/Perth"
    private val australiaSydney = "Australia/Sydney"
    private val europeAmsterdam = "Europe/Amsterdam"
    private val europeBerlin = "Europe/Berlin"
    private val europeBrussels = "Europe/Brussels"
    private val europeLondon = "Europe/London"
    private val europeMadrid = "Europe/Madrid"
    private val europeParis = "Europe/Paris"
    private val pacificAuckland = "Pacific/Auckland"

    /**
     * Lookup order is the static branch maps, then the stored or geocoded zone, then UTC when
     * neither yields a zone.
     */
    override fun get(branchId: BranchId, location: Location?, countryCode: String?, address: String): TimeZone = getBranchTimeZone(branchId) ?: getTimeZoneByDistance(location, countryCode, address, branchId) ?: TimeZone.UTC

    override fun getByOffset(offset: Int, timezone: TimeZone): TimeZone {
        val now = Clock.System.now()
        // Offsets are compared in whole hours, and integer division truncates toward zero: a zone
        // at -12600 s counts as -3. A zone at -5 h with offset 2 gives newOffset -3.
        val newOffset = timezone.offsetAt(now).totalSeconds / ONE_HOUR_IN_SECONDS + offset
        return try {
            // Offsets are taken at the current instant, so daylight saving affects the match. The
            // first matching id in the set's iteration order wins, and no match falls back to UTC.
            val foundOffset = TimeZone.availableZoneIds.find {
                newOffset == TimeZone.of(it).offsetAt(now).totalSeconds / ONE_HOUR_IN_SECONDS
            }
            foundOffset?.let { TimeZone.of(it) } ?: TimeZone.UTC
        } catch (exception: Throwable) {
            logError(exception)
            TimeZone.UTC
        }
    }

    /**
     * Unlike get, this never geocodes; it reads only the static maps and the stored entry.
     * runBlocking blocks the calling thread for the DAO read.
     */
    override fun getCachedOnly(branchId: BranchId): TimeZone? = getBranchTimeZone(branchId) ?: try {
        runBlocking { geocodedBranchDao.getGeocodedBranch(branchId.value)?.let { TimeZone.of(it.timeZone) } }
    } catch (exception: Throwable) {
        logError(exception)
        null
    }

    private val branchesTimeZone: HashMap<String, String> by lazy { branchesTimeZoneDelegate(this) }
    /**
     * The second map is consulted only when the first has no entry for the id.
     */
    private val branchesTimeZone2: HashMap<String, String> by lazy { branchesTimeZone2Delegate(this) }

    /**
     * TimeZone.of throws on an unrecognised id. Returning null here lets get fall through to the
     * distance lookup instead of failing.
     */
    private fun getBranchTimeZone(branchId: BranchId): TimeZone? {
        return try {
            (branchesTimeZone[branchId.value] ?: branchesTimeZone2[branchId.value])?.run { TimeZone.of(this) }
        } catch (exception: Throwable) {
            logError(exception)
            null
        }
    }

    private fun getTimeZoneByDistance(location: Location?, countryCode: String?, address: String?, branchId: BranchId) =
        if (location == null) {
            null
        }
        else {
            logNewBranch(branchId, location, address, countryCode)
            runBlocking {
                // A stored result is preferred, so each branch is geocoded at most once while its
                // entry persists.
                val geocodedBranch = geocodedBranchDao.getGeocodedBranch(branchId.value)
                if (geocodedBranch != null) {
                    sharedLogger.log(LogLevel.VERBOSE, NEW_BRANCH_TAG, "Loaded from DB ($branchId)")
                    TimeZone.of(geocodedBranch.timeZone)
                } else {
                    sharedLogger.log(LogLevel.VERBOSE, NEW_BRANCH_TAG, "Loaded from GEO ($branchId)")
                    timeZoneByDistance.findZoneId(latLng = location, countryCode = countryCode, address = address)
                        ?.let { zoneId ->
                            val timeZone = TimeZone.of(zoneId)
                            geocodedBranchDao.insertGeocodedBranch(
                                GeocodedBranchEntity(
                                    branchId = branchId.value,
                                    timeZone = zoneId
                                )
                            )
                            timeZone
                        }
                }
            }
        }

    private fun logNewBranch(branchId: BranchId, location: Location, address: String?, countryCode: String?) {
        val latitude = location.latitude
        val longitude = location.longitude
        val message = "New branch: ID: $branchId, lat: $latitude, lon: $longitude, address: $address, countryCode: $countryCode"
        sharedLogger.log(LogLevel.VERBOSE, NEW_BRANCH_TAG, message)
    }

    private fun logError(exception: Throwable) {
        sharedLogger.log(LogLevel.VERBOSE, this::class.simpleName ?: "", exception.message)
    }

    companion object {
        private const val ONE_HOUR_IN_SECONDS = 3600
        private const val NEW_BRANCH_TAG = "NEW_BRANCH"
    }
}
