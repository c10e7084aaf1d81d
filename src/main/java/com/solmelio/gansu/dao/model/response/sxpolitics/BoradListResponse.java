/*
 * Messages in list, plus total, a separate count that Gson reads from the answer.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class BoradListResponse extends CommonResponse {
    public List<GovDetailResponse> list;
    public int total;
}
