/*
 * Reads an HTTP response as a stream over HttpURLConnection and turns each line-terminated piece
 * of text into an object of responseType. A StreamReadTask, built from a URL and an authorization
 * value, configures the connection. Its doInBackground reads through readStream, which publishes
 * completed text. onProgressUpdate then parses each published string on the UI thread and passes
 * the result to listener. When reading ends or the task is cancelled, running is cleared and
 * completionListener is told. buildUrl builds a query URL from a parameter map.
 */
package app.request;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.android.volley.Response;

/**
 * Reads the body in chunks on an AsyncTask and hands each document, which ends in a line break,
 * to listener as its own parsed object. Failures are recorded in failed and exception.
 */
public class GsonStreamRequest<T> {
    public String tag = "GsonStreamRequest";
    public String showProgress = null;
    public final Response.Listener<T> listener;
    public final CompletionListener completionListener;
    public Map<String, String> headers = new LinkedHashMap<String, String>();
    public Gson gson;
    public Map<String, String> params = new LinkedHashMap<String, String>();
    public final Class<T> responseType;

    public String requestUrl;
    public String method;

    public StreamReadTask readTask;

    /**
     * Set by BaseRequest: url is base plus path, fullUrl adds the query, authHeader the Basic
     * authorization taken from the url. running is true while the stream is read.
     */
    public String url;
    public String fullUrl;
    public String authHeader;
    public Map<String, String> urlParams = new LinkedHashMap<String, String>();
    public boolean running = false;
    public T response;

    public boolean failed = false;
    public Exception exception = null;

    public GsonStreamRequest(final Class<T> responseType,
                             Response.Listener<T> listener,
                             CompletionListener completionListener,
                             Response.ErrorListener errorListener
    ) {
        new HashMap<String, String>();
        this.responseType = responseType;
        this.listener = listener;
        this.completionListener = completionListener;
        failed = false;
        exception = null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Unlike GsonRequest, Date fields here accept only the pattern with seconds; any other
        // text becomes null.
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer(this));
        gson = gsonBuilder.create();
        tag += "<" + responseType.getSimpleName() + ">";
    }

    public class StreamReadTask extends AsyncTask<Void, String , Boolean> {

        public BufferedReader reader;

        public URL url;
        public HttpURLConnection connection;
        public String authorization;

        public StreamReadTask(String url, String authorization) {
            this.authorization = authorization;
            try {
                this.url = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // openConnection only prepares the connection, and the request goes out at
                // getInputStream in doInBackground. If the url was malformed, this.url is null
                // here, so the call throws and the exception is kept in exception.
                connection = (HttpURLConnection) this.url.openConnection();
                // The header carries whatever authorization string was passed in. The 40 s limits
                // apply to connecting and to each blocking read; a read that waits longer throws
                // SocketTimeoutException in readStream.
                connection.setRequestProperty("Authorization", authorization);
                connection.setConnectTimeout(40000);
                connection.setReadTimeout(40000);
                connection.getConnectTimeout();
                connection.getReadTimeout();
            } catch (IOException e) {
                failed = true;
            } catch (Exception e) {
                exception = e;
            }
        }

        public void readStream(InputStream stream) {

            // The reader is kept in a field so that the finally block in doInBackground can close
            // it.
            reader = new BufferedReader(new InputStreamReader(stream));
            // Each read yields at most 4096 chars. Reads are joined until the text ends in a line
            // break, so a document split over several reads is published and parsed whole.
            char[] cs = new char[4096];
            StringBuilder pending = new StringBuilder();
            for (;;) {
                try {
                    // This blocks until characters arrive, the stream ends (which returns -1) or
                    // the read timeout expires.
                    int nchars = reader.read(cs);

                    if (nchars == -1) {
                        // Text still pending when the stream ends is published even without a
                        // final line break.
                        if (pending.length() > 0) {
                            this.publishProgress(pending.toString());
                        }
                        break;
                    }

                    // complete is read before the CR LF blanking below, because the blanking
                    // overwrites the final LF.
                    boolean complete = cs[nchars - 1] == '\n';

                    // a trailing CR LF is replaced by blanks before parsing
                    if (nchars>2) {
                        if (cs[nchars - 2] == '\r') {
                            cs[nchars - 2] = ' ';
                            cs[nchars - 1] = ' ';
                        }
                    }

                    pending.append(cs, 0, nchars);
                    if (complete) {
                        // publishProgress hands the text to onProgressUpdate on the UI thread, and
                        // pending is emptied for the next document.
                        this.publishProgress(pending.toString());
                        pending.setLength(0);
                    }
                } catch (SocketTimeoutException e) {
                    // This catch sits ahead of its superclass InterruptedIOException, so a timeout
                    // is marked as failed instead of ending quietly.
                    failed = true;
                    break;
                } catch (InterruptedIOException iioex) {
                    // an interrupted read ends the stream without marking a failure
                    break;
                } catch (IOException e) {
                    failed = true;
                    break;
                } catch (Exception e) {
                    // Any other error is stored in exception and leaves failed unchanged.
                    exception = e;
                    break;
                }
            }

        }

        @Override
        public Boolean doInBackground(Void... voids) {
            running = true;

            try {
                // getInputStream sends the request. An HTTP error status makes it throw
                // IOException, which sets failed.
                readStream(new BufferedInputStream(connection.getInputStream()));
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } catch (Exception e) {
                exception = e;
            } finally {
                // The reader and the connection are released whether reading ended normally or
                // through an exception.
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // The result is always true; the outcome is reported only through failed and
            // exception.
            return true;
        }

        @Override
        public void onCancelled() {
            // AsyncTask calls this instead of onPostExecute after a cancel, so completionListener
            // is told in either case.
            running = false;
            if (completionListener != null) {
                completionListener.onFinished();
            }
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            running = false;
            aBoolean.booleanValue();
            if (completionListener != null) {
                completionListener.onFinished();
            }
        }

        @Override
        public void onProgressUpdate(String... strings) {

            super.onProgressUpdate(strings);

            for (int i = 0; i < strings.length; i++) {

                // The same header rewrite as in GsonRequest is applied to each published document.
                String jsonString = strings[i].replace("\"header\":[]", "\"header\":{}");
                try {
                    // A string that fails to parse is printed and skipped, and later strings in
                    // the same batch are still parsed.
                    listener.onResponse(gson.fromJson(jsonString, responseType));
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }

            }

        }
    }

    public interface CompletionListener {
        void onFinished();
    }

    public static Uri buildUrl(String url, Map<String, String> params) {

        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry: params.entrySet()) {
            // As in GsonRequest.buildUrl, entries with null values are skipped and the others keep
            // map order.
            if (entry.getValue() == null) continue;
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
