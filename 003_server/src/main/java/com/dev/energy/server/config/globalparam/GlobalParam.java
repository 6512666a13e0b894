package com.dev.energy.server.config.globalparam;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.service.GlobalSessionParamUtils;

/**
 * A global parameter of a reference model, configured in XML or stored in the database (a stored
 * one overrides the configured one with the same key). type is one of {@link GlobalParamType}
 * (P_STRING when empty); a P_BEAN parameter takes its value from the ParamBean named by bean.
 */
public class GlobalParam extends Entity {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private String type;
	private String bean;
	private String description;
	private String referenceModel;
	private String module;

	/**
	 * The value converted to its type: Character, String, Double, Integer, Boolean, or the server
	 * value of the bean.
	 */
	public Object getValueTyped() {
		if (GlobalParamType.P_BEAN.equals(type)) {
			return GlobalSessionParamUtils.getServerGlobalParam(bean);
		}
		if (value == null) {
			return null;
		}
		if (GlobalParamType.P_CHAR.equals(type)) {
			return value.length() == 0 ? null : Character.valueOf(value.charAt(0));
		} else if (GlobalParamType.P_DOUBLE.equals(type)) {
			return Double.valueOf(value.trim());
		} else if (GlobalParamType.P_INT.equals(type)) {
			return Integer.valueOf(value.trim());
		} else if (GlobalParamType.P_BOOLEAN.equals(type)) {
			return Boolean.valueOf(value.trim());
		}
		return value;
	}

	/** The value used on the server. */
	public Object getServerGlobal() {
		return getValueTyped();
	}

	/** The value sent to the client: a P_BEAN parameter gives the bean's client value. */
	public Object getClientGlobal() {
		if (GlobalParamType.P_BEAN.equals(type)) {
			return GlobalSessionParamUtils.getClientGlobalParam(bean);
		}
		return getValueTyped();
	}

	public int getInt() {
		return Integer.parseInt(value.trim());
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBean() {
		return bean;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getReferenceModel() {
		return referenceModel;
	}

	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}
}
