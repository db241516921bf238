package com.elterel.unitedrentals.urshared.feature.accounts.entity

/**
 * Dataclass used to pass the query parameters for accounts search.
 *
 * At least one query parameter ([id], [name], [city], [state], [country], or [zip])
 * must be provided.
 *
 * @property id Account entity id.
 * @property name Account name.
 * @property city Account city.
 * @property state Account state.
 * @property country Account country.
 * @property zip Account Zip/Postal code.
 */
data class AccountSearchQuery(
  val id: String? = null,
  val name: String? = null,
  val city: String? = null,
  val state: String? = null,
  val country: String? = null,
  val zip: String? = null
) {
  /**
   * Throws IllegalArgumentException when every field is null; empty strings still count as
   * provided.
   */
  init {
    require(id != null || name != null || city != null || state != null || country != null || zip != null) {
      "At least one query parameter must be provided"
    }
  }

  val searchById: Boolean
    get() = id != null

  class Builder {
    private var id: String? = null
    private var name: String? = null
    private var city: String? = null
    private var state: String? = null
    private var country: String? = null
    private var zip: String? = null

    fun query(value: String): Builder {
      // One to seven digits count as an id, e.g. "1234567"; "12345678" or "12a" becomes a name.
      // Calling this twice with each kind sets both fields.
      if (value.isId()) {
        id = value
      } else {
        name = value
      }

      return this
    }

    fun city(city: String): Builder {
      this.city = city
      return this
    }

    fun state(state: String): Builder {
      this.state = state
      return this
    }

    fun country(country: String): Builder {
      this.country = country
      return this
    }

    fun zip(zip: String): Builder {
      this.zip = zip
      return this
    }

    /**
     * Throws through the init check if no setter was called.
     */
    fun build(): AccountSearchQuery = AccountSearchQuery(id, name, city, state, country, zip)

    private companion object {
      fun String.isId(): Boolean {
        return AccountSearchQuery.isId(this)
      }
    }
  }

  companion object {
    private const val MAX_ID_LENGTH = 7

    fun isId(value: String): Boolean {
      return value.isNotEmpty() && value.length <= MAX_ID_LENGTH && value.all { it.isDigit() }
    }

    fun builder(): Builder {
      return Builder()
    }
  }

}
