/*
 * Holds a page button's configured properties and turns them into the client-side ButtonKey.
 * getButtonKey copies the fields and localizes the title and confirmation message for the current
 * user's reference model and language. adapteToClientForwards maps each Forward to a
 * ForwardContext. Subclasses supply the concrete ButtonUIConfig and the owning page. Through
 * AbstractAppendInfo, the fields, including the mapping, action and forward lists, can also be
 * written to XML by makeElement.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.ButtonUIConfig;
import com.dev.energy.client.config.page.button.ForwardContext;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public abstract class Button extends AbstractAppendInfo {
	protected String id;
	protected String process;
	protected String title;
	protected String type;
	protected String pageId;
	/**
	 * Stays "none" until configured.
	 */
	protected String enableType = "none";
	protected boolean containId;
	protected boolean invisible;
	protected String accelerateKey;
	protected EnableExpression enableExpression;
	protected String confirmMessage;
	/**
	 * The three lists start empty, so addAction and addForward work without a setter; the setters
	 * replace the list object itself.
	 */
	protected List<Mapping> mappings = new ArrayList<Mapping>();
	protected List<Action> actions = new ArrayList<Action>();
	protected List<Forward> forwards = new ArrayList<Forward>();
	protected String multiPage;
	protected boolean maintain = false;
	
	
	
	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		// Null or empty input is ignored, so a process already set, for example one copied from
		// the id, is kept.
		if(StringUtils.isEmpty(process)){
			return;
		}
		this.process = process;
	}

	public boolean isMaintain() {
		return maintain;
	}

	public void setMaintain(boolean maintain) {
		this.maintain = maintain;
	}

	public void addAction(Action action) {
		this.actions.add(action);
	}
	
	public void addForward(Forward forward) {
		this.forwards.add(forward);
	}

	public List<Forward> getForwards() {
		return forwards;
	}

	public void setForwards(List<Forward> forwards) {
		this.forwards = forwards;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Action> getActions() {
		return actions;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		// The id doubles as the process when none is set: setId("save") with no process gives
		// process "save". A later setProcess("submit") overrides that, but setProcess("") does not
		// clear it.
		if(StringUtils.isEmpty(process)){
			process = id;
		}
		this.id = id;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public List<Mapping> getMappings() {
		return mappings;
	}

	public void setMappings(List<Mapping> mappings) {
		this.mappings = mappings;
	}

	public String getEnableType() {
		return enableType;
	}

	public void setEnableType(String enableType) {
		this.enableType = enableType;
	}

	public EnableExpression getEnableExpression() {
		return enableExpression;
	}

	public void setEnableExpression(EnableExpression enableExpression) {
		this.enableExpression = enableExpression;
	}

	public boolean isContainId() {
		return containId;
	}

	public void setContainId(boolean containId) {
		this.containId = containId;
	}
	
	public abstract ButtonUIConfig generateButtonConfig();
	
	public ButtonKey getButtonKey(){
		String express = "";
		// Without an enable expression the key gets an empty expression rather than null.
		if (enableExpression != null) {
			express = enableExpression.getExpression();
		}
		// Title and confirmMessage are localized on each call, so the result depends on the user
		// UserHolder returns at that moment.
		ButtonKey buttonKey = new ButtonKey(
		                id,
		                type,
		                LocalizedMessage.getLocalizedMessage(title, UserHolder.getReferenceModel(), UserHolder.getLanguage()),
		                pageId,
		                enableType,
		                containId,
		                express,
		                accelerateKey,
		                LocalizedMessage.getLocalizedMessage(confirmMessage, UserHolder.getReferenceModel(), UserHolder.getLanguage()),
		                invisible);
		// process, multiPage and maintain are set after construction because the constructor takes
		// only the first ten values.
		buttonKey.setProcess(process);
		buttonKey.setMultiPage(multiPage);
		buttonKey.setMaintain(maintain);
		return buttonKey;
	}
	
	@SuppressWarnings("unchecked")
	protected List adapteToClientForwards(){
		List result = new ArrayList();
		// Only the name and the new and edit flags are carried over, and the result keeps the
		// forwards' order.
		for(Iterator<Forward> it = this.forwards.iterator(); it.hasNext();){
			Forward forward = it.next();
			ForwardContext context = new ForwardContext();
			context.setName(forward.getName());
			context.setNewEnabled(forward.isNewEnabled());
			context.setEditEnabled(forward.isEditEnabled());
			result.add(context);
		}
		return result;
	}
	
	public String getAccelerateKey() {
		return accelerateKey;
	}

	public void setAccelerateKey(String accelerateKey) {
		this.accelerateKey = accelerateKey;
	}
	
	public abstract void setOwningPage(String owningPage); 

	public String getConfirmMessage() {
		return confirmMessage;
	}

	public void setConfirmMessage(String confirmMessage) {
		this.confirmMessage = confirmMessage;
	}

	public String getMultiPage() {
		return multiPage;
	}

	public void setMultiPage(String multiPage) {
		this.multiPage = multiPage;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}
	
}
