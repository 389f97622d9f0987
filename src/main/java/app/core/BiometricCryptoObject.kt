package app.core

/**
 * The crypto object the biometric prompt (androidx.biometric) unlocks.
 */
typealias BiometricCryptoObject = androidx.biometric.BiometricPrompt.CryptoObject
