/*
 * Stand-in for the app's backend (the HTTP API its Ktor clients call under the environment's base URL).
 * The real server can't be had, so this small server answers the same paths from a JSON data file given
 * at start (users with passwords, accounts, transactions, invoices, ..., PDFs as files beside it) and keeps
 * what the app creates or changes in memory, so later reads show it. Every answer uses the envelope the
 * app checks (cached, messageId, messageText, status, message + request/result), errors carry the
 * message ids the app maps. Sign-in extras are a plain stand-in: a two-factor code is issued and checked,
 * nothing is sent (the code is printed on standard output).
 *
 * Data file conventions: top-level arrays are tables of rows sent as they are; keys starting with "_"
 * are kept by the server only (passwords, links, file names) and never sent; "${today+N}" inside a string
 * becomes the date N days from today (yyyy-MM-dd), so the sample stays current.
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

typealias Row = MutableMap<String, JsonElement>

/** An answer with an HTTP status other than 200 (403 without a valid token, 400 for bad parameters). */
class HttpFail(val code: Int, message: String) : Exception(message)

/** A DAL-level error: HTTP 200 with messageId/messageText set; [fields] keep the DTO's required members decodable. */
class DalFail(val id: String, message: String, val fields: Map<String, Any?> = emptyMap()) : Exception(message)

class Call(val q: Map<String, String>, val body: JsonObject, val user: Row?, val token: String?) {
    fun p(name: String): String? = q[name]?.takeIf { it.isNotEmpty() } ?: body[name].str()
    fun need(name: String): String = p(name) ?: throw HttpFail(400, "Invalid parameters: $name")
    fun me(): Row = user ?: throw HttpFail(403, "Forbidden")
}

fun JsonElement?.str(): String? = (this as? JsonPrimitive)?.contentOrNull

fun Row.s(key: String): String? = (this[key] ?: this["_$key"]).str()

fun Row.out(): JsonObject = JsonObject(filterKeys { !it.startsWith("_") })

fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to js(it.value) })
    is Iterable<*> -> JsonArray(v.map { js(it) })
    else -> JsonPrimitive(v.toString())
}

fun row(vararg pairs: Pair<String, Any?>): Row = pairs.associateTo(LinkedHashMap()) { it.first to js(it.second) }

class BackendServer(dataFile: File, port: Int = 0, host: String = "127.0.0.1") {
    private val dir = dataFile.absoluteFile.parentFile
    private val tables = LinkedHashMap<String, MutableList<Row>>()
    private val meta = LinkedHashMap<String, JsonElement>()
    private val tokens = HashMap<String, String>()          // mobile token -> user guid
    private val regTokens = HashMap<String, String>()       // registration tokenId -> e-mail
    private val codes = LinkedHashMap<String, Pair<String, String>>() // verificationCode -> (e-mail, two-factor code), in the order sent
    private val batches = HashMap<String, JsonObject>()     // telematics command batches
    private val uploads = HashMap<String, ByteArray>()
    private val seq = AtomicInteger(1000)
    private val server: HttpServer = HttpServer.create(InetSocketAddress(host, port), 0)
    val port: Int get() = server.address.port

    init {
        val text = Regex("""\$\{today([+-]\d+)?\}""").replace(dataFile.readText()) {
            LocalDate.now().plusDays(it.groupValues[1].ifEmpty { "0" }.toLong()).toString()
        }
        Json.parseToJsonElement(text).jsonObject.forEach { (k, v) ->
            if (v is JsonArray) tables[k] = v.mapTo(ArrayList()) { LinkedHashMap(it.jsonObject) } else meta[k] = v
        }
        server.createContext("/") { ex -> synchronized(this) { handle(ex) } }
    }

    fun start() = apply { server.start() }
    /** The last two-factor code sent to [email] (what its owner reads in the mail). */
    fun sentCode(email: String): String? = synchronized(this) { codes.values.lastOrNull { it.first.equals(email, true) }?.second }
    fun stop() = server.stop(0)

    private fun t(name: String): MutableList<Row> = tables.getOrPut(name) { ArrayList() }
    private fun id(prefix: String = "") = prefix + seq.incrementAndGet()
    private fun today() = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
    private fun now() = LocalDateTime.now().withNano(0).toString()

    // ---- envelope -------------------------------------------------------------------------------------------
    private fun ok(vararg fields: Pair<String, Any?>): JsonObject = JsonObject(
        row("cached" to false, "messageId" to null, "messageText" to null, "status" to 0, "message" to null) +
            fields.associate { it.first to js(it.second) })

    private fun list(rows: List<Row>, vararg extra: Pair<String, Any?>) = ok(*extra, "result" to rows.map { it.out() })
    private fun counted(rows: List<Row>, request: Any?) = list(rows, "recordCount" to rows.size, "request" to request)

    /** Rows of [table] whose fields match the query: each (param, field) with a value narrows by that value or comma list
     *  (rows without that field are not narrowed by it). */
    private fun find(table: String, c: Call, vararg by: Pair<String, String>): List<Row> = t(table).filter { r ->
        by.all { (param, field) -> c.p(param)?.takeIf { field in r || "_$field" in r }?.let { v -> r.s(field) in v.split(',') } ?: true }
    }

    private fun inRange(value: String?, from: String?, to: String?): Boolean {
        val d = day(value) ?: return true
        return (day(from)?.let { !d.isBefore(it) } ?: true) && (day(to)?.let { !d.isAfter(it) } ?: true)
    }

