/*
 * Holds the base URL that HttpRequest puts before relative paths.
 */
package com.solmelio.gansu.common.net.http;

public class RequestConfig {
    public String baseUrl;

    public RequestConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
