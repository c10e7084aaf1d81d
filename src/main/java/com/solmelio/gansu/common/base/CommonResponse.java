/*
 * Base of every JSON answer: a success flag and a message.
 */
package com.solmelio.gansu.common.base;

public class CommonResponse {
    public boolean _success;
    public String message;

    public void set_success(boolean success) {
        _success = success;
    }
}
