/*
 * Volley request that fetches fullUrl and turns the JSON body into an object of responseType with
 * Gson, reading Date fields through FallbackDateDeserializer. parseNetworkResponse decodes the
 * bytes with the response charset and patches the text before parsing. It turns an empty result or
 * a body carrying status 9000 into an error, and deliverResponse hands a success to listener. When
 * requestBody is set, it is sent as UTF-8 JSON. buildUrl turns a base url and a parameter map into
 * a URL with a query string.
 */
package app.request;

import android.net.Uri;

import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import errors.ServiceException;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

public class GsonRequest<T> extends Request<T> {

    public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");

    final public Response.Listener<T> listener;
    public Map<String, String> headers;
    public final Class<T> responseType;

    public String tag = "GsonRequest";

    //haendische parameter
    public String charset = null;
    /**
     * A LinkedHashMap keeps insertion order, and buildUrl appends entries in that order.
     */
    public Map<String, String> params = new LinkedHashMap<String, String>();
    public Map<String, String> urlParams = new LinkedHashMap<String, String>();
    public boolean logResponses = true;
    public String requestBody = null;

    public Gson gson;

    /**
     * Set by BaseRequest: url is base plus path, fullUrl adds the query that is sent; requestName
     * names the request in logs.
     */
    public String url;
    public String fullUrl;
    public String requestName = "";
    public String method = "GET";
    public int retryCount;

    /**
     * Make a GET request and return a parsed object from JSON.
     *
     * @param clazz         Relevant class object, for Gson's reflection
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public GsonRequest(
            Class<T> clazz,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        // Volley receives a null URL, and getUrl supplies fullUrl instead. The retry policy starts
        // at 40000 ms and allows 3 retries; a multiplier of 1.0 doubles the timeout each time,
        // giving 40 s, 80 s, 160 s and 320 s.
        super(Method.GET, null, errorListener);
        this.headers = new HashMap<String, String>();
        this.responseType = clazz;
        this.listener = listener;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new FallbackDateDeserializer(this));
        gson = gsonBuilder.create();
        setRetryPolicy(new DefaultRetryPolicy(40000, 3, 1.0F));
        // For example, the tag becomes GsonRequest<NewsResponse> for that response type.
        tag += "<" + responseType.getSimpleName() + ">";
    }

    @Override
    public Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {

            // The charset comes from the Content-Type header, with UTF-8 when none is given.
            String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");

            // a trailing CR LF is replaced by blanks before parsing
            if (response.data != null && response.data.length>2) {
                // Only the second-to-last byte is checked, and the buffer is changed in place. A
                // body ending in }\r\n ends in two blanks afterwards; a body of 2 bytes or fewer
                // is left as is.
                if (response.data[response.data.length - 2] == '\r') {
                    response.data[response.data.length - 2] = ' ';
                    response.data[response.data.length - 1] = ' ';
                }
            }

            String jsonString =
                    response.data != null ?
                            new String(response.data, charset) : "";

            // An empty array under the key header is rewritten as an empty object before Gson sees
            // it.
            jsonString = jsonString.replace("\"header\":[]", "\"header\":{}");

            // Gson returns null for an empty string, which is what a response with no data
            // produces.
            T parsed = gson.fromJson(jsonString, responseType);

            if (logResponses) {
                jsonString.length();
                gson.toJson(parsed);
            }

            // A null result is reported as a ParseError rather than delivered to listener.
            if (parsed == null) {
                ParseError error = new ParseError(new JSONException("HTTP-Status OK, Ausgabe ohne Inhalt"));
                return Response.error(error);
            } else {
                // status 9000 marks an invalid session
                if (jsonString.indexOf("\"status\":9000") > 0) {
                    // The check runs on the raw text, and only after a non-null parse. The
                    // exception is caught below and passed to Response.error, so ServiceException
                    // has to be a VolleyError.
                    throw new ServiceException("Invalid session. Unable to retrieve session data.");
                }

                // The response's cache headers decide how Volley may cache the parsed result.
                com.android.volley.Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, cacheEntry);
            }
        } catch (UnsupportedEncodingException e) {
            // Decoding and syntax failures both become a ParseError; other exceptions thrown by
            // Gson are not caught here.
            ParseError error = new ParseError(e);
            return Response.error(error);
        } catch (JsonSyntaxException e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        } catch (ServiceException e) {
            return Response.error(e);
        }
    }

    /**
     * The queue and the network stack read the url from here: the full url that BaseRequest built.
     */
    @Override
    public String getUrl() {
        return fullUrl;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Callers get an empty map rather than null when headers has been cleared.
        return headers != null ? headers : Collections.<String, String>emptyMap();
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // With no requestBody no body is sent; otherwise its UTF-8 bytes are sent.
            body = requestBody == null ? null : requestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
        }
        return body;
    }

    public static Uri buildUrl(String url, Map<String, String> params) {

        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            // Entries with a null value are left out of the query, and appendQueryParameter
            // encodes each key and value.
            if (entry.getValue() == null) continue;

            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
