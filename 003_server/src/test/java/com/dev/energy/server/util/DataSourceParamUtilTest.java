/*
 * Checks how dealParams turns DataSourceParams into a name-to-value map, keyed by the param's name
 * unless hqlName is set. The id "constant" maps to the name itself, "nowdate" maps to today's
 * local midnight and "nextdate" maps to the following midnight.
 */
package com.dev.energy.server.util;

import static org.junit.Assert.assertEquals;

import com.dev.energy.server.config.ui.engine.DataSourceParam;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Test;

public class DataSourceParamUtilTest {

	private static DataSourceParam param(String id, String name, String hqlName) {
		DataSourceParam p = new DataSourceParam();
		p.setId(id);
		p.setName(name);
		p.setHqlName(hqlName);
		return p;
	}

	@Test
	public void paramValues() {
		Map values = new DataSourceParamUtil().dealParams(Arrays.asList(
				param("constant", "A", null), param("nowdate", "today", null),
				param("nextdate", "tomorrow", "to")));
		assertEquals("A", values.get("A"));
		Calendar today = new GregorianCalendar();
		today.setTime(new Date());
		// The year/month/day constructor drops the time of day, giving local midnight of the
		// current date.
		Calendar midnight = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		assertEquals(midnight.getTime(), values.get("today"));
		midnight.add(Calendar.DATE, 1);
		// hqlName, when given, names the parameter
		assertEquals(midnight.getTime(), values.get("to"));
		// Three params give exactly three entries, so no extra keys are added.
		assertEquals(3, values.size());
	}
}
