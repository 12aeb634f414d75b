// Stand-in for RequestMap of the volley-manager wrapper over Volley: the form fields of a POST.
package com.android.volley.manager;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {
    final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    /**
     * A null key or value is left out of the form.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }
}
