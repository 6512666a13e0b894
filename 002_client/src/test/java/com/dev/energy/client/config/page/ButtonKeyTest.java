/*
 * Checks that ButtonKey.parseMultiPage turns each comma piece into a MultiPageKey, split at the
 * colon into a condition and a page, with surrounding blanks trimmed.
 */
package com.dev.energy.client.config.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class ButtonKeyTest {

	@Test
	public void multiPageGivesOneRulePerCommaPiece() {
		ButtonKey key = new ButtonKey();
		key.setMultiPage("{1}=='A' : pageA, {2}==1:{3}");
		List rules = key.parseMultiPage();
		assertEquals(2, rules.size());
		MultiPageKey first = (MultiPageKey) rules.get(0);
		assertEquals("{1}=='A'", first.getCondition());
		assertEquals("pageA", first.getPage());
		MultiPageKey second = (MultiPageKey) rules.get(1);
		assertEquals("{2}==1", second.getCondition());
		assertEquals("{3}", second.getPage());

		// A string of blanks alone yields an empty list, not one empty rule.
		key.setMultiPage("  ");
		assertTrue(key.parseMultiPage().isEmpty());
	}
}
