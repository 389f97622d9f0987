package app.core;

import com.dorrifen.banking.services.Environment;

import org.qualaro.bank.config.EnvironmentConfig;

public interface Session<S extends Session, I extends SessionCredentials<S>, C extends RequestOptions<S>>
	extends RequestContext {

	Environment getEnvironment();

	/** The host name this session's requests go to: the current environment's. */
	default String getDomain() {
		return EnvironmentConfig.getHost();
	}

}
