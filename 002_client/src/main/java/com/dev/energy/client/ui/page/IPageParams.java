/*
 * Key names used in page parameter maps; IsSerializable lets GWT RPC carry implementing types.
 */
package com.dev.energy.client.ui.page;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface IPageParams extends IsSerializable{
	String ROWDATA = "rowData";
	String ENTITYID = "id";
	String ENTITYIDS = "ids";
	String ROWDATAS = "rowDatas";
	String INPUTUI = "inputUI";
	String PAGE_ID = "page_Id";
	String INPUT_ID = "input_Id";
}
