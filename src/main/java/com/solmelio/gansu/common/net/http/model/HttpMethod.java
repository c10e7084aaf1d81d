/*
 * GET and DOWNLOAD both go out as GET; only POST and POSTFILE send bodies.
 */
package com.solmelio.gansu.common.net.http.model;

public enum HttpMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