    private fun day(s: String?): LocalDate? = s?.let {
        runCatching { LocalDate.parse(it.take(10)) }.getOrNull()
            ?: runCatching { LocalDate.parse(it.take(8), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
            ?: runCatching { LocalDate.parse(it.take(10), DateTimeFormatter.ofPattern("MM/dd/yyyy")) }.getOrNull()
    }

    // ---- users, profiles, accounts --------------------------------------------------------------------------
    private fun userByEmail(email: String?) = email?.let { e -> t("users").firstOrNull { it.s("email").equals(e, ignoreCase = true) } }
    private fun userByGuid(guid: String?) = t("users").firstOrNull { it.s("guid") == guid }
    private fun account(id: String?) = t("accounts").firstOrNull { it.s("id") == id }
    private fun linked(u: Row): List<String> = u["_accounts"]?.jsonArray?.mapNotNull { it.str() } ?: emptyList()
    private fun setLinked(u: Row, ids: List<String>) { u["_accounts"] = js(ids.distinct()) }
    private fun mine(c: Call, accountId: String?) {
        val u = c.me()
        if (u.s("employeeId") == null && accountId != null && accountId !in linked(u)) throw DalFail("W000021", "No account found")
    }

    private fun accountInfo(u: Row, id: String): JsonObject {
        val a = account(id) ?: row("id" to id)
        val admin = u["_admin"]?.jsonArray?.any { it.str() == id } == true
        return js(mapOf("accountId" to id, "accountName" to a.s("name"), "accountType" to "C", "address1" to a.s("address1"),
            "address2" to a.s("address2"), "city" to a.s("city"), "state" to a.s("state"), "zip" to a.s("zip"),
            "country" to a.s("country"), "status" to a.s("status"), "statusDesc" to if (a.s("status") == "A") "Active" else "Inactive",
            "customerAdmin" to admin, "employeeId" to u.s("employeeId"), "fullName" to "${u.s("firstName")} ${u.s("lastName")}",
            "notificationsEnabled" to "Y", "creditCardAuthorized" to a.s("creditCardAuthorized"))) as JsonObject
    }

    private fun accounts(u: Row) = JsonObject(linked(u).associateWith { accountInfo(u, it) })

    private fun profile(u: Row): JsonObject {
        val p = LinkedHashMap<String, JsonElement>()
        for (k in listOf("guid", "email", "firstName", "lastName", "title", "titleDesc", "status", "phone", "altPhone", "language", "country"))
            p[k] = js(u.s(k) ?: "")
        p["notified"] = js("true")
        for (k in listOf("lastMaintainedBy", "lastMaintainedDateTime", "lastLoginTimestamp", "pswdExpDays", "createdBy",
            "createdDateTime", "loginCount", "termsOfUseDate", "passwordLastChgDate")) p[k] = js(u.s(k) ?: "")
        // Stored as the app sends it ("true"/"false"), answered as Y or N, as the sign-in profile's reader expects.
        p["termsOfUseFlag"] = js(if (u.s("termsOfUseFlag") == "true") "Y" else "N")
        p["urEmployee"] = js(u.s("employeeId") != null)
        p["accounts"] = accounts(u)
        // Each code is both key and value: the sign-in profile mapper reads the keys, the user-info mapper the values.
        p["permissions"] = JsonObject((u["_permissions"] as? JsonObject ?: JsonObject(emptyMap())).mapValues { (_, codes) ->
            JsonObject(codes.jsonArray.associate { it.str()!! to JsonPrimitive(it.str()!!) })
        })
        p["authorizedUsers"] = JsonObject(emptyMap())
        p["emailHealthStatus"] = js("")
        return JsonObject(p)
    }

    private fun userHead(u: Row) = arrayOf("email" to u.s("email"), "employeeId" to u.s("employeeId"),
        "firstName" to u.s("firstName"), "guid" to u.s("guid"), "lastName" to u.s("lastName"), "tcusersData" to profile(u))

    private fun loginFail(id: String, text: String): Nothing = throw DalFail(id, text, mapOf("result" to mapOf(
        "email" to null, "employeeId" to null, "firstName" to null, "guid" to null, "lastName" to null, "tcusersData" to null,
        "token" to null, "message" to text, "delaySeconds" to 0, "accounts" to null)))

    private fun login(c: Call): JsonObject {
        val u = userByEmail(c.need("id")) ?: loginFail("W000021", "No account found")
        if (u.s("password") == null || u.s("password") != c.need("password")) loginFail("W000005", "Invalid password")
        val token = UUID.randomUUID().toString()
        tokens[token] = u.s("guid")!!
        u["lastLoginTimestamp"] = js(now())
        return ok("result" to mapOf(*userHead(u), "token" to token, "message" to null, "delaySeconds" to null, "accounts" to accounts(u)))
    }

    private fun updateTcUser(c: Call): JsonObject {
        val u = c.user ?: throw HttpFail(403, "Forbidden")
        c.p("termsOfUseFlag")?.let { u["termsOfUseFlag"] = js(it); u["termsOfUseDate"] = js(today()) }
        for (k in listOf("firstName", "lastName", "altPhone")) c.p(k)?.let { u[k] = js(it) }
        val phone = c.p("phone")?.also { p ->
            if (p.count { it.isDigit() } < 10) throw HttpFail(400, "Invalid parameters: Phone")
            u["phone"] = js(p)
        }
        u["lastMaintainedDateTime"] = js(now())
        return if (phone != null && c.p("firstName") == null) ok("result" to listOf(mapOf("phone" to phone))) else ok()
    }

    // ---- registration (stand-in: nothing is sent) ------------------------------------------------------------
    private fun emailCheck(c: Call): JsonObject {
        val email = c.need("email")
        if (!email.contains('@')) throw HttpFail(400, "Invalid parameters: email")
        val u = userByEmail(email)
        val code = when {
            u?.s("academy") == "true" -> "UnitedAcademy"
            u?.s("password") != null -> "ShowPassword"
            else -> "VerifyCode"
        }
        return ok("result" to mapOf("code" to code), "request" to mapOf("email" to email))
    }

    private fun sendCode(c: Call): JsonObject {
        val email = c.need("email")
        val verification = UUID.randomUUID().toString()
        val code = userByEmail(email)?.s("twoFactorCode") ?: (100000 + (Math.random() * 900000).toInt()).toString()
        codes[verification] = email to code
        println("two-factor code for $email: $code")
        return ok("result" to mapOf("verificationCode" to verification))
    }

    private fun verifyCode(c: Call): JsonObject {
        val (email, code) = codes[c.p("verificationCode")] ?: throw HttpFail(400, "Invalid parameters: verificationCode")
        if (!email.equals(c.p("email"), ignoreCase = true)) throw HttpFail(400, "Invalid parameters: email")
        if (code != c.p("twoFactorCode")) throw HttpFail(400, "Invalid parameters: twoFactorCode")
        codes.remove(c.p("verificationCode"))
        val existing = userByEmail(email)
        val u = existing ?: row("guid" to UUID.randomUUID().toString(), "email" to email, "status" to "A", "_accounts" to emptyList<String>())
            .also { t("users").add(it) }
        val status = when {
            existing == null -> "newUser"
            u.s("password") == null -> "completeUserSetup"
            else -> "resetPassword"
        }
        val tokenId = UUID.randomUUID().toString()
        regTokens[tokenId] = email
        return ok("request" to mapOf("email" to email, "twoFactorCode" to c.p("twoFactorCode"), "verificationCode" to c.p("verificationCode")),
            "result" to mapOf("userStatus" to status, "tokenId" to tokenId, "guid" to u.s("guid"), "email" to email,
                "firstName" to u.s("firstName"), "lastName" to u.s("lastName"), "title" to u.s("title"), "titleDesc" to u.s("titleDesc"),
                "status" to u.s("status"), "phone" to u.s("phone"), "altPhone" to u.s("altPhone"),
                "termsOfUseFlag" to if (u.s("termsOfUseFlag") == "true") "Y" else "N", "termsOfUseDate" to u.s("termsOfUseDate"), "urEmployee" to (u.s("employeeId") != null)))
    }

    private fun setPassword(c: Call): JsonObject {
        val u = c.user ?: throw HttpFail(403, "Forbidden")
        if (!u.s("email").equals(c.need("id"), ignoreCase = true)) throw HttpFail(400, "Invalid parameters: id")
        val pw = c.need("password")
        if (pw.length < 8 || pw.none { it.isDigit() } || pw.none { it.isLetter() }) throw HttpFail(400, "Invalid parameters: password")
        u["_password"] = js(pw)
        u["passwordLastChgDate"] = js(today())
        return ok()
    }

    // ---- accounts -----------------------------------------------------------------------------------------
    private fun searchAccounts(c: Call): JsonObject {
        val name = c.p("name")
        val rows = find("accounts", c, "id" to "id", "status" to "status", "city" to "city", "state" to "state",
            "country" to "country", "zip" to "zip")
            .filter { name == null || it.s("name").orEmpty().let { n -> if (c.p("name_filter") == "startswith") n.startsWith(name, true) else n.contains(name, true) } }
            .take(c.p("limit")?.toIntOrNull() ?: 200)
        return list(rows, "request" to mapOf("accountId" to listOfNotNull(c.p("id")), "default" to null))
    }

    private fun linkAccount(c: Call): JsonObject {
        val u = c.me()
        val id = c.need("accountId")
        account(id) ?: throw HttpFail(400, "Invalid parameters: accountId")
        if (id in linked(u)) return ok("result" to listOf("Account already linked"))
        val pin = t("accountPins").firstOrNull { it.s("accountId") == id && it.s("pinNum") == c.p("pin") }
        if (pin == null) {
            t("accountPins").filter { it.s("accountId") == id }.forEach { it["invalidAttempts"] = js(((it.s("invalidAttempts")?.toIntOrNull() ?: 0) + 1).toString()) }
            throw DalFail("W000011", "Invalid PIN", mapOf("result" to null))
        }
        pin["lastUsed"] = js(today())
        setLinked(u, linked(u) + id)
        return ok("result" to listOf("Account linked"))
    }

    private fun unlinkAccount(c: Call): JsonObject {
        val u = userByGuid(c.need("guid")) ?: throw DalFail("W000001", "No data found", mapOf("request" to null))
        val id = c.need("accountId")
        if (id !in linked(u)) throw DalFail("W000009", "Unable to delete records", mapOf("request" to null))
        setLinked(u, linked(u) - id)
        return ok("request" to mapOf("accountId" to listOf(id), "guid" to u.s("guid")))
    }

    private fun addUserToAccount(c: Call): JsonObject {
        val u = userByGuid(c.need("guid")) ?: throw DalFail("W000001", "No data found", mapOf("result" to null))
        val id = c.need("accountId")
        account(id) ?: throw DalFail("W000021", "No account found", mapOf("result" to null))
        setLinked(u, linked(u) + id)
        return ok("result" to listOf(mapOf("guid" to u.s("guid"))))
    }

    private fun favourites(c: Call, set: Boolean): JsonObject {
        val u = c.me()
        val key = c.need("key")
        val settings = LinkedHashMap(u["_settings"] as? JsonObject ?: JsonObject(emptyMap()))
        if (set) { settings[key] = js(c.need("value")); u["_settings"] = JsonObject(settings) }
        val value = settings[key].str() ?: return list(emptyList())
        return ok("result" to listOf(mapOf("id" to u.s("guid"), "key" to key, "value" to value, "lastMaintainedDateTime" to now(), "country" to "US")))
    }

    // ---- rentals ------------------------------------------------------------------------------------------
    private fun transactions(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val types = c.p("type")?.split(',') ?: listOf("1", "3")
        val rows = find("transactions", c, "accountId" to "accountId").filter {
            ("1" in types && it.s("transType") == "O") || ("3" in types && it.s("transType") == "R")
        } + if ("6" in types) find("pickups", c, "accountId" to "accountId") else emptyList()
        return counted(rows, mapOf("accountId" to listOfNotNull(c.p("accountId"))))
    }

    private fun lines(transId: String?) = t("transactions").filter { it.s("transId") == transId }

    private fun extend(c: Call): JsonObject {
        val rows = lines(c.need("transId")).filter { it.s("transType") == "O" }
        if (rows.isEmpty()) throw DalFail("W000001", "No data found")
        val newEnd = c.need("extensionDateTime")
        if (rows.any { it.s("extendable") == "false" || newEnd <= it.s("returnDateTime").orEmpty() }) throw DalFail("W000005", "Invalid data")
        rows.forEach { it["returnDateTime"] = js(newEnd); it["rentalStatus"] = js("ONR") }
        return ok()
    }

    private fun pickupRequest(c: Call): JsonObject {
        val noId = mapOf("result" to mapOf("id" to ""))
        val tr = lines(c.need("transId")).firstOrNull { it.s("transLineId") == c.p("transLineId") && it.s("transType") == "O" }
            ?: throw DalFail("W000001", "No data found", noId)
        mine(c, tr.s("accountId"))
        val qty = c.need("quantity").toDoubleOrNull()?.toInt() ?: 0
        val free = (tr.s("quantityOnRent")?.toIntOrNull() ?: 0) - (tr.s("quantityPendingPickup")?.toIntOrNull() ?: 0)
        if (free <= 0) throw DalFail("A000239", "Pickup already requested", noId)
        if (qty <= 0 || qty > free) throw DalFail("A000238", "Invalid pickup quantity", noId)
        val pickupId = id()
        tr["quantityPendingPickup"] = js(((tr.s("quantityPendingPickup")?.toIntOrNull() ?: 0) + qty).toString())
        tr["pickupId"] = js(pickupId)
        tr["pickupDateTime"] = js(c.need("pickupDateTime"))
        tr["pickupType"] = js(if (qty == free) "Scheduled" else "Advanced")
        t("pickups").add(LinkedHashMap(tr).apply {
            put("id", js("${tr.s("transId")}-${tr.s("transLineId")}-$pickupId"))
            put("quantityPendingPickup", js(qty.toString()))
            put("rentalStatus", js("SPU"))
            put("urPickup", js("true"))
            for (k in listOf("contact", "phone", "equipmentLocation", "keyLocation", "accessTimes", "moreInstructions", "requester"))
                put("_$k", js(c.p(k)))
        })
        return ok("result" to mapOf("id" to pickupId))
    }

    private fun editPo(c: Call): JsonObject {
        val po = c.p("po") ?: ""
        val rows = if (c.p("transSeqId") != null)
            t("invoices").filter { it.s("id") == c.p("transId") && it.s("seqId") == c.p("transSeqId") }
        else lines(c.need("transId"))
        if (rows.isEmpty()) throw DalFail("W000001", "No data found")
        mine(c, rows.first().s("accountId"))
        if (rows.any { it.s("updatablePo") == "false" }) throw DalFail("W000005", "Purchase order cannot be changed")
        val formats = t("poFormats").filter { it.s("accountId") == rows.first().s("accountId") }.mapNotNull { it.s("poFormat") }
        if (formats.isNotEmpty() && formats.none { poMatches(po, it) }) throw DalFail("W000003", "PO does not match the format ${formats.joinToString()}")
        rows.forEach { it["po"] = js(po) }
        return ok()
    }

    /** PO format: '#' a digit, 'A' a letter, '*' any character, anything else itself. */
    private fun poMatches(po: String, f: String) = po.length == f.length && po.zip(f).all { (ch, m) ->
        when (m) { '#' -> ch.isDigit(); 'A' -> ch.isLetter(); '*' -> true; else -> ch == m }
    }

    private fun confirm(c: Call): JsonObject {
        val transId = c.need("transId")
        if (lines(transId).isEmpty()) throw DalFail("W000001", "No data found")
        val r = t("confirmations").firstOrNull { it.s("transId") == transId && it.s("seqId") == c.p("seqId") }
            ?: row("transId" to transId, "seqId" to c.need("seqId")).also { t("confirmations").add(it) }
        val time = LocalDateTime.now()
        r.putAll(row("confirm" to c.need("confirm"), "confirmBy" to c.me().s("email"), "confirmDate" to today(),
            "confirmTime" to time.format(DateTimeFormatter.ofPattern("HHmmss"))))
        lines(transId).forEach { it["confirm"] = js(c.need("confirm")) }
        return ok()
    }

    /** Daily charge for each day from startDate: the line's day rate, 0.0 on weekend days its contract does not bill. */
    private fun leniency(c: Call): JsonObject {
        val tr = lines(c.p("contract")).firstOrNull { c.p("lineNum") == null || it.s("transLineId") == c.p("lineNum") }
            ?: throw DalFail("W000001", "No data found")
        val rate = tr.s("dayRate")?.toDoubleOrNull() ?: 0.0
        val start = day(c.p("startDate")) ?: LocalDate.now()
        val days = (0 until (c.p("daysNeeded")?.toIntOrNull() ?: 0)).map { start.plusDays(it.toLong()).dayOfWeek.value }.map {
            if ((it == 6 && tr.s("subtractSaturdays") == "Y") || (it == 7 && tr.s("subtractSundays") == "Y")) 0.0 else rate
        }
        val request = mapOf("daysNeeded" to c.p("daysNeeded"), "contract" to c.p("contract"), "lineNum" to c.p("lineNum"), "startDate" to c.p("startDate"))
        return JsonObject(row("cached" to false, "messageId" to null, "messageText" to null, "recordCount" to days.size,
            "request" to request, "result" to days, "status" to 0))
    }

    private fun serviceRequest(c: Call): JsonObject {
        val accountId = c.need("accountId")
        mine(c, accountId)
        val js = t("jobsites").firstOrNull { it.s("id") == c.p("jobsiteId") } ?: row()
        val tr = lines(c.p("contract")).firstOrNull { it.s("equipmentId") == c.p("equipmentNumber") }
        val number = id("SR")
        t("serviceRequests").add(row("phoneLogNumber" to number, "status" to "O", "issueCode" to c.need("issueCode"),
            "equipmentId" to c.p("equipmentNumber"), "accountId" to accountId, "jobsiteId" to (c.p("jobsiteId") ?: ""),
            "jobsiteName" to (js.s("name") ?: ""), "jobsiteAddress1" to (js.s("address1") ?: ""), "jobsiteAddress2" to js.s("address2"),
            "jobsiteCity" to (js.s("city") ?: ""), "jobsiteState" to (js.s("state") ?: ""), "jobsiteZip" to (js.s("zip") ?: ""),
            "jobsiteCountry" to (js.s("country") ?: ""), "equipmentAddress1" to (c.p("equipmentAddress1") ?: ""),
            "equipmentAddress2" to c.p("equipmentAddress2"), "equipmentCity" to (c.p("equipmentCity") ?: ""),
            "equipmentState" to (c.p("equipmentState") ?: ""), "equipmentZip" to (c.p("equipmentZip") ?: ""),
            "equipmentCountry" to (c.p("equipmentCountry") ?: ""), "eqpLocContactFirstName" to c.p("eqpLocContactFirstName"),
            "eqpLocContactLastName" to c.p("eqpLocContactLastName"), "eqpLocContactPhone" to c.p("eqpLocContactPhone"),
            "requestDateTime" to now(), "requestLocation" to c.p("requestLocation"), "logContactFirstName" to c.p("logContactFirstName"),
            "logContactLastName" to c.p("logContactLastName"), "logContactPhone" to c.p("logContactPhone"), "contract" to c.p("contract"),
            "requestComment" to listOfNotNull(c.p("requestDescription"), c.p("details")).joinToString("\n"), "branchId" to tr?.s("branchId")))
        return ok("result" to mapOf("phoneLogId" to number))
    }

    private fun upload(c: Call): JsonObject {
        val none = mapOf("result" to null)
        if (t("serviceRequests").none { it.s("phoneLogNumber") == c.p("phoneLogId") }) throw DalFail("W000005", "Invalid data", none)
        val bytes = runCatching { Base64.getMimeDecoder().decode(c.need("imgLarge")) }.getOrNull() ?: throw DalFail("W000030", "Problem getting file", none)
        val fileId = id("F")
        uploads[fileId] = bytes
        return ok("result" to mapOf("fileId" to fileId, "fileName" to "${c.p("phoneLogId")}-$fileId.${c.p("ext") ?: "jpg"}"))
    }

    private fun reasonCodes(c: Call): JsonObject {
        val types = (c.p("type") ?: "SQ,BT").split(',')
        val all = meta["reasonCodes"] as? JsonObject ?: JsonObject(emptyMap())
        return ok("result" to all.filterKeys { it in types },
            "request" to mapOf("type" to types, "location" to "", "getApp2" to "", "activeOnly" to "Y", "allFields" to false))
    }

    // ---- invoices and payments ----------------------------------------------------------------------------
    private fun invoices(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val rows = find("invoices", c, "accountId" to "accountId", "status" to "status")
            .filter { inRange(it.s("date"), c.p("fromDate"), c.p("toDate")) }
            .filter { c.p("includeZeroDollar") == "true" || (it.s("amount")?.toDoubleOrNull() ?: 0.0) != 0.0 }
        return list(rows, "request" to null, "startRecord" to 1, "endRecord" to rows.size, "moreRecords" to false)
    }

    private fun invoice(c: Call): Row {
        val inv = t("invoices").firstOrNull { it.s("id") == c.p("transId") && it.s("seqId") == c.p("transSeq") && it.s("accountId") == c.p("transAcct") }
            ?: throw DalFail("W000001", "No data found", mapOf("result" to null))
        mine(c, inv.s("accountId"))
        return inv
    }

    private fun cards(c: Call) = t("creditCards").filter { c.me().s("employeeId") != null || it.s("accountId") in linked(c.me()) }

    private fun surcharge(c: Call): JsonObject {
        val inv = invoice(c)
        val card = cards(c).firstOrNull { it.s("cardId") == c.p("cardId") } ?: throw DalFail("W000008", "Invalid card", mapOf("request" to null, "result" to null))
        val pct = if (card.s("debitCreditType") == "D") 0.0 else meta["surchargePercent"].str()?.toDoubleOrNull() ?: 0.0
        val amount = Math.round((inv.s("balance")?.toDoubleOrNull() ?: 0.0) * pct) / 100.0
        val tax = Math.round(amount * (meta["surchargeTaxPercent"].str()?.toDoubleOrNull() ?: 0.0)) / 100.0
        return ok("request" to null, "result" to mapOf("surchargeAmount" to amount.toString(), "salesTaxAmount" to tax.toString()))
    }

    private fun pay(c: Call, card: Boolean): JsonObject {
        // One request may pay several invoices: transId, transSeq and transAcct then hold comma-separated lists,
        // position by position. Every invoice is checked before any is paid.
        val ids = c.need("transId").split(",")
        fun at(name: String, i: Int) = c.p(name)?.split(",")?.getOrNull(i) ?: ""
        val invs = ids.indices.map { i ->
            invoice(Call(c.q + mapOf("transId" to ids[i], "transSeq" to at("transSeq", i), "transAcct" to at("transAcct", i)), c.body, c.user, c.token))
        }
        for (inv in invs) {
            val method = if (card) cards(c).firstOrNull { it.s("cardId") == c.p("cardId") }
            else t("ach").firstOrNull { it.s("accountId") == inv.s("accountId") && it.s("seq") == c.p("achSeq") && it.s("status") == "A" }
            method ?: throw DalFail("W000008", "Invalid payment method", mapOf("result" to null))
            if ((inv.s("balance")?.toDoubleOrNull() ?: 0.0) <= 0.0) throw DalFail("W000005", "Nothing to pay", mapOf("result" to null))
        }
        val batch = id("B")
        for (inv in invs) {
            t("payments").add(row("batchId" to batch, "accountId" to inv.s("accountId"), "invoiceId" to inv.s("id"), "seqId" to inv.s("seqId"),
                "amount" to inv.s("balance"), "currency" to c.p("currency"), "emailTo" to c.p("emailTo"), "method" to if (card) c.p("cardId") else c.p("achSeq")))
            inv["balance"] = js("0.00"); inv["status"] = js("PD"); inv["paidNotPosted"] = js("true")
        }
        return ok("result" to mapOf("batchId" to batch))
    }

    private fun createAch(c: Call): JsonObject {
        val accountId = c.need("id")
        mine(c, accountId)
        val rout = c.need("routnum")
        val w = intArrayOf(3, 7, 1)
        if (rout.length != 9 || !rout.all { it.isDigit() } || rout.indices.sumOf { (rout[it] - '0') * w[it % 3] } % 10 != 0)
            throw DalFail("W002103", "Invalid routing number")
        val from = day(c.need("efdt")) ?: throw DalFail("W000003", "Invalid date format")
        val until = day(c.need("exdt")) ?: throw DalFail("W000003", "Invalid date format")
        if (until.isBefore(from)) throw DalFail("W001370", "Expiration date cannot be less than effective date")
        val mdy = DateTimeFormatter.ofPattern("M/d/yy")
        if (t("ach").any { it.s("accountId") == accountId && it.s("status") == "A" }) throw DalFail("W000324", "ACH record exists for this account")
        val acct = c.need("acctnum")
        val next = (t("ach").mapNotNull { it.s("seq")?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        t("ach").add(row("accountId" to accountId, "acctype" to c.p("type"), "amount" to 0, "bankaccnum" to "****" + acct.takeLast(4),
            "bankname" to c.p("bankname"), "bankroutnum" to rout, "currency" to c.p("currency"), "day" to 0, "effdate" to from.format(mdy),
            "expdate" to until.format(mdy), "mtby" to c.me().s("email"), "mtdate" to LocalDate.now().format(mdy),
            "mttime" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")).toInt(), "odft" to "N", "perc" to 0,
            "rpay" to "N", "seq" to next.toString(), "status" to "A"))
        return ok()
    }

    // ---- files ------------------------------------------------------------------------------------------
    private fun pdf(key: String, generated: (() -> List<String>)? = null): JsonObject {
        val name = (meta["pdfs"] as? JsonObject)?.get(key).str()
        val bytes = name?.let { File(dir, it).takeIf(File::isFile)?.readBytes() } ?: generated?.invoke()?.let(::makePdf)
            ?: throw DalFail("W000020", "PDF generation failed", mapOf("result" to null))
        return ok("result" to mapOf("file" to Base64.getEncoder().encodeToString(bytes)))
    }

    private fun cdtContracts(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val pickup = c.p("pickup") ?: return pdf("invoice/${c.need("id")}/${c.p("seqId")}")
        val p = t("pickups").firstOrNull { it.s("transId") == c.p("id") && it.s("pickupId") == pickup }
        return pdf("pickup/${c.need("id")}/$pickup", p?.let { { listOf("Pickup ticket $pickup", "Contract ${p.s("transId")} line ${p.s("transLineId")}",
            "${p.s("catClassDesc")}", "Quantity ${p.s("quantityPendingPickup")}", "Pickup ${p.s("pickupDateTime")}",
            "Contact ${p.s("contact")} ${p.s("phone")}") } })
    }

    private fun documents(c: Call) = find("vehicleDocuments", c, "lesseeCode" to "client", "vehicleNo" to "vehicle", "docType" to "docType")

    private fun document(c: Call): JsonObject {
        val request = mapOf("lesseeCode" to c.need("lesseeCode"), "vehicleNo" to c.need("vehicleNo"), "docType" to c.need("docType"))
        val d = documents(c).firstOrNull()?.takeIf { File(dir, it.s("file") ?: "").isFile }
            ?: throw DalFail("W000030", "Problem getting file", mapOf("result" to emptyList<Any>(), "request" to request))
        val b64 = Base64.getEncoder().encodeToString(File(dir, d.s("file")!!).readBytes())
        return ok("result" to listOf(mapOf("docId" to d.s("docId"), "documentObj" to b64, "fileType" to d.s("fileType"))), "request" to request)
    }

    // ---- telematics -------------------------------------------------------------------------------------
    private fun telematics(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val r = find("telematics", c, "accountId" to "accountId", "transId" to "transId", "equipId" to "equipId").firstOrNull()
            ?: throw DalFail("W000001", "No data found", mapOf("recordCount" to 0, "request" to null, "result" to null))
        return ok("recordCount" to 1, "request" to mapOf("accountId" to listOf(c.p("accountId")), "equipId" to listOf(c.p("equipId")),
            "transId" to listOf(c.p("transId"))), "result" to r.out())
    }

    private fun usages(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val v = (c.p("values") ?: "").split('|')
        return list(find("usages", c, "accountId" to "accountId").filter { r ->
            listOf("equipmentId", "transId", "simId").withIndex().all { (i, k) -> v.getOrNull(i).isNullOrBlank() || r.s(k) == v[i] }
        })
    }

    private fun command(c: Call): JsonObject {
        val action = c.need("action")
        val sims = c.body["sim"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
        val status = sims.map { s ->
            val r = t("telematics").firstOrNull { it.s("simId") == s["sim"].str() }
            r?.put("lightStatus", js(action))
            r?.put("lightStatusDateTime", js(now()))
            mapOf("sim" to s["sim"].str(), "source" to s["source"].str(), "status" to if (r != null) "SUCCESS" else "ERROR")
        }
        val batch = id("CB")
        batches[batch] = js(mapOf("successCount" to status.count { it["status"] == "SUCCESS" }, "errorCount" to status.count { it["status"] == "ERROR" },
            "unconfirmedCount" to 0, "sim" to status)) as JsonObject
        return ok("result" to mapOf("commandBatchId" to batch))
    }

    // ---- equipment access (PINs) --------------------------------------------------------------------------
    private fun pinEquipment(pin: Row) = t("eamEquipment").filter { e -> e.s("accountId") == pin.s("accountId") &&
        e["pinCodes"]?.jsonArray?.any { it.str() == pin.s("pinCode") } == true }.mapNotNull { it.s("equipmentId") }

    private fun pinOut(p: Row) = LinkedHashMap(p.out()).apply { put("equipment", js(pinEquipment(p))) }

    private fun pins(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        return ok("result" to find("eamPins", c, "accountId" to "accountId").map(::pinOut), "request" to null)
    }

    private fun upsertPin(c: Call, create: Boolean): JsonObject {
        val accountId = c.need("accountId")
        mine(c, accountId)
        val stamp = row("lastMaintBy" to c.me().s("email"), "lastMaintDate" to today(),
            "lastMaintTime" to LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")))
        val fields = listOf("eamVendor", "pinCode", "status", "note", "operatorGroupName", "email", "cellPhone")
        if (!create) {
            val p = t("eamPins").firstOrNull { it.s("accountId") == accountId && (it.s("keyId") == c.p("keyId") || c.p("keyId") == null && it.s("pinCode") == c.p("pinCode")) }
                ?: throw DalFail("W000001", "No data found", mapOf("request" to null, "result" to null))
            fields.forEach { k -> c.p(k)?.let { p[k] = js(it) } }
            p.putAll(stamp)
            return ok("request" to pinRequest(c, p), "result" to listOf(pinOut(p)))
        }
        val code = c.p("pinCode") ?: generateSequence { (100000 + (Math.random() * 900000).toInt()).toString() }
            .first { n -> t("eamPins").none { it.s("accountId") == accountId && it.s("pinCode") == n } }
        if (t("eamPins").any { it.s("accountId") == accountId && it.s("pinCode") == code }) throw DalFail("W000011", "PIN already exists", mapOf("request" to null, "result" to null))
        val p: Row = LinkedHashMap(row("accountId" to accountId, "accountName" to (account(accountId)?.s("name") ?: ""), "eamVendor" to c.p("eamVendor"),
            "keyId" to id("K"), "pinCode" to code, "status" to (c.p("status") ?: "A"), "note" to (c.p("note") ?: ""),
            "operatorGroupName" to (c.p("operatorGroupName") ?: ""), "email" to (c.p("email") ?: ""), "cellPhone" to (c.p("cellPhone") ?: ""),
            "pinSent" to "N") + stamp + row("createdBy" to c.me().s("email"), "createdDate" to today(), "createdTime" to stamp["lastMaintTime"]))
        t("eamPins").add(p)
        return ok("request" to pinRequest(c, p), "result" to mapOf("keyId" to p["keyId"], "pinCode" to code))
    }

    /** The request as the app reads it back: its own fields, with the key and PIN the server settled on. */
    private fun pinRequest(c: Call, p: Row) = listOf("accountId", "eamVendor", "keyId", "pinCode", "status", "note", "operatorGroupName",
        "email", "cellPhone", "eqpAccess").associateWith { k -> if (k == "keyId" || k == "pinCode") p.s(k) else c.p(k) }

    private fun eamEquipment(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        return ok("request" to null, "result" to find("eamEquipment", c, "accountId" to "accountId", "eamVendor" to "eamVendor").map { it.out() },
            "recordCount" to null)
    }

    private fun eamUpdate(c: Call, assign: Boolean): JsonObject {
        val accountId = c.need("accountId")
        mine(c, accountId)
        val items = if (assign) c.body["equipmentList"]?.jsonArray?.map { it.jsonObject } ?: emptyList() else listOf(c.body)
        val done = items.map { item ->
            val e = t("eamEquipment").firstOrNull { it.s("accountId") == accountId && it.s("equipmentId") == item["equipmentId"].str() }
                ?: throw DalFail("W000001", "No data found", mapOf("request" to null, "result" to null))
            val mode = item["mode"].str()
            if (assign) {
                val codes = e["pinCodes"]?.jsonArray?.mapNotNull { it.str() }.orEmpty()
                e["pinCodes"] = js(if (mode == "rmv") codes - c.need("pinCode") else (codes + c.need("pinCode")).distinct())
            } else e["eamState"] = js(if (mode == "on") "Y" else "N") // the request's action "on"/"off"; the state reads "Y"/"N"
            e.out()
        }
        val request = if (assign) null else listOf("accountId", "mode", "equipmentId", "contractId", "simId", "eamDevice", "eamVendor").associateWith { c.p(it) }
        return ok("request" to request, "result" to done)
    }

    // ---- contacts ---------------------------------------------------------------------------------------
    private fun duplicates(c: Call): JsonObject {
        mine(c, c.p("accountId"))
        val digits = { s: String? -> s.orEmpty().filter(Char::isDigit) }
        val rows = find("contacts", c, "accountId" to "accountId").filter {
            (it.s("firstName").equals(c.p("firstName"), true) && it.s("lastName").equals(c.p("lastName"), true)) ||
                (digits(c.p("phone")).isNotEmpty() && digits(it.s("phone")) == digits(c.p("phone"))) ||
                (c.p("email") != null && it.s("email").equals(c.p("email"), true))
        }.map { r -> row("guid" to r.s("guid"), "firstName" to r.s("firstName"), "lastName" to r.s("lastName"), "email" to r.s("email"),
            "phone" to r.s("phone"), "mobile" to r.s("mobile"), "fax" to null, "address1" to r.s("address1"), "address2" to r.s("address2"),
            "city" to r.s("city"), "state" to r.s("state"), "zipCode" to r.s("zip")) }
        return list(rows, "recordCount" to rows.size)
    }

    private fun createContact(c: Call): JsonObject {
        val accountId = c.p("accountId") ?: c.need("accountNumber")
        mine(c, accountId)
        val email = c.p("emailAddress1") ?: c.p("emailAddress") ?: ""
        val existingUser = userByEmail(email) != null
        if (email.isNotEmpty() && t("contacts").any { it.s("accountId") == accountId && it.s("email").equals(email, true) })
            throw DalFail("A001650", "Contact already exists", mapOf("result" to emptyList<Any>(), "existingUserFound" to existingUser))
        val a = account(accountId) ?: throw DalFail("W000021", "No account found", mapOf("result" to emptyList<Any>()))
        val first = c.need("firstName")
        val last = c.need("lastName")
        val r = row("guid" to UUID.randomUUID().toString(), "status" to "A", "name" to "$first $last", "title" to null, "description" to null,
            "accountId" to accountId, "accountName" to a.s("name"), "firstName" to first, "lastName" to last, "address1" to (a.s("address1") ?: ""),
            "address2" to a.s("address2"), "city" to (a.s("city") ?: ""), "state" to (a.s("state") ?: ""), "zip" to (a.s("zip") ?: ""),
            "country" to (a.s("country") ?: ""), "email" to email, "web" to null, "phone" to c.p("phone"), "mobile" to c.p("altPhone"),
            "lastMaintainedDate" to today())
        t("contacts").add(r)
        val result = LinkedHashMap(r).apply { remove("name"); put("type", js("C")); put("fullName", js("$first $last")) }
        return ok("result" to listOf(result), "existingUserFound" to existingUser)
    }

    // ---- routing ----------------------------------------------------------------------------------------
    private val public = setOf("POST /cdt/mobile/login", "GET /cdt/system/emailcheck", "POST /cdt/system/twofactorauthselfsignup",
        "GET /cdt/system/twofactorauthselfsignup")
    private val registration = setOf("PUT /cdt/customer/tcusers", "PUT /cdt/customer/adAccounts")

    private val routes: Map<String, (Call) -> JsonObject> = mapOf(
        "POST /cdt/mobile/login" to ::login,
        "GET /cdt/mobile/userinfo" to { c -> ok("result" to mapOf(*userHead(c.me()), "accountInfo" to accounts(c.me()))) },
        "PUT /cdt/mobile/logout" to { c -> c.me(); tokens.remove(c.token); ok() },
        "GET /customer/tcusers" to { c ->
            val u = userByGuid(c.need("id")) ?: userByEmail(c.p("id")) ?: throw DalFail("W000001", "No data found", mapOf("request" to null, "result" to null))
            ok("request" to mapOf("id" to c.p("id"), "email" to null, "includeLinked" to true, "basicAuthMode" to false), "result" to listOf(profile(u)))
        },
        "GET /customer/adaccounts" to { c ->
            val u = userByGuid(c.need("id")) ?: userByEmail(c.p("id")) ?: throw DalFail("W000001", "No data found", mapOf("request" to null, "result" to null))
            ok("request" to mapOf("id" to c.p("id")), "result" to mapOf("guid" to u.s("guid"), "email" to u.s("email"), "firstName" to u.s("firstName"),
                "lastName" to u.s("lastName"), "contractorPhone" to u.s("phone"), "disabled" to (u.s("status") == "D"),
                "expiredPassword" to false, "accountLockout" to false))
        },
        "PUT /cdt/customer/tcusers" to ::updateTcUser,
        "GET /cdt/customer/tcusers" to { c ->
            list(listOfNotNull(userByEmail(c.need("email"))).map { u -> row("email" to u.s("email"), "guid" to u.s("guid"),
                "firstName" to u.s("firstName"), "lastName" to u.s("lastName"), "status" to u.s("status"), "phone" to u.s("phone"),
                "altPhone" to u.s("altPhone"), "accounts" to accounts(u)) })
        },
        "GET /cdt/customer/totalcontrolsettings" to { c -> favourites(c, false) },
        "POST /cdt/customer/totalcontrolsettings" to { c -> favourites(c, true) },
        "GET /cdt/system/emailcheck" to ::emailCheck,
        "POST /cdt/system/twofactorauthselfsignup" to ::sendCode,
        "GET /cdt/system/twofactorauthselfsignup" to ::verifyCode,
        "PUT /cdt/customer/adAccounts" to ::setPassword,
        "GET /customer/accounts" to ::searchAccounts,
        "POST /cdt/mobile/linkaccount" to ::linkAccount,
        "DELETE /customer/tcaccounts" to ::unlinkAccount,
        "POST /customer/tcaccounts" to ::addUserToAccount,
        "GET /customer/accountpins" to { c -> mine(c, c.p("accountId")); list(find("accountPins", c, "accountId" to "accountId"),
            "request" to mapOf("accountId" to listOfNotNull(c.p("accountId")))) },
        "GET /rental/transactions" to ::transactions,
        "PUT /rental/transactions" to ::editPo,
        "GET /cdt/rental/serviceequipment" to { c -> mine(c, c.p("accountId"))
            val rows = find("serviceRequests", c, "accountId" to "accountId").filter { inRange(it.s("requestDateTime"), c.p("fromDate"), c.p("toDate")) }
                .take(c.p("limit")?.toIntOrNull() ?: 1000)
            counted(rows, mapOf("accountId" to listOfNotNull(c.p("accountId")), "fromDate" to c.p("fromDate"), "toDate" to c.p("toDate"))) },
        "POST /cdt/rental/serviceequipment" to ::serviceRequest,
        "GET /rental/deliverystatus" to { c -> mine(c, c.p("accountId"))
            counted(find("deliveryStatus", c, "accountId" to "accountId").filter { inRange(it.s("promisedDate"), c.p("startDate"), c.p("endDate")) },
                mapOf("accountId" to listOfNotNull(c.p("accountId")), "fromDate" to c.p("startDate"), "toDate" to c.p("endDate"))) },
        "GET /customer/jobsites" to { c -> mine(c, c.p("accountId"))
            counted(find("jobsites", c, "accountId" to "accountId", "status" to "status").take(c.p("limit")?.toIntOrNull() ?: 9999),
                mapOf("accountId" to listOfNotNull(c.p("accountId")))) },
        "GET /location/branches" to { c -> counted(find("branches", c, "status" to "status"), null) },
        "GET /equipment/catclasses" to { c -> counted(t("catalogClasses"), null) },
        "GET /rental/transactioncostallocations" to { c -> list(find("allocations", c, "transId" to "transId"), "request" to mapOf("transId" to c.p("transId"))) },
        "GET /cdt/customer/allocationrequisitioncodetitles" to { c -> mine(c, c.p("accountId"))
            list(find("allocationTitles", c, "accountId" to "accountId"), "request" to mapOf("accountId" to listOfNotNull(c.p("accountId")))) },
        "PUT /rental/contracts" to ::extend,
        "POST /rental/pickuprequests" to ::pickupRequest,
        "GET /customer/poformats" to { c -> mine(c, c.p("accountId")); list(find("poFormats", c, "accountId" to "accountId")) },
        "GET /rental/confirmations" to { c -> list(find("confirmations", c, "transId" to "transId")) },
        "PUT /rental/confirmations" to ::confirm,
        "GET /cdt/rental/leniencyrates" to ::leniency,
        "POST /cdt/file/upload/" to ::upload,
        "GET /cdt/system/mobilereasoncodes" to ::reasonCodes,
        "GET /cdt/rental/invoices" to ::invoices,
        "GET /cdt/customer/curbstonecreditcards" to { c -> list(cards(c), "request" to null) },
        "GET /cdt/invoice/ccsurcharge" to ::surcharge,
        "POST /cdt/invoice/ccpayment" to { c -> pay(c, true) },
        "POST /cdt/invoice/achpayment" to { c -> pay(c, false) },
        "GET /cdt/customer/ach" to { c -> mine(c, c.p("accountId")); list(find("ach", c, "accountId" to "accountId"),
            "request" to mapOf("accountId" to listOfNotNull(c.p("accountId")), "default" to null)) },
        "POST /cdt/customer/ach" to ::createAch,
        "GET /cdt/file/contracts" to ::cdtContracts,
        "GET /file/contracts" to { c -> pdf((if (c.p("current") == "1") "contract/" else "signed/") + c.need("id")) },
        "GET /file/conditionreports" to { c -> pdf("condition/${c.need("id")}/${c.p("equipment")}") },
        "GET /vehicle/documentlist" to { c -> list(documents(c), "request" to mapOf("lesseeCode" to c.need("lesseeCode"), "vehicleNo" to c.need("vehicleNo"))) },
        "GET /vehicle/document" to ::document,
        "GET /cdt/mobile/telematics" to ::telematics,
        "GET /gps/usages" to ::usages,
        "GET /equipment/alerts" to { c -> mine(c, c.p("accountId")); list(find("alerts", c, "accountId" to "accountId"),
            "request" to mapOf("accountId" to listOfNotNull(c.p("accountId")), "limit" to null)) },
        "POST /gps/telematiccommands" to ::command,
        "GET /gps/telematiccommands" to { c -> ok("result" to (batches[c.need("id")] ?: throw DalFail("W000001", "No data found", mapOf("result" to null)))) },
        "GET /equipment/accessmanagement" to ::pins,
        "POST /equipment/accessmanagement" to { c -> upsertPin(c, true) },
        "PUT /equipment/accessmanagement" to { c -> upsertPin(c, false) },
        "GET /equipment/accessmanagementenabled" to ::eamEquipment,
        "POST /equipment/accessmanagementenabled" to { c -> eamUpdate(c, true) },
        "PUT /equipment/accessmanagementenabled" to { c -> eamUpdate(c, false) },
        "GET /cdt/customer/contacts" to { c -> mine(c, c.p("accountId")); val r = find("contacts", c, "accountId" to "accountId"); list(r, "recordCount" to r.size) },
        "GET /customer/contactduplicates" to ::duplicates,
        "POST /cdt/customer/rolodex" to ::createContact,
        "POST /cdt/system/ssologins" to { c -> c.me(); ok("result" to mapOf("token" to UUID.randomUUID().toString())) },
    )

    private fun handle(ex: HttpExchange) {
        val (code, answer) = try {
            val key = "${ex.requestMethod} ${ex.requestURI.path}"
            val route = routes[key] ?: throw HttpFail(404, "No such path: $key")
            val q = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val text = ex.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) JsonObject(emptyMap()) else runCatching { Json.parseToJsonElement(text) as JsonObject }
                .getOrElse { throw HttpFail(400, "Invalid parameters: body") }
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("TOKEN:")
            val user = tokens[token]?.let(::userByGuid) ?: if (key in registration) userByEmail(regTokens[token]) else null
            if (user == null && key !in public) throw HttpFail(403, "Forbidden")
            200 to route(Call(q, body, user, token))
        } catch (e: DalFail) {
            200 to JsonObject(ok(*e.fields.toList().toTypedArray()) + row("messageId" to e.id, "messageText" to e.message,
                "status" to 1, "message" to e.message))
        } catch (e: HttpFail) {
            e.code to JsonObject(row("messageId" to null, "messageText" to e.message, "status" to e.code, "message" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            500 to JsonObject(row("messageText" to e.toString(), "status" to 500))
        }
        val bytes = answer.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

/** A one-page PDF with one line of text per entry (for pickup tickets created at run time). */
fun makePdf(lines: List<String>): ByteArray {
    val text = lines.withIndex().joinToString("\n") { (i, l) ->
        "BT /F1 12 Tf 50 ${760 - 18 * i} Td (${l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
    }
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${text.length} >>\nstream\n$text\nendstream")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}

/** Starts the stand-in: `BackendServerKt <data.json> [port] [host]` (default port 8080, host 127.0.0.1). */
fun main(args: Array<String>) {
    val file = File(args.getOrNull(0) ?: error("usage: <data.json> [port] [host]"))
    val server = BackendServer(file, args.getOrNull(1)?.toInt() ?: 8080, args.getOrNull(2) ?: "127.0.0.1").start()
    println("Backend stand-in serving ${file.path} on http://${args.getOrNull(2) ?: "127.0.0.1"}:${server.port}")
}
