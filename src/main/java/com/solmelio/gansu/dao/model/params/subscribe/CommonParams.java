/*
 * Base of every params class: a mutable name-to-value map, empty until callers fill it.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    public Map<String, String> map = new HashMap<>();

    public Map<String, String> getMap() {
        return map;
    }
}
