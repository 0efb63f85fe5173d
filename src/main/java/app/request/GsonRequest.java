package app.request;

import android.net.Uri;

import e.e.a.b.i.k.b_2;
import e.e.c.k_2;
import e.e.c.l_2;
import e.e.c.z;

import errors.ServiceException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import u.f_2;
import u.n_2;
import u.o_2;
import u.q_2;

/**
 * Parses the body into responseType. Dates go through FallbackDateDeserializer, so values with or
 * without seconds are accepted.
 */
public class GsonRequest<T> extends o_2<T> {

    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    final public q_2.b_2<T> listener;
    public Map<String, String> headers;
    public final Class<T> responseType;

    public String tag = "GsonRequest";

    //haendische parameter
    public String charset = null;
    /**
     * Insertion-ordered, so parameters keep the order in which they were put.
     */
    public Map<String, String> params = new LinkedHashMap<String, String>();
    public Map<String, String> urlParams = new LinkedHashMap<String, String>();
    public boolean logResponses = true;
    public String requestBody = null;

    public k_2 gson;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param clazz         Relevant class object, for Gson's reflection
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public GsonRequest(
            Class<T> clazz,
            q_2.b_2<T> listener,
            q_2.a_2 errorListener) {
        super(0, null, errorListener);
        this.headers = new HashMap<String, String>();
        this.responseType = clazz;
        this.listener = listener;
        l_2 gsonBuilder = new l_2();
        gsonBuilder.a(Date.class, new FallbackDateDeserializer(this));
        gson = gsonBuilder.a();
        n = new f_2(40000, 3, 1.0F);
        j = false;
        // For example, "GsonRequest<NewsResponse>" when responseType is NewsResponse.
        tag += "<" + responseType.getSimpleName() + ">";
    }

    @Override
    public q_2<T> a(u.l_2 response) {
        try {

            String charset = b_2.a(response.b, "UTF-8");

            // a trailing CR LF is replaced by blanks before parsing
            if (response.a != null && response.a.length>2) {
                // Only the second-to-last byte is checked, and the last byte is blanked whatever
                // it holds. Bodies of two bytes or fewer are left unchanged.
                if (response.a[response.a.length - 2] == '\r') {
                    response.a[response.a.length - 2] = ' ';
                    response.a[response.a.length - 1] = ' ';
                }
            }

            String jsonString =
                    response.a != null ?
                            new String(response.a, charset) : "";

            // Only this exact spelling, with no spaces, turns an empty header array into an empty
            // object.
            jsonString = jsonString.replace("\"header\":[]", "\"header\":{}");

            T dated = gson.a(jsonString, responseType);

            if (logResponses) {
                jsonString.length();
                gson.a(dated);
            }

            // A null result becomes an error instead of reaching the listener.
            if (dated == null) {
                n_2 error = new n_2(new JSONException("HTTP-Status OK, Ausgabe ohne Inhalt"));
                return new q_2<T>(error);
            } else {
                // status 9000 marks an invalid session
                if (jsonString.indexOf("\"status\":9000") > 0) {
                    throw new ServiceException("Invalid session. Unable to retrieve session data.");
                }

                u.b_2.a_2 cacheEntry = b_2.a(response);
                return new q_2<T>(dated, cacheEntry);
            }
        } catch (UnsupportedEncodingException e) {
            n_2 error = new n_2(e);
            return new q_2<T>(error);
        } catch (z e) {
            n_2 error = new n_2(e);
            return new q_2<T>(error);
        } catch (ServiceException e) {
            // The session error thrown above ends up here and is returned as the error result.
            return new q_2<T>(e);
        }
    }

    @Override
    public Map<String, String> c() {
        // Null headers are sent as an empty map.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public void a(T response) {
        listener.onResponse(response);
    }

    @Override
    public String b() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] a() {
        byte[] body = null;
        try {
            // With no requestBody, the body is null.
            body = requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
        }
        return body;
    }

    public static Uri buildUrl(String url, Map<String, String> params) {

        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Entries with a null value are left out. params itself must not be null.
        for (Map.Entry<String, String> entry: params.entrySet()) {
            if (entry.getValue() == null) continue;

            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
