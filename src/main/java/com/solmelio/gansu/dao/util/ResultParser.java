/*
 * Both parsers share parse, which sets the flag itself instead of reading it from the JSON.
 */
package com.solmelio.gansu.dao.util;

import com.google.gson.Gson;
import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.SplashADResult;
import com.solmelio.gansu.dao.model.response.main.VersionUpdateResult;

/** Parses static JSON files, which carry no success flag; null or bad text gives _success false. */
public class ResultParser {
    /** The version file. */
    public static VersionUpdateResult parseVersionUpdate(String json) {
        return parse(json, VersionUpdateResult.class);
    }

    /** The splash-ad file. */
    public static SplashADResult parseSplashAd(String json) {
        return parse(json, SplashADResult.class);
    }

    private static <T extends CommonResponse> T parse(String json, Class<T> type) {
        try {
            T result = new Gson().fromJson(json, type);
            // Any JSON object counts, even one with none of the fields. Null or empty text makes
            // Gson return null, so this line throws a NullPointerException that the catch handles.
            result._success = true;
            return result;
        } catch (RuntimeException e) { // null (no result) or unreadable text
            // Built from "{}", so _success is false and message is null.
            return new Gson().fromJson("{}", type);
        }
    }
}
