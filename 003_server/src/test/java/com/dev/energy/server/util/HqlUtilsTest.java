/*
 * Pins three parts of HqlUtils: how it splits a select list into fields, how it turns a search
 * condition's text into typed values, and the HQL operator template for each operator name.
 */
package com.dev.energy.server.util;

import static org.junit.Assert.assertEquals;

import com.dev.energy.client.model.CustomerSearchDetail;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class HqlUtilsTest {

	@Test
	public void fieldsOfSelect() {
		// The subselect has its own FROM and WHERE, so the field list has to end at the outer
		// FROM, giving three fields.
		assertEquals(Arrays.asList("u.id", "u.name", "(SELECT count(g.id) FROM Group g WHERE g in elements(u.groups))"),
				HqlUtils.getFieldsFromHql("SELECT u.id, u.name, (SELECT count(g.id) FROM Group g WHERE g in elements(u.groups)) FROM User u WHERE u.enabled = true"));
	}

	@Test
	public void conditionValues() {
		// BOTH wraps the text in % on both sides, while RIGHT only appends one, so "ad" becomes
		// "%ad%" and "ad%".
		assertEquals("%ad%", HqlUtils.getCondition(detail("string", "BOTH", "ad")));
		assertEquals("ad%", HqlUtils.getCondition(detail("string", "RIGHT", "ad")));
		// The first separator is a full-width comma and the second an ASCII comma; both split the
		// values, which are parsed as Long.
		assertEquals(Arrays.asList(1L, 2L, 3L), HqlUtils.getCondition(detail("long", "IN", "1，2,3")));
		assertEquals(Double.valueOf(2.5), HqlUtils.getCondition(detail("double", "GE", "2.5")));
		Date date = new GregorianCalendar(2024, Calendar.JANUARY, 2).getTime();
		// Date text in year-month-day form parses to local midnight, and IN wraps even a single
		// date in a list.
		assertEquals(date, HqlUtils.getCondition(detail("date", "GE", "2024-01-02")));
		assertEquals(Arrays.asList(date), HqlUtils.getCondition(detail("date", "IN", "2024-01-02")));
	}

	@Test
	public void conditionOperators() {
		// {0} marks where the value goes; IS_NULL has no placeholder because it takes no value,
		// and LEFT maps to a plain like.
		assertEquals(" = {0} ", HqlUtils.getConditionOperator("EQ"));
		assertEquals(" not in ({0}) ", HqlUtils.getConditionOperator("NOT_IN"));
		assertEquals(" like {0} ", HqlUtils.getConditionOperator("LEFT"));
		assertEquals(" is null ", HqlUtils.getConditionOperator("IS_NULL"));
	}

	private static CustomerSearchDetail detail(String dataType, String operator, String condition) {
		return new CustomerSearchDetail(1, dataType, null, "p", operator, condition, null);
	}
}
