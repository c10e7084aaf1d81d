/*
 * Reuses the rule list shape of named items with points, here for a member's records.
 */
package com.solmelio.gansu.dao.model.response.user;

public class IntegralDetailBaseResponse extends IntegralRuleResponse {}
