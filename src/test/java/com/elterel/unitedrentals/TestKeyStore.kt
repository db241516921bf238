/*
 * Registers a security provider named "AndroidKeyStore" that supplies a key store and an AES key
 * generator, so code that asks for either by that name runs on the JVM. The generator puts each
 * key it makes into the shared `generated` map, under the alias taken from its
 * `KeyGenParameterSpec`. Every store instance checks that map first, then falls back to its own
 * PKCS12 store. `install` must run before the app looks up the provider. The map lasts for the
 * whole process unless an entry is deleted.
 */
package com.elterel.unitedrentals

import java.io.InputStream
import java.io.OutputStream
import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import java.security.cert.Certificate
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The host's stand-in for the device key store: Robolectric has no "AndroidKeyStore", which the
 * biometric prompt manager opens when the sign-in screens start. An in-memory JDK key store answers
 * under that name.
 */
object TestKeyStore {

    fun install() {
        // The name check keeps repeated calls from registering a second provider.
        if (Security.getProvider(NAME) == null) Security.addProvider(StoreProvider())
    }

    private const val NAME = "AndroidKeyStore"

    private class StoreProvider : Provider(NAME, "1.0", "In-memory key store for tests") {
        init {
            // The framework creates these classes by name through reflection, so they must stay
            // public with no-argument constructors.
            put("KeyStore.$NAME", InMemoryStore::class.java.name)
            put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
        }
    }

    /** Keys generated in the device key store under their alias (the key spec's), seen by every store instance. */
    private val generated = ConcurrentHashMap<String, Key>()

    /** The device key store's AES key generator: a JDK AES key kept under the alias the app's key spec names. */
    class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // A null spec or one of any other type leaves `alias` null, so the key is still made
            // but never kept.
            alias = (params as? KeyGenParameterSpec)?.keystoreAlias
        }
        // The requested key size is ignored and every key is 256 bits; a second key for the same
        // alias replaces the first.
        override fun engineGenerateKey(): SecretKey =
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also { key -> alias?.let { generated[it] = key } }
    }

    class InMemoryStore : KeyStoreSpi() {
        /**
         * Loading with a null stream gives an empty store; entries set here are seen only by this
         * instance.
         */
        private val store = KeyStore.getInstance("PKCS12").apply { load(null) }
        /**
         * For a generated key the password plays no part.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = generated[alias] ?: store.getKey(alias, password)
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = store.getCertificateChain(alias)
        override fun engineGetCertificate(alias: String): Certificate? = store.getCertificate(alias)
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            store.setKeyEntry(alias, key, password, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            store.setKeyEntry(alias, key, chain)
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = store.setCertificateEntry(alias, cert)
        /**
         * Removes the alias from both maps, so a deleted key is not found through `generated`
         * again.
         */
        override fun engineDeleteEntry(alias: String) { generated.remove(alias); store.deleteEntry(alias) }
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineContainsAlias(alias: String): Boolean = generated.containsKey(alias) || store.containsAlias(alias)
        override fun engineSize(): Int = store.size()
        override fun engineIsKeyEntry(alias: String): Boolean = store.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = store.isCertificateEntry(alias)
        override fun engineGetCertificateAlias(cert: Certificate): String? = store.getCertificateAlias(cert)
        /**
         * Nothing is written or read, so no entry outlives the process; `load` only has to succeed
         * for `KeyStore` to count as loaded.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }
}
