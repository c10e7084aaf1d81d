/*
 * Carries jsonUrl, the full address of the splash JSON file the test reads.
 */
package com.solmelio.gansu.dao.model.params.main;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class RequestSplashADParam extends CommonParams {
    public String jsonUrl;

    public String getJsonUrl() {
        return jsonUrl;
    }
}
