/*
 * Tests ValidatorFactory's lookup order and the messages of the required validators. Each test
 * runs against a fresh ConfigContext in the static ApplicationWindow.context, whose validator and
 * message caches the tests fill directly. Inputs are dynamic proxies of InputUI that answer only
 * getTitle, isEmpty and getValue. Any other call throws, so a validator that needs more fails at
 * once.
 */
package com.dev.energy.client.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.context.ConfigContext;
import com.dev.energy.client.ui.InputUI;

public class ValidatorTest {

	@Before
	public void setUp() {
		// Validators and messages are read through this static field, so each test starts from an
		// empty context and no entries carry over between tests.
		ApplicationWindow.context = new ConfigContext();
	}

	@After
	public void tearDown() {
		// Cleared so that the static context does not reach other test classes.
		ApplicationWindow.context = null;
	}

	/** An input with the given title and value; empty when the value is null. */
	private InputUI input(final String title, final Object value) {
		return (InputUI) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { InputUI.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getTitle"))
							return title;
						// isEmpty looks only at null, so an empty list counts as not empty.
						if (method.getName().equals("isEmpty"))
							return value == null;
						if (method.getName().equals("getValue"))
							return value;
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	public void factoryTriesTheRequiredVariantFirst() {
		Map<String, Validator> validators = ApplicationWindow.context.getCachedValidators();
		Validator number = new NumberValidator();
		Validator numberRequired = new NumberRequiredValidator();
		Validator required = new RequiredValidator();
		validators.put(Validator.NUMBER, number);
		validators.put(Validator.NUMBER_REQUIRED, numberRequired);
		validators.put(Validator.REQUIRED, required);

		// With the required flag, the factory tries the type's required variant first. An empty
		// type with required falls back to the plain required validator.
		assertSame(numberRequired, ValidatorFactory.getValidator("number", true));
		assertSame(number, ValidatorFactory.getValidator("number", false));
		assertSame(required, ValidatorFactory.getValidator("", true));
		validators.remove(Validator.NUMBER_REQUIRED);
		// Once the required variant is gone, the lookup falls back to the plain type.
		assertSame(number, ValidatorFactory.getValidator("number", true));
	}

	@Test
	public void listRequiredWantsANonEmptyList() {
		ApplicationWindow.context.getCachedLocalizedMessages().put("list.required", " must be chosen");
		ApplicationWindow.context.getCachedLocalizedMessages().put("required", " is required");
		ListRequiredValidator validator = new ListRequiredValidator();
		validator.setMessageKey("list.required");
		validator.setEmptyMessage("required");

		assertNull(validator.validate(input("Roles", Arrays.asList(1L))));
		// An empty but non-null list passes isEmpty, so the list check reports it under the
		// message key. A null value is caught earlier and reported with the empty message.
		assertEquals("Roles must be chosen", validator.validate(input("Roles", Collections.emptyList())));
		assertEquals("Roles is required", validator.validate(input("Roles", null)));
	}

	@Test
	public void requiredReportsAnEmptyInputWithItsMessageKey() {
		ApplicationWindow.context.getCachedLocalizedMessages().put("required", " is required");
		RequiredValidator validator = new RequiredValidator();
		validator.setMessageKey("required");

		assertNull(validator.validate(input("Name", "x")));
		// The message is the input's title followed by the localized text, and the text's leading
		// space separates the two.
		assertEquals("Name is required", validator.validate(input("Name", null)));
	}
}
