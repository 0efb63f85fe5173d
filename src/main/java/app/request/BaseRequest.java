/*
 * Wraps one HTTP call to a JSON service and the dialogs that report its failure. The constructor
 * creates a GsonRequest or a GsonStreamRequest through the overridable initRequest, fills it with
 * app and device parameters, and builds one reusable error dialog. Subclasses add their path,
 * command and base choice in initRequest. Callers then use sendRequest: executeRequest builds the
 * final URL and either adds the request to the RequestQueue from CacheManager or starts a new
 * StreamReadTask. Errors reach handleError through RequestCallbackAdapter, and subclasses turn
 * them into text with the parse helpers, showError and showInfo.
 */
package app.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.view.View;

import java.util.HashMap;
import java.util.UUID;

import net.gefos.deintaxideutschland.R;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ServerError;
import app.callbacks.BaseActivity;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import errors.ServiceException;
import app.resources2.CacheManager;
import app.resources2.TaxiDataManager;
import response.data.DataBaseResponse;

/**
 * Builds the parameter maps in initRequest and resolves the base URL in executeRequest. Then it
 * either queues the synchronous GsonRequest or starts a StreamReadTask on the GsonStreamRequest, depending
 * on useAsync.
 */
abstract public class BaseRequest<T> {
    public Class<T> responseClass;
    public final Gson gson;
    public String baseUrl;
    public String path;
    /**
     * When baseUrl is empty, executeRequest uses appConfig.poiUrl if this is set; it is checked
     * before useSecondaryBase.
     */
    public boolean useAlternateBase;
    /**
     * When baseUrl is empty and useAlternateBase is false, this picks appConfig.homeUrl over
     * appConfig.centralUrl.
     */
    public boolean useSecondaryBase;
    public int retryCount;
    /**
     * Only the matching object is built in initRequest, and later methods read only that one.
     * Changing this after construction makes them read the other field, which is still null.
     */
    public boolean useAsync;
    /**
     * The constructor sets it to true before initRequest. If an override clears it, executeRequest
     * also skips writing the clamped devel value.
     */
    public boolean addDevelParam;
    public Response.Listener<T> listener;
    public GsonStreamRequest.CompletionListener asyncListener;
    public Response.ErrorListener requestCallback;
    /**
     * After construction exactly one of request and asyncRequest is non-null, chosen by useAsync.
     */
    public GsonRequest<T> request;
    public GsonStreamRequest<T> asyncRequest;
    public Context context;
    public CacheManager requestQueue;
    public TaxiDataManager appConfig;
    /**
     * Built once per request object and reused. showDialog changes its message, button labels and
     * visibility on each call, and those changes carry into later displays that do not reset them.
     */
    public AlertDialog errorDialog;

    /**
     * Synchronous form: no stream listener, useAsync false and retryCount 0.
     */
    public BaseRequest(Context context, Response.Listener<T> listener, Class<T> classT) {
        this(context, listener, null, classT, false, 0);
     }

