package com.selnerix.droidevo3d.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the outside form servers that crash reports and feedback are posted to: every
 * request an HttpClient executes is kept in REQUESTS instead of being sent, so no post leaves this
 * machine. The caller gets no response, as when a post goes unanswered.
 */
@Implements(CloseableHttpClient.class)
public class ShadowHttpClient {

    public static final List<HttpUriRequest> REQUESTS = Collections.synchronizedList(new ArrayList<HttpUriRequest>());

    @Implementation
    public CloseableHttpResponse execute(HttpUriRequest request) {
        REQUESTS.add(request);
        // A real client returns a response or throws, never null.
        return null;
    }

    @Resetter
    public static void reset() {
        REQUESTS.clear();
    }
}
