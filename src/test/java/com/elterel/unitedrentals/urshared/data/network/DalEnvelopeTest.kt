/*
 * Checks how DalRemoteDataSource handles the DAL envelope, using JSON bodies decoded through
 * DtoSerializer. JsonSource supplies the decoded DTO from loadDto, and the inherited load runs
 * DalDtoValidator and the error mapping on it. load() wraps each call in runBlocking. Accepted
 * bodies are checked for how their result is normalised; rejected ones are checked for the
 * messageId that ends up in DalException and the ErrorType it maps to.
 */
package com.elterel.unitedrentals.urshared.data.network

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountSearchDto
import kotlinx.coroutines.runBlocking
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.SurchargeDto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

/** The DAL envelope: message fields decide success, messageId the error type, result is normalised. */
class DalEnvelopeTest {
    /**
     * The app's own Json configuration, used by JsonSource and also by the direct SurchargeDto
     * decode below.
     */
    private val json = JsonConfigProvider().provide()

    /**
     * Overrides only loadDto, so validation and error mapping come from the base class's load,
     * exactly as for a real source.
     */
    private class JsonSource(private val body: String, private val json: kotlinx.serialization.json.Json) :
        DalRemoteDataSource<Unit, AccountSearchDto>(DalDtoValidator(), DalErrorMapper(), DalErrorMessageFactory()) {
        // A list DTO is decoded with an empty JsonArray passed as the first DtoSerializer
        // argument; the single-object case below passes an empty JsonObject instead.
        override suspend fun loadDto(params: Unit): AccountSearchDto =
            json.decodeFromString(DtoSerializer(JsonArray(emptyList()), AccountSearchDto.serializer()), body)
    }

    private fun load(body: String) = runBlocking { JsonSource(body, json).load(Unit) }

    @Test
    fun emptyMessageFieldsPassAndResultIsNormalised() {
        val list = load("""{"status":0,"messageId":"","messageText":null,"result":[{"id":"1","name":"A","status":"A"},null]}""")
        // status 0, an empty messageId and a null messageText count as success. Of the two result
        // entries, the null is dropped, which leaves ids ["1"].
        assertEquals(listOf("1"), list.result!!.map { it.id })
        // An empty object under result becomes an empty list instead of a decode failure.
        assertTrue(load("""{"result":{}}""").result!!.isEmpty())
        // For a single-object DTO a keyed object under result is unwrapped to the inner object.
        val surcharge = json.decodeFromString(
            DtoSerializer(JsonObject(emptyMap()), SurchargeDto.serializer()),
            """{"result":{"Z1":{"surchargeAmount":1.5,"salesTaxAmount":0.25}}}"""
        )
        assertEquals(1.5, surcharge.result!!.surchargeAmount!!, 0.0)
    }

    @Test
    fun messageIdBecomesTheErrorType() {
        // Any normal return means the body was accepted. fail throws AssertionError, which is not
        // a UrException and so escapes the catch; the UNKNOWN after it only satisfies the return
        // type.
        fun typeOf(id: String): ErrorType = try {
            load("""{"messageId":"$id","messageText":"No records","result":[]}""")
            fail("accepted $id"); ErrorType.UNKNOWN
        } catch (e: UrException) {
            // The mapped exception keeps the DAL's code on its inner DalException.
            assertEquals(id, (e.innerException as DalException).dalErrorCode)
            e.errorType
        }
        assertEquals(ErrorType.NO_DATA, typeOf("W000001"))
        assertEquals(ErrorType.INVALID_DATA, typeOf("W000005"))
        assertEquals(ErrorType.PICKUP_REQUEST_ALREADY_REQUESTED, typeOf("A000239"))
        // A code the mapper does not know falls back to UNKNOWN.
        assertEquals(ErrorType.UNKNOWN, typeOf("X999999"))
    }
}
