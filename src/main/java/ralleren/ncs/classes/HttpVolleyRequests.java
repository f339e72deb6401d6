/*
 * Builds GET requests for JSON objects and queues them on one Volley queue that every instance
 * shares. Whichever way a request ends, the listener gets the request id, a JSON object, an HTTP
 * status and an error text.
 */
package ralleren.ncs.classes;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends HTTP requests through the app's Volley queue and hands the JSON answers to a listener.
 */
public class HttpVolleyRequests {

    private static RequestQueue requestQueue;

    private final Context context;
    private final CallbackResponseListener listener;

    public HttpVolleyRequests(Context context, CallbackResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Synchronized so that concurrent first calls build only one queue. The queue is built from
     * the application context, so it keeps no hold on the activity or other context first passed
     * in.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void getHttpResponse(final int requestId, String url) {
        // A one-element array lets the parse override write the status code and the success lambda
        // read it. Volley runs the parse before it delivers the success.
        final int[] status = {0};
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                response -> listener.callbackResponseReceived(requestId, response, status[0], ""),
                error -> listener.callbackResponseReceived(requestId, new JSONObject(),
                        error.networkResponse == null ? 0 : error.networkResponse.statusCode, error.getMessage())) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                status[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        getRequestQueue(context).add(request);
    }
}
