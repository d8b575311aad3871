/*
 * Request method names passed to HttpURLConnection.setRequestMethod; only POST exists.
 */
package com.lanrelor.sdk.core.http;

public enum HttpMethod {
    POST
}
