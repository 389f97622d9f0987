/*
 * Declares key store operations by alias: checking hardware backing, fetching, generating and
 * deleting keys, loading a public key, and cipher steps; generateKey reports its outcome as a
 * KeyResult rather than a bare key.
 */
package app.core

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher

/**
 * The Android key store operations the SSI cipher provider runs on.
 */
interface KeyStorage {
    fun isHardwareBacked(alias: String): Boolean

    fun getKey(alias: String): Key?

    fun generateKey(keystoreAlias: String, algorithm: String, keyGenerationParams: KeyGenParameterSpec): KeyResult

    /**
     * The alias may be null here and in loadPublicKey, unlike isHardwareBacked, getKey and
     * generateKey.
     */
    fun deleteKey(keystoreAlias: String?): Boolean

    fun loadPublicKey(keystoreAlias: String?, algorithm: String): Key?

    fun encrypt(cipherTransformation: String, key: Key?, bytes: ByteArray, algoParamSpec: AlgorithmParameterSpec?): ByteArray

    fun doFinal(bytes: ByteArray, cipher: Cipher?): ByteArray?

    fun initCipher(cipherTransformation: String, cipherMode: Int, key: Key?, algoParamSpec: AlgorithmParameterSpec?): Cipher
}
