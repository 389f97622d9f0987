/*
 * Runs the quick-logon credential steps chosen by the SSI mode. Registering stores the wrapped
 * customer token and, for fingerprint credentials, registers the device and stores the temporary
 * PIN or password under the device id. Fetching reads bytes through the given cipher. run resets
 * the shared result field on each call and returns it, while the registration and store callbacks
 * set that result's state later through getResult, so a fingerprint outcome shows as a state
 * change rather than in the returned status.
 */
package app.core

import android.content.Context
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.logon.biometric.model.BiometricType
import com.dorrifen.banking.android.logon.commons.StorageContentInvalidException
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys
import com.dorrifen.banking.android.logon.util.AppSecurity
import com.dorrifen.banking.android.logon.util.EncryptionUtil
import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.android.logon.util.SecurityType
import com.dorrifen.banking.android.logon.util.SilverFuelUtil
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.uplift.handlers.Status
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.inject.Inject
import org.qualaro.bank.logon.model.GenericError
import org.qualaro.bank.preference.SBGSecurePreferenceConstants

class SilverFuelSsiUseCase @Inject constructor(private val repository: CipherStore?) : BackgroundUseCase<SsiResult, SilverFuelSsiUseCase.Params>() {

	private var result: LiveResource<SsiResult> = LiveResource()

	companion object {
		private const val TAG = "SilverFuelUseCase"

		// Encrypts the secret's UTF-8 bytes, passing a fresh random UUID string with each call. An
		// encoding failure becomes StorageContentInvalidException, so the registration callback's
		// catch handles it.
		private fun encryptPassword(context: Context, storageContent: String): ByteArray {
			try {
				val passwordUuid = UUID.randomUUID()
				return EncryptionUtil.INSTANCE.encryptData(context, passwordUuid.toString(), storageContent.toByteArray(Charset.forName("UTF-8")))
			} catch (e: UnsupportedEncodingException) {
				throw StorageContentInvalidException("password encoding failed")
			}

		}
	}

	override suspend fun run(params: Params): LiveResource<SsiResult> {
		// A fresh result on each run. DE_REGISTER, FETCH_PIN_PASSWORD with fingerprint encryption
		// off, and any other mode set nothing, so they return it as it starts.
		result = LiveResource()
		when (params.ssiMode) {
			SSIMode.REGISTER_FP, SSIMode.REGISTER_PIN_PASSWORD, ->  storeCredentials(params)

			SSIMode.DE_REGISTER -> SilverFuelUtil.INSTANCE.deregisterDevice(null)

			SSIMode.FETCH_PIN_PASSWORD -> {
				// Each listed crypto failure becomes an ERROR result that wraps its cause in
				// CryptoException instead of leaving run.
				try {
					if (EncryptionUtil.INSTANCE.isFingerPrintEncryptionEnabled()) {
						result = LiveResource(Status.SUCCESS, SsiResult(true, CipherReader.readEncryptedBytes(params.cipher), null), null)
					}
				} catch (e: KeyStoreException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: UnrecoverableEntryException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: NoSuchAlgorithmException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: InvalidKeyException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: SignatureException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: IOException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: CertificateException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				} catch (e: NoSuchPaddingException) {
					result = LiveResource(Status.ERROR, null, ErrorResult(exception = CryptoException(e)))
				}

			}
			else -> {}
		}
		return result
	}

	private fun getResult(): LiveResource<SsiResult> {
		return result
	}