    public BaseRequest(Context context, Response.Listener<T> listener, GsonStreamRequest.CompletionListener aListener, Class<T> classT,
                boolean useAsync, int retryCount)
    {
        gson = new Gson();
        baseUrl = "";
        useAlternateBase = false;
        useSecondaryBase = false;
        this.retryCount = retryCount;
        this.useAsync = false;
        addDevelParam = true;

        this.context = context;
        this.listener = listener;
        this.asyncListener = aListener;
        // Supplies the RequestQueue to which executeRequest adds synchronous requests.
        requestQueue = CacheManager.getInstance(context);
        appConfig = TaxiDataManager.instance;
        this.useAsync = useAsync;

        responseClass = classT;

        // Must exist before initRequest, which hands it to GsonRequest or GsonStreamRequest.
        requestCallback = new RequestCallbackAdapter(this);

        // Runs before subclass field initializers. Fields such as action = "" are assigned only
        // after this returns. Subclasses that want no device parameters clear addDevelParam before
        // calling super.initRequest().
        initRequest();

        // Built after initRequest, so it is ready before any send. The positive button gets a
        // RequestDialogClickListener for this request and the negative button cancels the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(getString(R.string.fehler_titel));
        builder.setMessage("");
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.btn_try_again), new RequestDialogClickListener(this));
        builder.setNegativeButton(getString(R.string.btn_cancel), new CancelClickListener(this));

        errorDialog = builder.create();
    }

    /**
     * Creates the request object for the chosen mode and, when addDevelParam is set, puts
     * language, app and device fields into its urlParams. Overrides call this first and then add
     * their own params, path and base choice to the object it created.
     */
    public void initRequest() {
        if (!useAsync) {
            request = new GsonRequest<>(responseClass, listener, requestCallback);
            if (addDevelParam) {
                // Example: language "de" gives lang "de.UTF-8".
                String lang = new StringBuilder().append(appConfig.language).append(".UTF-8").toString();
                request.urlParams.put("lang", lang);
                request.urlParams.put("appname", "Cab Network");
                request.urlParams.put("version", "7.17.66");
                request.urlParams.put("osname", "Android");
                request.urlParams.put("osversion", Build.VERSION.RELEASE);
                request.urlParams.put("model", Build.MODEL);
                request.urlParams.put("hardware", Build.HARDWARE);
                request.urlParams.put("product", Build.PRODUCT);
                request.urlParams.put("device_id", appConfig.deviceId);
                request.urlParams.put("device_class", "CN_android");
                request.urlParams.put("benutzer", "AndroidCN");
                request.urlParams.put("heimat_zentrale", "CabNetwork");
                request.urlParams.put("origin", "app");
                // Starts as the raw develMode; executeRequest later replaces it with a value
                // clamped to zero or more.
                request.urlParams.put("devel", String.valueOf(appConfig.develMode));
                request.urlParams.put("proto_version", String.valueOf(2));
            }
            // The two branches differ: only the synchronous one sends proto_version and copies
            // retryCount onto the request.
            request.retryCount = retryCount;
        } else {
            // The stream request also gets asyncListener, but no retryCount and no proto_version.
            asyncRequest = new GsonStreamRequest<>(responseClass, listener, asyncListener, requestCallback);
            if (addDevelParam) {
                String lang = new StringBuilder().append(appConfig.language).append(".UTF-8").toString();
                asyncRequest.urlParams.put("lang", lang);
                asyncRequest.urlParams.put("appname", "Cab Network");
                asyncRequest.urlParams.put("version", "7.17.66");
                asyncRequest.urlParams.put("osname", "Android");
                asyncRequest.urlParams.put("osversion", Build.VERSION.RELEASE);
                asyncRequest.urlParams.put("model", Build.MODEL);
                asyncRequest.urlParams.put("hardware", Build.HARDWARE);
                asyncRequest.urlParams.put("product", Build.PRODUCT);
                asyncRequest.urlParams.put("device_id", appConfig.deviceId);
                asyncRequest.urlParams.put("devel", String.valueOf(appConfig.develMode));
                asyncRequest.urlParams.put("benutzer", "AndroidCN");
                asyncRequest.urlParams.put("heimat_zentrale", "CabNetwork");
                asyncRequest.urlParams.put("origin", "app");
            }
        }
    }

    /**
     * Acts only in stream mode. It cancels the StreamReadTask with interruption allowed and drops
     * the reference. A GsonRequest already in the queue is left alone.
     */
    public void cancelRequest() {
        if (asyncRequest != null && asyncRequest.readTask != null) {
            asyncRequest.readTask.cancel(true);
            asyncRequest.readTask = null;
        }
    }

    /**
     * Base priority: a non-empty baseUrl, then poiUrl if useAlternateBase, then homeUrl if
     * useSecondaryBase, else centralUrl. A null result is treated as "".
     */
    public void executeRequest() {
        // The field is never written here, so each call makes the choice again from the current
        // appConfig values.
        String baseUrl = this.baseUrl;
        if (baseUrl.length() > 0) {
            baseUrl = this.baseUrl;
        } else if (useAlternateBase) {
            baseUrl = this.appConfig.poiUrl;
        } else {
            if (!useSecondaryBase) {
                baseUrl = this.appConfig.centralUrl;
            } else {
                baseUrl = this.appConfig.homeUrl;
            }
        }

        if (baseUrl == null)
            baseUrl = "";

        // In this branch no request is queued and no task starts, so neither the listener nor
        // handleError runs for this call.
        if (baseUrl.length() == 0) {
            // Without a base URL nothing is sent
            String centralUrl = this.appConfig.centralUrl;

            if (!useAsync) {
                if (request.params.containsKey("cmd")) {
                    String commandStr = request.params.get("cmd");
                }
            } else {
                if (asyncRequest.params.containsKey("cmd")) {
                    String commandStr = asyncRequest.params.get("cmd");
                }
            }
        } else {
            String slash = "/";
            String tempUrl = baseUrl.substring(baseUrl.length() - 1).compareTo(slash) != 0
                    ? baseUrl + slash : baseUrl;
            String requestUrl = new StringBuilder(tempUrl)
                    .append(this.path).toString();

            int develMode = appConfig.develMode;
            // A negative develMode is sent as 0: -1 becomes "0", while 2 stays "2". This
            // overwrites the devel value written by initRequest.
            int develValue = develMode >= 0 ? develMode : 0;
            if (!useAsync) {
                request.url = requestUrl;
                if (addDevelParam) {
                    String develVal = String.valueOf(develValue);
                    request.urlParams.put("devel", develVal);
                }

                Uri uri = Uri.parse(request.url);
                Uri.Builder uriBuilder = uri.buildUpon();
                uri = uriBuilder.build();

                // Credentials in the URL are moved into a Basic auth header
                String strippedUrl = request.url;
                if (uri.getUserInfo() != null) {
                    String authority = uri.getUserInfo() + "@";
                    strippedUrl = request.url.replace(authority, "");

                    String basicAuth = "Basic " + Base64.encodeToString(uri.getUserInfo().getBytes(), Base64.NO_WRAP);
                    // The headers map is created only when credentials are present.
                    if (request.headers == null)
                        request.headers = new HashMap();

                    request.headers.put("Authorization", basicAuth);
                }

                // params are applied to the stripped URL first, then urlParams to that result,
                // which is stored in fullUrl.
                Uri requestUri = GsonRequest.buildUrl(strippedUrl, request.params);
                requestUri = GsonRequest.buildUrl(requestUri.toString(), request.urlParams);
                request.fullUrl = requestUri.toString();

                // Each subclass shown sets requestName in initRequest. A null name would throw
                // here, before anything is queued.
                request.requestName.toString();

                // Volley then delivers the parsed result to listener, or the error to
                // requestCallback.
                requestQueue.getRequestQueue().add(request);
            } else {
                asyncRequest.url = requestUrl;
                if (addDevelParam) {
                    String develVal = String.valueOf(develValue);
                    asyncRequest.urlParams.put("devel", develVal);
                }

                Uri uri = Uri.parse(asyncRequest.url).buildUpon().build();
                String strippedUrl = asyncRequest.url;
                if (uri.getUserInfo() != null) {
                    String authority = uri.getUserInfo() + "@";
                    strippedUrl = strippedUrl.replace(authority, "");

                    // The stream request keeps the header as a plain string that is handed to each
                    // new task.
                    asyncRequest.authHeader = "Basic " + Base64.encodeToString(uri.getUserInfo().getBytes(), Base64.NO_WRAP);
                }

                Uri requestUri = GsonStreamRequest.buildUrl(strippedUrl, asyncRequest.params);
                requestUri = GsonStreamRequest.buildUrl(requestUri.toString(), asyncRequest.urlParams);
                asyncRequest.fullUrl = requestUri.toString();

                GsonStreamRequest<T> current = asyncRequest;

                // An unfinished earlier fetch is cancelled before a new one starts, so at most one
                // task per GsonStreamRequest stays active.
                if (current.readTask != null && current.readTask.getStatus() != AsyncTask.Status.FINISHED)
                    current.readTask.cancel(true);

                current.running = false;
                current.response = null;
                // running and response are reset, then a fresh task is created, because an
                // AsyncTask can execute only once. The task is an inner instance of current and
                // receives the URL and header as they are at this point.
                current.readTask = current.new StreamReadTask(current.fullUrl, current.authHeader);

                current.readTask.execute();
            }
        }
    }

    /**
     * Always false in synchronous mode. In stream mode it returns the running flag of
     * asyncRequest, which executeRequest clears before each new task.
     */
    public boolean isRunning() {
        return useAsync && asyncRequest != null ? asyncRequest.running : false;
    }

    /**
     * With sendRequestId, a new reqid replaces any earlier one in urlParams: the high 64 bits of a
     * random UUID as a signed decimal, so it may start with "-". Without it, an earlier reqid
     * stays and is sent again.
     */
    public void sendRequest(boolean sendRequestId) {
        if (sendRequestId) {
            if (!useAsync) {
                String str = String.valueOf(UUID.randomUUID().getMostSignificantBits());
                request.urlParams.put("reqid", str);
            } else {
                String str = String.valueOf(UUID.randomUUID().getMostSignificantBits());
                asyncRequest.urlParams.put("reqid", str);
            }
        }

        executeRequest();
    }

    /**
     * Returns true only for ServiceException, after offering the context an
     * onInvalidSession(BaseRequest) method found by reflection. ServerError and every other error
     * return false, so a subclass override builds its own message. A missing method is ignored and
     * any other reflective failure is printed; the result is true either way.
     */
    public boolean handleError(VolleyError error) {
        boolean errorHandled = error instanceof ServerError;
        if (errorHandled) {
            errorHandled = false;
            String message = getString(R.string.error_server_request);
        }
        else if (error instanceof ServiceException) {
            // Lets the hosting context react to an invalid session
            try {
                // getMethod finds only public methods, inherited ones included, whose parameter is
                // declared exactly as BaseRequest.
                this.context.getClass().getMethod("onInvalidSession", BaseRequest.class).invoke(context, this);
            }
            catch (NoSuchMethodException e) {
                // Nothing to do here
            }
            catch (Exception e2) {
                e2.printStackTrace();
            }
            errorHandled = true;
        }

        return errorHandled;
    }


    /**
     * Decodes the error body with the charset named in its headers, or UTF-8 if none is named, and
     * reads errmsg through Gson as a DataBaseResponse. Returns null when networkResponse is null,
     * the body is not valid JSON, or errmsg is absent; such exceptions are printed and not
     * rethrown.
     */
    public String parseErrorMessage(VolleyError error) {
        String errMsg = null;
        try {
            String jsonString = new String(error.networkResponse.data,
                    HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8"));
            DataBaseResponse response = gson.fromJson(jsonString, DataBaseResponse.class);
            if (response != null && response.getErrmsg() != null)
                errMsg = response.getErrmsg();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return errMsg;
    }

    public String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Puts the cancel label on the negative button and try again on the positive one, both
     * visible, which matches how the constructor wired them.
     */
    public void showError(String message) {
        showDialog(message, false, false, getString(R.string.btn_cancel),
                getString(R.string.btn_try_again));
    }

    /**
     * yesText and hideYes act on the negative button, noText and hideNo on the positive one. Does
     * nothing when the context is a finishing Activity; a context that is not an Activity always
     * gets the dialog. Button changes come after show() because AlertDialog creates its buttons
     * only then, and getButton returns null before that.
     */
    public void showDialog(String message, boolean hideYes, boolean hideNo, String yesText, String noText)
    {
        if (!(this.context instanceof Activity) || !((Activity)this.context).isFinishing()) {
            if (this.context instanceof BaseActivity)
                ((BaseActivity)this.context).progressDialog.hideFragment(false);

            errorDialog.setMessage(message);
            errorDialog.show();

            int noButtonVisible = hideYes ? View.GONE : View.VISIBLE;
            int yesButtonVisible = hideNo ? View.GONE : View.VISIBLE;
            if (yesText != null)
                errorDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(yesText);
            if (noText != null)
                errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(noText);

            errorDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(noButtonVisible);
            errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(yesButtonVisible);
        }
    }

    /**
     * Decodes the body the same way as parseErrorMessage. Returns the server status only when it
     * is positive; otherwise, and on a missing body or bad JSON, it returns 0.
     */
    public int parseErrorStatus(VolleyError error) {
        int errStatus = 0;
        try {
            String jsonString = new String(error.networkResponse.data,
                    HttpHeaderParser.parseCharset(error.networkResponse.headers, "UTF-8"));
            DataBaseResponse response = gson.fromJson(jsonString, DataBaseResponse.class);
            if (response != null && response.getStatus() > 0)
                errStatus = response.getStatus();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return errStatus;
    }

    /**
     * Single-button notice: the negative button reads OK and the positive (try again) one is
     * hidden. Its label is left unchanged because noText is null.
     */
    public void showInfo(String message) {
        showDialog(message, false, true, getString(R.string.btn_ok), null);
    }
}
