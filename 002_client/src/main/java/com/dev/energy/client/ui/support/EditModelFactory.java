/*
 * Looks up one of three shared edit models by exact, case-sensitive id. Any other id, including
 * null, throws EnergyRuntimeException.
 */
package com.dev.energy.client.ui.support;

import com.dev.energy.client.exception.EnergyRuntimeException;

public class EditModelFactory {

	public static final String MODEL_NORMAL = "normal";
	public static final String MODEL_INVISIBLE = "invisible";
	public static final String MODEL_UNEDITABLE = "uneditable";
	
	/**
	 * The instances are shared, so every caller asking for the same id gets the same object.
	 */
	private static EditModel[] models = new EditModel[]{
		new NormalEditModel(),
		new InvisibleEditModel(),
		new UnEditableEditModel()
	};
		
	public static EditModel getEditModel(String model){
		for(int i = 0 ; i < models.length ; i++){
			if(models[i].getId().equals(model)){
				return models[i];
			}
		}
		throw new EnergyRuntimeException("Edit Model ["+model+"] not found");
	}
}
