/*
 * A site id and name, parsed by Gson beside the success flag and message.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class RequestSiteInfoResult extends CommonResponse {
    public String id, name;

    public String getId() {
        return id;
    }
}
