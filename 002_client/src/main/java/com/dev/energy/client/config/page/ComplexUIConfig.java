/*
 * Abstract labelled UI config base with no members of its own.
 */
package com.dev.energy.client.config.page;

public abstract class ComplexUIConfig extends UIConfigWithLabel {
}
