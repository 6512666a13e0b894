/*
 * Workflow contract with single-entity and list overloads of doWorkflow and execute, each taking
 * an action or operate string; only the execute pair declares checked exceptions.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.model.Entity;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * All four methods override the read-only default and run read-write.
 */
@Transactional(readOnly = true)
public interface WorkflowManager {
	@Transactional
	void doWorkflow( List<Entity> entities, String action);

	@Transactional
	void doWorkflow(Entity entity, String action);

	@Transactional
	void execute( Entity entity , String operate) throws Exception;

	@Transactional
	void execute( List<Entity> script , String operate) throws Exception;
}
