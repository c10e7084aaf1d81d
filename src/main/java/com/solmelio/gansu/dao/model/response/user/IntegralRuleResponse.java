/*
 * An answer holding a list of named point items; IntegralDetailBaseResponse reuses this shape.
 * Gson leaves list null when the key is absent.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralRuleResponse extends CommonResponse {
    public List<Item> list;

    /** Points under a name: a rule, or a member's record of it. */
    public static class Item {
        public String name;
        public int points;
    }
}
