package app.core

/**
 * The crypto object the system biometric prompt unlocks.
 */
typealias BiometricCryptoObject = android.hardware.biometrics.BiometricPrompt.CryptoObject
