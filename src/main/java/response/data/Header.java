package response.data;

/**
 * The "header" object of a server answer; sid is the session id.
 */
public class Header {

    public String sid = "";

    public String getSid() {
        return sid;
    }
}
