package com.dev.energy.server.config.ui.engine;

/**
 * A button action: calls managerName.methodName with the values of the mappings named in
 * parameters (in that order); message is a key added to the result messages.
 */
public class Action extends AbstractAppendInfo {
	protected String managerName;
	protected String methodName;
	protected String message;
	protected String[] parameters = new String[0];

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String[] getParameters() {
		return parameters;
	}

	/**
	 * From XML the attribute is a comma separated list of mapping ids, e.g. "user,ids".
	 */
	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}
}
