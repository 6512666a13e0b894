/*
 * Default table-config hook that returns the TableConfig it was given, so the configuration passes
 * through unmodified.
 */
package com.dev.energy.server.service.intercepter.pojo;

import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.server.service.intercepter.AfterReturnIntercepter;

public class DefaultTableConfigAfterReturnIntercepter  implements AfterReturnIntercepter<TableConfig>{

	@Override
	public TableConfig afterReturn(TableConfig tableConfig) {
		return tableConfig;
	}

}
