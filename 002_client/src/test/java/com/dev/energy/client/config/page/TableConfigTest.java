/*
 * Checks how TableConfig builds HQL from its columns and query parameters: the ORDER BY clause,
 * the totals query, the merging of parameter maps, and where an appended condition goes. Each test
 * compares exact strings, spaces included.
 */
package com.dev.energy.client.config.page;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class TableConfigTest {

	/**
	 * Every argument except property is fixed, so columns differ only by property and sort index.
	 */
	private ColumnProperty column(String property, int sortIndex) {
		ColumnProperty c = new ColumnProperty(0, property, property, "80", true, null, null, null, null, null);
		c.setSortIndex(sortIndex);
		return c;
	}

	@Test
	public void sortHqlFollowsSortIndexAndDirectionWinsOverSortType() {
		TableConfig tc = new TableConfig();
		ColumnProperty a = column("a", 1);
		a.setSortType(TableConfig.STR_SORT_ASC);
		ColumnProperty b = column("b", 0);
		b.setSortType(TableConfig.STR_SORT_ASC);
		b.setSortDirection(TableConfig.SORT_DESC);
		ColumnProperty c = column("c", 2);
		tc.addColumn(a);
		tc.addColumn(b);
		tc.addColumn(c);
		// b comes first with index 0 and takes DESC from its direction despite its ASC sort type.
		// a follows with index 1. c has no sort type and is left out.
		assertEquals(" ORDER BY b DESC,a ASC", tc.getSortHql());

		TableConfig unsorted = new TableConfig();
		unsorted.addColumn(column("c", 0));
		// A table whose only column has no sort type gives an empty string, not a bare ORDER BY.
		assertEquals("", unsorted.getSortHql());
	}

	@Test
	public void totalSelectHqlReplacesTheSelectList() {
		TableConfig tc = new TableConfig();
		ColumnProperty amount = column("amount", 0);
		amount.setTotalSum(true);
		amount.setTotalAvg(true);
		tc.addColumn(amount);
		tc.addColumn(column("name", 1));
		// The select list before from is replaced by one aggregate per totals flag: amount gives
		// SUM and AVG, and name gives none. The double space before from is part of the result.
		assertEquals("SELECT SUM(amount),AVG(amount)  from T t where t.x=1",
				tc.getTotalSelectHql("select t.name,t.amount from T t where t.x=1"));

		TableConfig none = new TableConfig();
		none.addColumn(column("name", 0));
		// With no totals flag on any column, the result is empty.
		assertEquals("", none.getTotalSelectHql("select t.name from T t"));
	}

	@Test
	public void emptyQueryValueRemovesTheParameterExceptId() {
		TableConfig tc = new TableConfig();
		Map first = new HashMap();
		first.put("a", "1");
		first.put("id", "5");
		tc.addQueryParameter(first);
		Map second = new HashMap();
		second.put("a", "");
		second.put("id", "");
		second.put("b", "2");
		tc.addQueryParameter(second);
		Map expected = new HashMap();
		expected.put("id", "5");
		expected.put("b", "2");
		// a came from the first map and is removed by its empty value in the second. id keeps 5
		// despite its empty value, and b is added.
		assertEquals(expected, tc.getParams());
	}

	@Test
	public void appendHqlGoesBeforeGroupByOrOrderBy() {
		TableConfig tc = new TableConfig();
		tc.setHql("from T t where t.x=1 order by t.y");
		tc.appendHql("t.z=2");
		// With an order by present, the condition is inserted before it, joined by AND, which
		// leaves two spaces. Without one, it is appended at the end after a single space.
		assertEquals("from T t where t.x=1  AND t.z=2 order by t.y", tc.getHql());

		tc.setHql("from T t where t.x=1");
		tc.appendHql("t.z=2");
		assertEquals("from T t where t.x=1 AND t.z=2", tc.getHql());
	}
}
