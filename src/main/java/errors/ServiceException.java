package errors;

import api.NetworkError;

/**
 * NetworkError subtype that adds nothing beyond a detail message.
 */
public class ServiceException extends NetworkError {

    // Constructs a new {@code ServiceException} with the current stack trace and the
    // specified detail message.
    public ServiceException(String detailMessage) {
        super(detailMessage);
    }
}
