/*
 * Contract for loading data into a form table's complex components, either during setup or in
 * response to listener events.
 */
package com.dev.energy.client.ui.adapter;

import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Map;

public interface InitComplexUIAdapter extends IsSerializable
{
    public void initComplexUIData(FormTable formTable);
    
    public void initComplexUIDataByEventListener(Map complexUIs, FormTable formTable);
}
