/*
 * A decision node that resolves to a target state at runtime: getValue hands its action to the
 * callback, matches the result's string form against its To entries by value, and returns the id
 * of the workflow state that the matching To points at.
 */
package com.dev.energy.server.config.ui.engine.workflow;

import com.dev.energy.server.service.WorkflowCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.util.Assert;

public class Decision extends AbstractWorkflow {
	protected String action ;

	protected List<To> tos = new ArrayList<To>();

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public List<To> getTos() {
		return tos;
	}

	public void setTos(List<To> tos) {
		this.tos = tos;
	}

	public void addTo(To to){
		tos.add(to);
	}
	/**
	 * Linear scan returning the first To whose value equals the argument, so later duplicates are
	 * unreachable; returns null when none matches.
	 */
	public To getTo(String value) {
		for(Iterator<To> iterator = tos.iterator();iterator.hasNext();){
			To to = iterator.next();
			if(value.equals(to.getValue())){
				return to ;
			}
		}
		return null ;
	}

	@Override
	public String getValue(final Workflow workflow , WorkflowCallback callback ) {
		// Spring's Assert throws IllegalArgumentException naming the workflow and decision ids
		// when no action is set.
		Assert.notNull(action,"decision action is null  ["+workflow.getId()+" : "+this.id+"]");
		String value = callback.processAction(action).toString() ;
		To to = getTo(value);
		if(to==null){
			return null ;
		}
		// Every To that can match must name an existing state, since getId is called on this
		// lookup's result directly.
		return workflow.getState(to.getId()).getId();
	}
}
