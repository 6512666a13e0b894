/*
 * Declares the system-parameter service; the interface-level read-only transaction is the default,
 * and the delete and store methods override it with read-write @Transactional.
 */
package com.dev.energy.server.service.security;

import com.dev.energy.server.config.globalparam.GlobalParam;
import com.dev.energy.server.service.BaseManager;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * 系统参数管理器接口
 */
@Transactional(readOnly = true)
public interface GlobalParamManager extends BaseManager {
	@Transactional
	public void deleteAll(List<Long> ids);

	@Transactional
	public void storeGlobalParam(GlobalParam globalParam);
	
	@Transactional
	void delete(final Long id);
}
