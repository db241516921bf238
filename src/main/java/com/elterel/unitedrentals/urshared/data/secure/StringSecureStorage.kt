/*
 * Fixes SecureStorage to String values. AndroidStringSecureStorage implements it over KVault.
 */
package com.elterel.unitedrentals.urshared.data.secure

interface StringSecureStorage: SecureStorage<String> {
}
