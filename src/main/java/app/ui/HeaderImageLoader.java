package app.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Image loader of the tracking dialogs (driver photos): Volley's ImageLoader on the app's request
 * queue that sends the headers set with setHeader (e.g. Authorization for the central's server)
 * with each image request it starts. CacheManager holds the app's one instance.
 */
public class HeaderImageLoader extends ImageLoader {

    public final Map<String, String> headers = new HashMap<>();

    public HeaderImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * Sets a header for the image requests started from now on; a null or empty value removes it.
     */
    public void setHeader(String name, String value) {
        if (value == null || value.length() == 0) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    /**
     * Same request as Volley's, plus the headers set at the time the request is made.
     */
    @Override
    protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, final String cacheKey) {
        final Map<String, String> requestHeaders = new HashMap<>(headers);
        return new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return requestHeaders;
            }
        };
    }
}
