/*
 * Checks splitCSVRowIntoArray on quoted fields: a comma inside quotes stays in the field, a
 * doubled quote becomes one, and a trailing comma gives an empty last field.
 */
package com.dev.energy.server.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ImportUtilsTest {

	@Test
	public void csvRowEndingInAQuotedField() throws Exception {
		assertEquals(Arrays.asList("a", "b,c", "x\"y"), Arrays.asList(ImportUtils.splitCSVRowIntoArray("a,\"b,c\",\"x\"\"y\"")));
		assertEquals(Arrays.asList("a", ""), Arrays.asList(ImportUtils.splitCSVRowIntoArray("a,")));
	}
}
