/*
 * Stores the context and request config for subclasses; nothing is checked, so either may be null.
 */
package com.solmelio.gansu.common.net.repository;

import android.content.Context;

import com.solmelio.gansu.common.net.http.RequestConfig;

public class BaseRepository {
    protected Context context;
    protected RequestConfig config;

    public BaseRepository(Context context, RequestConfig config) {
        this.context = context;
        this.config = config;
    }
}
