/*
 * Reads the message id from map; getId gives null when it is unset.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {
    public String getId() {
        return map.get("id");
    }
}
