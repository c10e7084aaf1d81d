/*
 * A named File or progress callback, which HttpRequest picks out by type.
 */
package com.solmelio.gansu.common.net.http.model;

public class RequestParam {
    public String name;
    public Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
