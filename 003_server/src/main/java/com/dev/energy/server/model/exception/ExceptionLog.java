/*
 * Entity that records one failed button action: the acting user, the class name of the failing
 * exception, the page and button identifiers, a message and a timestamp. The five-argument
 * constructor fills every field at once. The no-argument constructor leaves all fields null, to be
 * filled through the setters.
 */
package com.dev.energy.server.model.exception;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.User;

import java.util.Date;

/**
 * 执行按钮动作失败时记录的日志
 */
public class ExceptionLog extends Entity {

	private static final long serialVersionUID = -4421776063446006338L;

	private User user;

	private String exceptionType;

	private String pageId;

	private String buttonId;

	private String message;

	private Date logTime;

	public ExceptionLog() {
	}

	public ExceptionLog(User user, Throwable exception, String pageId, String buttonId, String message) {
		this.user = user;
		// Keeps only the class name, not the throwable itself; a null exception gives a null type
		// instead of failing.
		this.exceptionType = exception == null ? null : exception.getClass().getName();
		this.pageId = pageId;
		this.buttonId = buttonId;
		this.message = message;
		// This is the time the log object was built, not read from the exception.
		this.logTime = new Date();
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getExceptionType() {
		return exceptionType;
	}

	public void setExceptionType(String exceptionType) {
		this.exceptionType = exceptionType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getButtonId() {
		return buttonId;
	}

	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getLogTime() {
		return logTime;
	}

	public void setLogTime(Date logTime) {
		this.logTime = logTime;
	}
}
