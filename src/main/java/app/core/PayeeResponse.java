package app.core;

import java.util.List;

/**
 * A payee service response as PayeeDeserializer builds it: the errors it listed and its status.
 */
public class PayeeResponse {

    private final List<UnknownFieldTolerantDto> errors;

    private final int status;

    public PayeeResponse(List<UnknownFieldTolerantDto> errors, int status) {
        this.errors = errors;
        this.status = status;
    }
}
