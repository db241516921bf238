/*
 * Abstracts an HTTP client over its response type, with one suspend method per verb. Each method
 * takes a URL plus header and query pairs, and every verb except get also takes a nullable body
 * object.
 */
package com.elterel.unitedrentals.urshared.data.network

interface HttpClient<RESPONSE> {

    /**
     * Here parameters has no default, unlike in post and put, so callers must pass it, even as
     * emptySet(). Being Sets, an exact duplicate pair is kept once, while one key with different
     * values stays twice.
     */
    suspend fun get(url: String,
                    headers: Set<Pair<String, String>> = emptySet(),
                    parameters: Set<Pair<String, String>>): RESPONSE

    /**
     * Like get, delete and patch need parameters passed explicitly.
     */
    suspend fun delete(url: String,
                       headers: Set<Pair<String, String>> = emptySet(),
                       parameters: Set<Pair<String, String>>,
                       bodyParameters: Any?): RESPONSE

    suspend fun post(url: String,
                     headers: Set<Pair<String, String>> = emptySet(),
                     parameters: Set<Pair<String, String>> = emptySet(),
                     bodyParameters: Any?): RESPONSE

    suspend fun put(url: String,
                    headers: Set<Pair<String, String>> = emptySet(),
                    parameters: Set<Pair<String, String>> = emptySet(),
                    bodyParameters: Any?): RESPONSE

    suspend fun patch(url: String,
                      headers: Set<Pair<String, String>> = emptySet(),
                      parameters: Set<Pair<String, String>>,
                      bodyParameters: Any?): RESPONSE
}
