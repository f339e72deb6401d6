package ralleren.ncs.classes;

import org.json.JSONObject;

/**
 * Receives the answer of an HttpVolleyRequests request.
 */
public interface CallbackResponseListener {
    /**
     * On failure, response is an empty object, and responseCode is 0 when no answer came.
     */
    void callbackResponseReceived(int requestId, JSONObject response, int responseCode, String Error);
}