	private suspend fun storeCredentials(params: Params) {
		// The hardware-backed flag is cleared before anything is stored, whatever the credential
		// type.
		LogonPolicy.actions.clearHardwareBackedFlag()
		val tempGuidStr = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java).getString(SBGSecurePreferenceConstants.KEY_CAN_TEMP)
		// When a temporary GUID was saved, its UTF-8 bytes go to unwrapData before the customer
		// token is wrapped. With no repository, both steps are skipped.
		tempGuidStr?.let { repository?.unwrapData(it.toByteArray(Charsets.UTF_8)) }
		repository?.wrapData(params.customerToken)
		// Only the two fingerprint types go on to device registration. Every other type, null
		// included, succeeds at once with nothing more stored.
		if (params.credentialType != CredentialType.FINGERPRINT_PIN && params.credentialType != CredentialType.FINGERPRINT_PASSWORD) {

			result = LiveResource(Status.SUCCESS, SsiResult(true, null, null), null)
			return
		}
		// Registration needs the temporary GUID. Without it the result is an ERROR and
		// registerDevice is not called.
		if (tempGuidStr != null) {

			// The lambda runs when registration answers and writes to whatever LiveResource the
			// result field holds at that time.
			SilverFuelUtil.INSTANCE.registerDevice(tempGuidStr) registerDevice@{ registered ->
				if (registered) {
					// The device id becomes the key the secret is stored under, and StoreCallback
					// saves it once the store succeeds.
					val randomGuidStr = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java).getDeviceId()

					EncryptionUtil.INSTANCE.clearFingerPrintEncryption()

					// encrypt the temporary PIN or password when possible, then store it
					val encryptedPassword: ByteArray = try {
						val storageContent: String? = when (params.credentialType) {
							CredentialType.FINGERPRINT_PIN -> CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java).getString(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP)

							CredentialType.FINGERPRINT_PASSWORD -> CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java).getString(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP)

							else -> null
						}

						if (storageContent == null) {
							throw StorageContentInvalidException("storageContent is invalid")
						}

						// Without a context or fingerprint encryption support, the secret is
						// stored as its UTF-8 bytes.
						if (context != null && EncryptionUtil.INSTANCE.canEncryptFingerprint(context!!)) {
							encryptPassword(context!!, storageContent)
						} else {
							storageContent.toByteArray(Charsets.UTF_8)
						}
					} catch (e: StorageContentInvalidException) {
						CommonsRegistry.INSTANCE.lookup(Logger::class.java).warn(TAG, e)
						// A missing secret fails the registration and skips storeData.
						getResult().state = Either.Left(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
						return@registerDevice
					} finally {
						// Runs after the secret is read, whether or not it was found, and before
						// storeData.
						repository?.reset()
					}
					SilverFuelUtil.INSTANCE.storeData(randomGuidStr, encryptedPassword, StoreCallback(this@SilverFuelSsiUseCase, randomGuidStr, params))

				} else {
					getResult().state = Either.Left(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
				}
			}

		} else {
			result = LiveResource(Status.ERROR, null, ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
		}
	}

	/**
	 * Finishes a registration once storeData answers, writing the outcome into the owner's current
	 * result.
	 */
	class StoreCallback(private val owner: SilverFuelSsiUseCase, private val storageKey: String, private val params: Params) : SilverFuelUtil.StoreCallback {

		override fun onStored(stored: Boolean) {
			if (stored) {
				// Fingerprint encryption, cleared before the store, is switched on again only when
				// this device can encrypt with the fingerprint.
				if (owner.context != null && EncryptionUtil.INSTANCE.canEncryptFingerprint(owner.context!!)) {
					EncryptionUtil.INSTANCE.enableFingerPrintEncryption()
				}
				// The storage key is saved so the secret can be found again under
				// SILVER_FUEL_PASSWORD_UUID.
				CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java).putString(SimplifiedLoginKeys.SILVER_FUEL_PASSWORD_UUID, storageKey)
				// store the new preference
				AppSecurity.INSTANCE.setSecurity(params.securityType, params.biometricType)
				owner.getResult().state = Either.Right(SsiResult(true, null, null))
			} else {
				owner.getResult().state = Either.Left(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
			}
		}

		override fun onFailure() {
			owner.getResult().state = Either.Left(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
		}

	}

	/**
	 * ssiMode picks the branch in run. securityType and biometricType are applied only after a
	 * successful store, and cipher is used only when fetching.
	 */
	data class Params(val ssiMode: SSIMode, val customerToken: ByteArray?, val securityType: SecurityType?, val biometricType: BiometricType?, val credentialType: CredentialType?, val cipher: Cipher?)
}
