/*
 * The fields of one message, used alone and as the items of list answers.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

/** A message of the board. */
public class GovDetailResponse extends CommonResponse {
    public String id, title, content, type, reply;
}
