/*
 * Checks that getValueByReturnType parses text into the boxed type named by its first argument in
 * any letter case, keeps String values as text, and returns null for empty text.
 */
package com.dev.energy.client.returntype.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ReturnTypeFactoryTest {

	@Test
	public void textBecomesTheNamedBoxedTypeIgnoringCase() {
		assertEquals(Long.valueOf(42), ReturnTypeFactory.getValueByReturnType("long", "42", 0));
		assertEquals(Integer.valueOf(42), ReturnTypeFactory.getValueByReturnType("Integer", "42", 0));
		assertEquals(Double.valueOf(1.5), ReturnTypeFactory.getValueByReturnType("DOUBLE", "1.5", 2));
		assertEquals(Boolean.TRUE, ReturnTypeFactory.getValueByReturnType("boolean", "true", 0));
		assertEquals("42", ReturnTypeFactory.getValueByReturnType("String", "42", 0));
		assertNull(ReturnTypeFactory.getValueByReturnType("long", "", 0));
	}
}
