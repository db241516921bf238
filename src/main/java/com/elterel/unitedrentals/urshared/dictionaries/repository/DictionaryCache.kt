/*
 * Serves fixed code-to-description dictionaries to suspending callers, keyed by dictionary code. A
 * lookup takes the mutex, checks the in-memory cache, then falls back to the built-in table and
 * stores any hit in the cache, so each known dictionary is copied into the cache on its first
 * request. Unknown codes get an empty list and are never stored, so they repeat the table lookup
 * on every call.
 */
package com.elterel.unitedrentals.urshared.dictionaries.repository

import com.elterel.unitedrentals.urshared.branches.service.DictionaryItem
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * As a Kotlin object, one shared instance holds the table, the cache and the lock for the whole
 * process.
 */
object DictionaryCache {

    /**
     * Each key is a dictionary code, and its list keeps the order written here, which is the order
     * callers receive. Item codes are distinct within a list, but descriptions can repeat (PR and
     * PH both read Power & HVAC), so callers should match on the code.
     */
    private val dictionaryData = mapOf(
        "SERVICE_REQUEST_REASON" to listOf(
            DictionaryItem("AC", "AIR CONDITIONER NOT WORKING"),
            DictionaryItem("DB", "BATTERY ISSUE"),
            DictionaryItem("HU", "BLOCK HEATER UNPLUGGED"),
            DictionaryItem("BT", "BROKEN BUCKET TEETH"),
            DictionaryItem("86", "CANCELLED"),
            DictionaryItem("CD", "CODE DISPLAYED ON DASH"),
            DictionaryItem("DG", "CUSTOMER DAMAGED"),
            DictionaryItem("CE", "CUSTOMER EQUIPMENT"),
            DictionaryItem("DU", "DUPLICATE"),
            DictionaryItem("EI", "ENGINE ISSUE"),
            DictionaryItem("EF", "EQUIPMENT FUNCTION NOT WORKING"),
            DictionaryItem("EP", "EQUIPMENT HAS NO POWER"),
            DictionaryItem("EM", "EQUIPMENT WILL NOT MOVE"),
            DictionaryItem("HW", "HEATER NOT WORKING"),
            DictionaryItem("LF", "HYDRAULIC LEAK"),
            DictionaryItem("LW", "LIGHTS NOT WORKING"),
            DictionaryItem("MO", "MISSING OPS/SAFETY MANUAL"),
            DictionaryItem("NI", "NEED INSTRUCTION ON OPERATION"),
            DictionaryItem("NO", "NO OUTPUT - GENERATORS"),
            DictionaryItem("OE", "OPERATOR ERROR"),
            DictionaryItem("OT", "OTHER"),
            DictionaryItem("SD", "PM NEEDED"),
            DictionaryItem("PF", "PUMP FAILURE(NO FLOW)"),
            DictionaryItem("RC", "REPLACE/REPAIR CUTTING EDGE"),
            DictionaryItem("SB", "SAFETY BULLETIN"),
            DictionaryItem("NP", "TELEMATICS-DEVICE NOT PINGING"),
            DictionaryItem("FT", "TIRE ISSUE"),
            DictionaryItem("TI", "TRANSMISSION ISSUE"),
            DictionaryItem("VI", "VACUUM ISSUE"),
            DictionaryItem("WS", "WILL NOT START"),
            DictionaryItem("WE", "WRONG EQUIPMENT FOR JOB")
        ),
        "BRANCH_BUSINESS_TYPE" to listOf(
            DictionaryItem("AR", "Aerial"),
            DictionaryItem("AL", "Aerial LOC"),
            DictionaryItem("AS", "Agricultural Services"),
            DictionaryItem("CC", "Call Center"),
            DictionaryItem("GC", "Call Center GA"),
            DictionaryItem("NC", "Call Center NA"),
            DictionaryItem("CS", "Climate Solutions"),
            DictionaryItem("CT", "Commercial Truck"),
            DictionaryItem("CR", "Crane"),
            DictionaryItem("CL", "Crane LOC"),
            DictionaryItem("CO", "CES Onsite"),
            DictionaryItem("CH", "CES Repair & Maint Center HUB"),
            DictionaryItem("UR", "Default"),
            DictionaryItem("UL", "Default LOC"),
            DictionaryItem("FC", "Fence"),
            DictionaryItem("FF", "Flooring & Facility Solutions"),
            DictionaryItem("FS", "Fluid Solutions"),
            DictionaryItem("GR", "General Equipment & Tools"),
            DictionaryItem("GL", "General Rental LOC"),
            DictionaryItem("HT", "Heat"),
            DictionaryItem("IR", "Industrial"),
            DictionaryItem("IL", "Industrial LOC"),
            DictionaryItem("JV", "Joint Venture"),
            DictionaryItem("MR", "Major Repair Center"),
            DictionaryItem("MS", "Mobile Storage"),
            DictionaryItem("OS", "On-Site"),
            DictionaryItem("PT", "Paint"),
            DictionaryItem("PR", "Power & HVAC"),
            DictionaryItem("PH", "Power & HVAC"),
            DictionaryItem("PL", "Power LOC"),
            DictionaryItem("PS", "Pump Solutions"),
            DictionaryItem("RS", "Radio Service"),
            DictionaryItem("SC", "Scaffolding"),
            DictionaryItem("SS", "Site Services"),
            DictionaryItem("TL", "Tool Solutions"),
            DictionaryItem("TR", "Trench Safety"),
            DictionaryItem("TS", "Trench Safety"),
            DictionaryItem("UT", "Utility Truck & Equipment")
        )
    )

    /**
     * Holds only lists already taken from dictionaryData; it is a plain mutable map, so every read
     * and write must happen under the mutex.
     */
    private val cache = mutableMapOf<String, List<DictionaryItem>>()
    /**
     * A coroutine Mutex suspends waiting callers instead of blocking a thread, and it is not
     * reentrant, so code holding it must not call getDictionaryItems again.
     */
    private val mutex = Mutex()

    suspend fun getDictionaryItems(dictionaryCode: String): List<DictionaryItem> {
        return mutex.withLock {
            // Keys match exactly and are case-sensitive. For example, the first call with
            // SERVICE_REQUEST_REASON misses the cache, finds the 31-item list, stores it and
            // returns it, and later calls are served from the cache. XYZ misses both maps and
            // returns emptyList.
            cache[dictionaryCode] ?: dictionaryData[dictionaryCode]?.also { items ->
                cache[dictionaryCode] = items
            } ?: emptyList()
        }
    }
}
