/*
 * Protects a byte array behind biometric authentication. encryptPrompt generates a keystore key
 * that needs user authentication and shows a BiometricPrompt bound to an encrypt cipher; on
 * success it saves the ciphertext and IV to BiometricCache as Base64. decryptPrompt rebuilds a
 * decrypt cipher from the stored key and IV, prompts again, and decrypts the cached ciphertext
 * inside the success callback. Prompt callbacks arrive on a new single-thread executor, so each
 * result is posted back through runOnUiThread.
 */
package com.elterel.unitedrentals.biometric.prompt

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricPrompt.CryptoObject
import androidx.fragment.app.FragmentActivity
import com.elterel.unitedrentals.biometric.BiometricTextResourceProvider
import com.elterel.unitedrentals.biometric.CryptoConfig
import com.elterel.unitedrentals.biometric.prompt.cache.BiometricCache
import java.security.Key
import java.security.KeyStore
import java.util.concurrent.Executors.newSingleThreadExecutor
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

open class BiometricPromptManager(
    private val localStore: BiometricCache,
    private val promptFactory: BiometricPromptInfoFactory,
    private val textResourceProvider: BiometricTextResourceProvider,
    private val cryptoConfig: CryptoConfig
) {

    /**
     * load(null) initialises the keystore with no stream or password; getKey and deleteEntry need
     * this before they can be called.
     */
    private val keyStore = KeyStore.getInstance(cryptoConfig.keystore()).apply { load(null) }

    open fun hasEncryptedData() = localStore.hasEncryptedData()

    /**
     * retry defaults to true and is passed as false on the internal retry, which limits
     * key-invalidation recovery to one extra attempt. Failures while building the cipher reach
     * onFailedAction synchronously on the caller's thread, not through runOnUiThread.
     */
    open fun decryptPrompt(
        activity: FragmentActivity,
        onFailedAction: (Exception) -> Unit,
        onSuccessAction: (ByteArray) -> Unit,
        onCancelAction: () -> Unit = { },
        retry: Boolean = true
    ) {
        try {
            // A missing key is generated here, before the IV check, so the keystore entry exists
            // even when the call then fails for lack of an IV.
            val key = getKey() ?: createKey()
            // With no stored IV the call ends with the noFingerprintsEnrolled text before any
            // prompt is shown.
            val iv = getInitializationVector() ?: return onFailedAction(Exception(textResourceProvider.noFingerprintsEnrolled()))
            decryptWithBiometricPrompt(activity, onSuccessAction, onFailedAction, onCancelAction, getDecryptCipher(key, iv))
        } catch (e: Exception) {
            // Cipher.init throws KeyPermanentlyInvalidatedException when the key can no longer be
            // used, for example after biometric enrollment changes; only this case triggers
            // recovery.
            if (e is KeyPermanentlyInvalidatedException) {
                handleKeyDataChanged(
                    activity,
                    retry,
                    onFailedAction,
                    onSuccessAction,
                    onCancelAction,
                    e
                )
            } else {
                onFailedAction(e)
            }
        }
    }

    /**
     * Deletes the key so the retried decryptPrompt generates a new one; with retry false the
     * original exception is reported instead. Cached ciphertext and IV stay in localStore.
     */
    private fun handleKeyDataChanged(
        activity: FragmentActivity,
        retry: Boolean,
        onFailedAction: (Exception) -> Unit,
        onSuccessAction: (ByteArray) -> Unit,
        onCancelAction: () -> Unit,
        exception: Exception
    ) {
        clearStore()
        if(retry) {
            decryptPrompt(activity, onFailedAction, onSuccessAction, onCancelAction, false)
        } else {
            onFailedAction(exception)
        }
    }

    /**
     * Always generates a new key under the configured name before prompting, with no getKey
     * fallback; exceptions from key generation or cipher init go to onFailedAction synchronously.
     */
    open fun encryptPrompt(
        activity: FragmentActivity,
        data: ByteArray,
        onFailedAction: (Exception) -> Unit,
        onSuccessAction: (ByteArray) -> Unit,
        onCancelAction: () -> Unit = { },
    ) {
        try {
            encryptWithBiometricPrompt(
                activity,
                data,
                onSuccessAction,
                onFailedAction,
                onCancelAction,
                getEncryptCipher( createKey())
            )
        } catch (e: Exception) {
            onFailedAction(e)
        }
    }

    /**
     * Returns null when no entry has the configured name, which makes decryptPrompt create one.
     */
    private fun getKey(): Key? = keyStore.getKey(cryptoConfig.keyName(), null)

    private fun clearStore() { keyStore.deleteEntry(cryptoConfig.keyName()) }

    /**
     * setUserAuthenticationRequired(true) makes the keystore refuse the key until the user
     * authenticates, so every cipher is handed to BiometricPrompt as a CryptoObject and used only
     * in the success callback.
     */
    private fun createKey(): SecretKey {
        return KeyGenerator.getInstance(cryptoConfig.algorithm(), cryptoConfig.keystore())
            .apply {
                init(
                    KeyGenParameterSpec.Builder(
                        cryptoConfig.keyName(),
                        PURPOSE_DECRYPT or PURPOSE_ENCRYPT,
                    ).setBlockModes(cryptoConfig.blockMode())
                        .setEncryptionPaddings(cryptoConfig.padding())
                        .setUserAuthenticationRequired(true)
                        .build()
                )
            }.generateKey()
    }

    /**
     * Returns null when localStore has no IV; decoding uses the same DEFAULT flag as
     * saveEncryptedData.
     */
    private fun getInitializationVector() = localStore.getInitializationVector(INITIALIZATION_VECTOR)?.let {
        Base64.decode(it, Base64.DEFAULT)
    }
    private fun getEncryptedData() = localStore.getEncryptedData(DATA_ENCRYPTED)?.let {
        Base64.decode(it, Base64.DEFAULT)
    }

    /**
     * Ciphertext and IV are kept as separate Base64 strings under fixed keys, and decryption needs
     * both.
     */
    private fun saveEncryptedData(dataEncrypted: ByteArray, initializationVector: ByteArray) {
        localStore.saveEncryptedData(
            DATA_ENCRYPTED,
            Base64.encodeToString(dataEncrypted, Base64.DEFAULT)
        )

        localStore.saveInitializationVector(
            INITIALIZATION_VECTOR,
            Base64.encodeToString(initializationVector, Base64.DEFAULT)
        )
    }


    /**
     * iv must be the one saved during encryption; decryptPrompt passes only a non-null value.
     */
    private fun getDecryptCipher(key: Key, iv: ByteArray?) = Cipher.getInstance(cryptoConfig.keyTransformation())
        .apply { init(Cipher.DECRYPT_MODE, key,IvParameterSpec(iv)) }

    /**
     * No IV is supplied, so one is generated during init; onEncryptSucceeded reads it from
     * cipher.iv.
     */
    private fun getEncryptCipher(key: Key) = Cipher.getInstance(cryptoConfig.keyTransformation())
        .apply { init(Cipher.ENCRYPT_MODE, key) }


    private fun decryptWithBiometricPrompt(
        fragmentActivity: FragmentActivity,
        onSuccessAction: (ByteArray) -> Unit,
        onFailedAction: (Exception) -> Unit,
        onCancelAction: () -> Unit,
        cipher: Cipher
    ) {
        // The callbacks below run on this executor's thread, not the main thread.
        BiometricPrompt(fragmentActivity, newSingleThreadExecutor(),
            object : AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    onDecryptSucceeded(result, fragmentActivity, onSuccessAction, onFailedAction)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    onAuthenticationError(fragmentActivity, onFailedAction, onCancelAction, errorCode, errString)
                }

            }).authenticate(biometricPromptInfo(), CryptoObject(
                cipher
            )
        )
    }

    /**
     * Shared by both prompts: the negative button maps to onCancelAction, and every other error
     * code becomes a BiometricError.AuthenticationError; both are posted to the UI thread.
     */
    private fun onAuthenticationError(
        fragmentActivity: FragmentActivity,
        onFailedAction: (Exception) -> Unit,
        onCancelAction: () -> Unit,
        errorCode: Int,
        errString: CharSequence
    ) {
        if (shouldOmitFailedAction(errorCode)) {
            fragmentActivity.runOnUiThread {
                onCancelAction()
            }
        } else {
            fragmentActivity.runOnUiThread {
                onFailedAction(
                    BiometricError.AuthenticationError(errorCode, errString.toString())
                )
            }
        }
    }

    private fun onDecryptSucceeded(
        result: AuthenticationResult,
        it: FragmentActivity,
        onSuccessAction: (ByteArray) -> Unit,
        onFailedAction: (Exception) -> Unit
    ) {
        // If the result carries no cipher, neither callback is called.
        result.cryptoObject?.cipher?.let { cipher ->
            try {
                val data = cipher.doFinal(getEncryptedData())
                it.runOnUiThread {
                    onSuccessAction(data)
                }
            } catch (e: Exception) {
                // Any doFinal failure, including no stored ciphertext, clears stored data; the
                // failure callback is posted to the UI thread.
                localStore.clearData()
                it.runOnUiThread {
                    onFailedAction(BiometricError.BiometricDataChanged(e.localizedMessage ?: ""))
                }
            }
        }
    }

    private fun encryptWithBiometricPrompt(
        fragmentActivity: FragmentActivity,
        data: ByteArray,
        successAction: (ByteArray) -> Unit,
        failedAction: (Exception) -> Unit,
        cancelAction: () -> Unit,
        cipher: Cipher
    ) {
        BiometricPrompt(fragmentActivity, newSingleThreadExecutor(),
            object : AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // onEncryptSucceeded has no handler of its own, so doFinal or storage failures
                    // are caught here and reported on the UI thread.
                    try {
                        onEncryptSucceeded(result, data, fragmentActivity, successAction)
                    } catch (e: Exception) {
                        fragmentActivity.runOnUiThread { failedAction(e) }
                    }
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    onAuthenticationError( fragmentActivity, failedAction, cancelAction, errorCode, errString)
                }

            }).authenticate(biometricPromptInfo(), CryptoObject(cipher))
    }

    private fun onEncryptSucceeded(
        result: AuthenticationResult,
        data: ByteArray,
        fragmentActivity: FragmentActivity,
        successAction: (ByteArray) -> Unit
    ) {
        // The IV is read before doFinal and saved with the ciphertext so decryption can rebuild
        // the same cipher; with no cipher in the result nothing is saved and no callback runs.
        result.cryptoObject?.cipher?.let { cipher ->
            val iv = cipher.iv
            val encryptedData = cipher.doFinal(data)
            saveEncryptedData(encryptedData, iv)
            fragmentActivity.runOnUiThread { successAction(encryptedData) }
        }
    }

    private fun biometricPromptInfo() = promptFactory.create()

    /**
     * Only ERROR_NEGATIVE_BUTTON counts as a cancel; other codes, including user or system
     * cancels, go to onFailedAction.
     */
    private fun shouldOmitFailedAction(errCode: Int) = errCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON

    /**
     * Fixed keys under which localStore holds the ciphertext and its IV.
     */
    companion object {
        private const val INITIALIZATION_VECTOR = "INITIALIZATION_VECTOR"

        private const val DATA_ENCRYPTED = "DATA_ENCRYPTED"
    }
}
