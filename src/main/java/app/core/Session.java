package app.core;

import com.dorrifen.banking.services.Environment;

public interface Session<S extends Session, I extends SessionCredentials<S>, C extends RequestOptions<S>>
	extends RequestContext {

	Environment getEnvironment();

}
