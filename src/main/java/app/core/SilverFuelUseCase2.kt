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

class SilverFuelUseCase @Inject constructor(private val repository: SsiService?) : UseCase<SilverFuelUseCase.Params, LiveResource<Payload>>() {

	private var result: LiveResource<Payload> = LiveResource()

	companion object {
		private const val TAG = "SilverFuelUseCase"

		private fun encryptPassword(context: Context, storageContent: String): ByteArray {
			try {
				val passwordUuid = UUID.randomUUID()
				return EncryptionUtil.encryptData(context, passwordUuid.toString(), storageContent.toByteArray(Charset.forName("UTF-8")))
			} catch (e: UnsupportedEncodingException) {
				throw StorageContentInvalidException("password encoding failed")
			}

		}
	}

	override suspend fun execute(params: Params): LiveResource<Payload> {
		result = LiveResource()
		when (params.ssiMode) {
			SSIMode.REGISTER_FP, SSIMode.REGISTER_PIN_PASSWORD, ->  storeCredentials(params)

			SSIMode.DE_REGISTER -> SilverFuelUtil.deregisterDevice(null)

			SSIMode.FETCH_PIN_PASSWORD -> {
				try {
					if (EncryptionUtil.isFingerPrintEncryptionEnabled()) {
						result = LiveResource(Status.SUCCESS, Payload(loginSuccess = true, encryptedText = CipherReader.readEncryptedBytes(params.cipher)), null)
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
		}
		return result
	}

	private fun getResult(): LiveResource<Payload> {
		return result
	}

	private suspend fun storeCredentials(params: Params) {
		LogonPolicy.actions.clearHardwareBackedFlag()
		val tempGuidStr = CommonsHolder.get().getString2(SBGSecurePreferenceConstants.KEY_CAN_TEMP)
		repository?.unwrapData(tempGuidStr.toByteArray(Charsets.UTF_8))
		repository?.wrapData(params.customerToken)
		if (params.credentialType != CredentialType.FINGERPRINT_PIN && params.credentialType != CredentialType.FINGERPRINT_PASSWORD) {

			result = LiveResource(Status.SUCCESS, Payload(true), null)
			return
		}
		if (tempGuidStr != null) {

			SilverFuelUtil.registerDevice(tempGuidStr) { registered ->
				if (registered) {
					val randomGuidStr = CookieHolder2.get().getDeviceId2()

					EncryptionUtil.clearFingerPrintEncryption()

					// encrypt the temporary PIN or password when possible, then store it
					val encryptedPassword: ByteArray = try {
						val storageContent: String? = when (params.credentialType) {
							CredentialType.FINGERPRINT_PIN -> CommonsHolder.get().getString2(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP)

							CredentialType.FINGERPRINT_PASSWORD -> CommonsHolder.get().getString2(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP)

							else -> null
						}

						if (storageContent == null) {
							throw StorageContentInvalidException("storageContent is invalid")
						}

						if (context != null && EncryptionUtil.canEncryptFingerprint(context!!)) {
							encryptPassword(context!!, storageContent)
						} else {
							storageContent.toByteArray(Charsets.UTF_8)
						}
					} catch (e: StorageContentInvalidException) {
						LoggerHolder.get().warn(TAG, e)
						getResult().state = ResourceState.Error(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
						return@registerDevice
					} finally {
						repository?.reset()
					}
					SilverFuelUtil.storeData(randomGuidStr, encryptedPassword, StoreCallback(this@SilverFuelUseCase, randomGuidStr, params))

				} else {
					getResult().state = ResourceState.Error(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
				}
			}

		} else {
			result = LiveResource(Status.ERROR, null, ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
		}
	}

	class StoreCallback(private val owner: SilverFuelUseCase, private val storageKey: String, private val params: Params) : SilverFuelUtil.StoreCallback {

		override fun onStored(stored: Boolean) {
			if (stored) {
				if (owner.context != null && EncryptionUtil.canEncryptFingerprint(owner.context!!)) {
					EncryptionUtil.enableFingerPrintEncryption()
				}
				CommonsHolder.get().putString2(SimplifiedLoginKeys.SILVER_FUEL_PASSWORD_UUID, storageKey)
				// store the new preference
				AppSecurity.setSecurity(params.securityType, params.biometricType)
				owner.getResult().state = ResourceState.Success(Payload(true))
			} else {
				owner.getResult().state = ResourceState.Error(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
			}
		}

		override fun onFailure() {
			owner.getResult().state = ResourceState.Error(ErrorResult(error = GenericError.SILVER_FUEL_ERROR))
		}

	}

	data class Params(val ssiMode: SSIMode, val customerToken: ByteArray?, val securityType: SecurityType?, val biometricType: BiometricType?, val credentialType: CredentialType?, val cipher: Cipher?)
}
