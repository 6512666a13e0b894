/*
 * Checks that EditPageConfig.getUIConfig still returns the very same input object by id when a
 * SeparatorUIConfig was added ahead of it.
 */
package com.dev.energy.client.config.page;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PageConfigTest {

	@Test
	public void uiConfigLookupPassesOverASeparator() {
		EditPageConfig page = new EditPageConfig("userEdit", "userEdit");
		page.add(new SeparatorUIConfig(4));
		TextUIConfig email = new TextUIConfig();
		email.setId("user.email");
		page.add(email);
		assertSame(email, page.getUIConfig("user.email"));
	}
}
