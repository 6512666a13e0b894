/*
 * Contract for deleting welcome pages by id and for printing insert statements for pages.
 */
package com.dev.energy.server.service.welcomepage;

import java.util.List;

public interface WelcomePageManager {
	public void deletePages(List<Long> ids);
	
	/**
	 * 通过referenceModel生成数据库脚本
	 */
	public void genenergyPageSql();
}
