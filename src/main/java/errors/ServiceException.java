package errors;

import com.android.volley.VolleyError;

/**
 * VolleyError subtype that adds nothing beyond a detail message.
 */
public class ServiceException extends VolleyError {

    // Constructs a new {@code ServiceException} with the current stack trace and the
    // specified detail message.
    public ServiceException(String detailMessage) {
        super(detailMessage);
    }
}
