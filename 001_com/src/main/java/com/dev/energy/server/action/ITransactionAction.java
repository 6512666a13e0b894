/*
 * The interface-level annotation makes methods read-only transactions by default, and execute's
 * own annotation runs it in a writable one.
 */
package com.dev.energy.server.action;

import java.util.Map;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly = true)
public interface ITransactionAction
{
    @SuppressWarnings("unchecked")
    @Transactional
    Map execute(Map p_params) throws Exception;
}
