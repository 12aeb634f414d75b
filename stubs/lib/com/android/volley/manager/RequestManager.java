// Stand-in for RequestManager of the volley-manager wrapper over Volley: sends a form-encoded
// UTF-8 POST of a RequestMap, or a plain GET, through a Volley queue. Volley delivers each answer
// on the main thread.
package com.android.volley.manager;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * One shared instance serves all callers. init must run before post or get, because send hands
 * each request to the queue that init creates. send calls onRequest on the caller's thread before
 * queuing. Headers stored while parsing are passed to onSuccess. A failure with a server answer
 * reports its status code, and any other failure reports the error's message.
 */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    private RequestQueue queue;

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, Map<String, String> headers, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public void post(String url, RequestMap params, RequestListener listener, int actionId) {
        send(new ManagerRequest(Request.Method.POST, url, params, listener, actionId));
    }

    public void get(String url, RequestListener listener, int actionId) {
        send(new ManagerRequest(Request.Method.GET, url, null, listener, actionId));
    }

    private void send(ManagerRequest request) {
        request.listener.onRequest();
        queue.add(request);
    }

    private static class ManagerRequest extends Request<String> {
        private final RequestMap params;
        private final RequestListener listener;
        private final int actionId;
        private Map<String, String> headers;

        ManagerRequest(int method, String url, RequestMap params, RequestListener listener, int actionId) {
            super(method, url, null);
            this.params = params;
            this.listener = listener;
            this.actionId = actionId;
        }

        @Override
        protected Map<String, String> getParams() {
            return params == null ? null : params.urlParams;
        }

        // No cache entry is made, so an answer is never served again from Volley's cache.
        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            headers = response.headers;
            try {
                String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                return Response.success(new String(response.data, charset), null);
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onSuccess(response, headers, getUrl(), actionId);
        }

        @Override
        public void deliverError(VolleyError error) {
            listener.onError(errorText(error), getUrl(), actionId);
        }

        private static String errorText(VolleyError error) {
            if (error.networkResponse != null) {
                return "Server Response Error (" + error.networkResponse.statusCode + ")";
            }
            return error.getMessage() != null ? error.getMessage() : error.toString();
        }
    }
}
