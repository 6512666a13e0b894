package com.dev.energy.server.service;

import com.dev.energy.server.model.Entity;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * The single-entity doWorkflow keeps the read-only default, while the other three methods run
 * read-write.
 */
@Transactional(readOnly = true)
public interface WorkflowManager {
	@Transactional
	void doWorkflow( List<Entity> entities, String action);

	void doWorkflow(Entity entity, String action);

	@Transactional
	void execute( Entity entity , String operate) throws Exception;

	@Transactional
	void execute( List<Entity> script , String operate) throws Exception;
}
