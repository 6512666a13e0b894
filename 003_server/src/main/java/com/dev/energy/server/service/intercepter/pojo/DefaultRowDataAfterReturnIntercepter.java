/*
 * Default row-data hook that hands back the same RowData array it receives, leaving results
 * unchanged.
 */
package com.dev.energy.server.service.intercepter.pojo;

import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.service.intercepter.AfterReturnIntercepter;

public class DefaultRowDataAfterReturnIntercepter implements AfterReturnIntercepter<RowData[]>{

	@Override
	public RowData[] afterReturn(RowData[] value) {
		return value;
	}

}
