/*
 * Tests LocalizedMessage lookups by key, reference model and locale. The tests write properties
 * files to a temporary folder and register them at run time.
 */
package com.dev.energy.server.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalizedMessageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keys and values alternate in the array, so its length must be even. The file is named
     * ref_locale.properties and is registered under that ref and locale.
     */
    private void addMessages(String ref, String locale, String... keysAndValues) throws Exception {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        File file = folder.newFile(ref + "_" + locale + ".properties");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Properties.store writes characters outside Latin-1 as unicode escapes, and loading
            // the file decodes them back to the same text.
            properties.store(out, null);
        } finally {
            out.close();
        }
        LocalizedMessage.addMessageFile(file.getPath(), ref, locale);
    }

    @Test
    public void findsTheMessageOfTheReferenceModelAndLocale() throws Exception {
        addMessages("lmTest", "en", "login.title", "Login");
        addMessages("lmTest", "zh", "login.title", "\u767b\u5f55");

        assertEquals("Login", LocalizedMessage.getLocalizedMessage("login.title", "lmTest", "en"));
        assertEquals("\u767b\u5f55", LocalizedMessage.getLocalizedMessage("login.title", "lmTest", "zh"));
    }

    @Test
    public void fillsVariablesFallsBackToTheKeyAndWalksUpExceptionClasses() throws Exception {
        addMessages("lmRules", "en", "saved", "{0} saved", "RuntimeException", "failed");

        // The {0} placeholder is filled from the first element of the argument array.
        assertEquals("Order 7 saved",
                LocalizedMessage.getLocalizedMessage("saved", new Object[] { "Order 7" }, "lmRules", "en"));
        // A key with no entry comes back unchanged instead of failing.
        assertEquals("no.such.key", LocalizedMessage.getLocalizedMessage("no.such.key", null, "lmRules", "en"));
        // IllegalStateException has no entry of its own, so the lookup walks up to the superclass
        // whose simple name, RuntimeException, is a key.
        assertEquals("failed",
                LocalizedMessage.getLocalizedMessageByException(IllegalStateException.class, null, "lmRules", "en"));
    }
}
