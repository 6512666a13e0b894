/*
 * Two string constants, each equal to its own name.
 */
package com.dev.energy.server.model.workflow;

public interface CountersignType {

    final String COUNTSIGN = "COUNTSIGN";
    final String TODO = "TODO";
}
