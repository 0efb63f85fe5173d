/*
 * Checks four parts of the request layer under Robolectric: the query string VerificationRequest
 * builds on TaxiDataManager's home URL, GsonRequest turning a status in the body into an error,
 * GsonStreamRequest's stream reader delivering a long CRLF-ended JSON document on the main looper
 * and returning true for an unusable URL, and HttpError reading status and message from a server
 * error body. Each test builds its own request with listeners that do nothing.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.TaxiDataManager;
import errors.ServiceException;
import response.HttpError;
import response.VerificationResponse;

@RunWith(RobolectricTestRunner.class)
public class RequestCoreTest {

    @Test
    public void endpointParamsComeFirstThenDeviceParamsOnTheHomeBase() {
        // Port 9 on loopback; the assertions below only read the URL the request built.
        TaxiDataManager.instance.homeUrl = "http://127.0.0.1:9/home";
        VerificationRequest request = new VerificationRequest(RuntimeEnvironment.getApplication(), r -> { });

        request.requestVerificationCode("+4917012345678");

        String url = request.request.fullUrl;
        // The endpoint's own parameter comes first, with '+' encoded as %2B, and the trailing '&'
        // shows the device parameters follow it.
        assertTrue(url, url.startsWith("http://127.0.0.1:9/home/mobileBooking/verification/create_phone_validation_code?phone_number=%2B4917012345678&"));
        // Only the presence of the device parameters is checked, not their order; the value of
        // reqid is not checked.
        assertTrue(url, url.contains("&device_id=" + TaxiDataManager.instance.deviceId));
        assertTrue(url, url.contains("&verification_type=SMS"));
        assertTrue(url, url.contains("&reqid="));
    }

    @Test
    public void status9000IsAnInvalidSession() {
        GsonRequest<VerificationResponse> request = new GsonRequest<>(VerificationResponse.class, r -> { }, e -> { });
        // A body with status 9000 and an empty header array; the test expects an error response
        // rather than a parsed result.
        byte[] body = "{\"header\":[],\"data\":{\"status\":9000,\"errmsg\":\"x\"}}".getBytes(StandardCharsets.UTF_8);

        Response<VerificationResponse> response = request.parseNetworkResponse(new NetworkResponse(body));

        assertTrue(response.error instanceof ServiceException);
    }

    @Test
    public void aMonitorDocumentSplitOverReadsArrivesWholeAndABadUrlEndsTheTaskQuietly() {
        List<VerificationResponse> received = new ArrayList<>();
        GsonStreamRequest<VerificationResponse> request = new GsonStreamRequest<>(VerificationResponse.class, received::add, null, e -> { });
        // The 5000-character message makes the document long; the test passes only if it arrives
        // whole, compared in full below, and the CRLF ends it.
        String errmsg = "x".repeat(5000);
        byte[] body = ("{\"header\":[],\"data\":{\"status\":0,\"errmsg\":\"" + errmsg + "\"}}\r\n").getBytes(StandardCharsets.UTF_8);

        // readStream is fed an in-memory stream directly on this thread instead of running the
        // task.
        request.new StreamReadTask("http://127.0.0.1:9/", null).readStream(new ByteArrayInputStream(body));
        // Runs everything posted to the main looper before counting what received::add collected.
        ShadowLooper.idleMainLooper();
        assertEquals(1, received.size());
        assertEquals(errmsg, received.get(0).getData().getErrmsg());

        // doInBackground runs synchronously here; a string that is not a URL must give true rather
        // than an exception.
        assertTrue(request.new StreamReadTask("no url", null).doInBackground());
    }

    @Test
    public void httpErrorBodyGivesStatusAndMessage() {
        byte[] body = "{\"data\":{\"status\":4,\"errmsg\":\"Nummer gesperrt\"}}".getBytes(StandardCharsets.UTF_8);
        // A 400 response with no headers, wrapped below in a ServerError as HttpError's input.
        NetworkResponse networkResponse = new NetworkResponse(400, body, false, 0, Collections.emptyList());

        HttpError error = new HttpError(new com.android.volley.ServerError(networkResponse));

        assertEquals(4, error.getStatus());
        assertEquals("Nummer gesperrt", error.getErrmsg());
    }
}
