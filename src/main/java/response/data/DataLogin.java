package response.data;

/**
 * Data of a login answer: only status and errmsg; the session id comes in the header.
 */
public class DataLogin extends DataBaseResponse {
}
