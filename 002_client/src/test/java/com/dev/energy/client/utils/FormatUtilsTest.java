/*
 * Checks that formateCollection joins a collection with bare commas and returns a plain string
 * unchanged.
 */
package com.dev.energy.client.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FormatUtilsTest {

	@Test
	public void collectionBecomesACommaListWithoutBracketsOrSpaces() {
		assertEquals("1,2,3", FormatUtils.formateCollection(Arrays.asList(1L, 2L, 3L)));
		assertEquals("[1, 2]", FormatUtils.formateCollection("[1, 2]"));
	}
}
