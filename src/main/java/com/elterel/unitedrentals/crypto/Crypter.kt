/*
 * Encrypts strings with AES-GCM under a Base64 key from the provider. It returns Base64 text whose
 * decoded bytes are a 12-byte random IV, then the ciphertext and 16-byte tag. decrypt reverses
 * this: it splits off the IV, then checks the tag while decrypting. The key is fetched and decoded
 * again on every call, and each encryption draws a fresh IV.
 */
package com.elterel.unitedrentals.crypto

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

open class Crypter(
    private val provider: CryptoSecretProvider,
    private val decoder: Base64Decoder,
    private val encoder: Base64Encoder
    ) {

    open fun encrypt(plainText: String): String {
        val keyBytes = decoder.decode(provider.provideKey())
        // GCM must not reuse an IV under the same key, so a new random one is drawn on each call
        // and kept with the output.
        val iv = ByteArray(IV_LENGTH_BYTE).also { SecureRandom().nextBytes(it) }

        val key = SecretKeySpec(keyBytes, ALGORITHM)

        val plainByteText = plainText.toByteArray(UTF_8)
        val result = encryptWithPrefixIV(plainByteText, key, iv)

        // Example: "hello" is 5 bytes, which becomes 5 + 16 tag = 21 cipher bytes, plus the
        // 12-byte IV = 33 bytes before encoding.
        return  encoder.encodeToString(result)
    }

     /**
      * Any failure, such as a wrong key size, input shorter than 12 bytes or a tag mismatch from
      * altered data, returns an empty string instead of throwing.
      */
     open fun decrypt(encryptedText: String): String{
        return try {
            val keyBytes = decoder.decode(provider.provideKey())
            val key = SecretKeySpec(keyBytes, ALGORITHM)

            val encryptedBytes = decoder.decode(encryptedText)
            decryptWithPrefixIV(encryptedBytes, key)
        }catch (t: Throwable){
            ""
        }
    }

    /**
     * Encrypt bytes using AES/GCM.
     */
    private fun encrypt(pText: ByteArray, secret: SecretKey, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(ALGORITHM_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(TAG_LENGTH_BIT, iv))
        return cipher.doFinal(pText)
    }

    private fun encryptWithPrefixIV(
        plainText: ByteArray,
        secret: SecretKey,
        iv: ByteArray
    ): ByteArray{
        val cipherText = encrypt(plainText, secret, iv)
        val cipherTextWithIV = ByteBuffer.allocate(iv.size+cipherText.size)
            .put(iv)
            .put(cipherText)
            .array()

        return cipherTextWithIV
    }

    /**
     *  Decrypt using AES/GCM.
     */
    private fun decrypt(encryptedText: ByteArray, secret: SecretKey, iv: ByteArray): String {
        val cipher = Cipher.getInstance(ALGORITHM_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secret, GCMParameterSpec(TAG_LENGTH_BIT, iv))
        val plainText = cipher.doFinal(encryptedText)
        return String(plainText, UTF_8)
    }

    private fun decryptWithPrefixIV(
        encryptedText: ByteArray,
        secret: SecretKey
    ): String{
        val byteBuffer = ByteBuffer.wrap(encryptedText)
        // Reads exactly IV_LENGTH_BYTE bytes first to match the prefix written by
        // encryptWithPrefixIV; the remaining bytes are ciphertext plus tag.
        val iv = ByteArray(IV_LENGTH_BYTE)
        byteBuffer.get(iv)
        val cipherText = ByteArray(byteBuffer.remaining())
        byteBuffer.get(cipherText)

        return decrypt(cipherText, secret, iv)
    }

    companion object{
        private val UTF_8 = StandardCharsets.UTF_8
        private const val ALGORITHM = "AES"
        private const val ALGORITHM_TRANSFORMATION = "AES/GCM/NoPadding"
        private const val TAG_LENGTH_BIT = 128
        private const val IV_LENGTH_BYTE = 12
    }
}
