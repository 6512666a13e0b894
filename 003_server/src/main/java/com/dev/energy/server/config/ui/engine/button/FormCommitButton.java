/*
 * A concrete commit button that keeps every inherited behaviour unchanged.
 */
package com.dev.energy.server.config.ui.engine.button;

public class FormCommitButton extends CommitButton {
}
