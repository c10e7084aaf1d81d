/*
 * A list of id and name items; the board's lookup answers extend it.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class BoardDomainResponse extends CommonResponse {
    public List<Item> list;

    public static class Item {
        public String id, name;
    }
}
