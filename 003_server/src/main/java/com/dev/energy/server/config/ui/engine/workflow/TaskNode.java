/*
 * A task node recording incoming From links, outgoing To links, decisions, dependences and a
 * condition, and turning those links into expression text. getDependenceCondition and
 * getFromCondition each build an or-joined test of a control placeholder against node ids, drawing
 * on the dependence list and on the state-type From entries respectively.
 */
package com.dev.energy.server.config.ui.engine.workflow;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TaskNode extends AbstractWorkflow {
	protected Condition condition;

	protected List<From> froms = new ArrayList<From>();

	protected List<To> tos = new ArrayList<To>();
	protected List<Decision> decisions = new ArrayList<Decision>();

	protected List<Dependence> dependences = new ArrayList<Dependence>();

	public Condition getCondition() {
		return condition;
	}
	public void setCondition(Condition condition) {
		this.condition = condition;
	}
	public List<From> getFroms() {
		return froms;
	}
	public void setFroms(List<From> froms) {
		this.froms = froms;
	}
	public List<To> getTos() {
		return tos;
	}
	public void setTos(List<To> tos) {
		this.tos = tos;
	}
	public void addFrom(From from){
		froms.add(from);
	}
	public void addTo(To to){
		tos.add(to);
	}
	
	/**
	 * Only the first To counts as the task's target; null when the list is empty.
	 */
	public To getTo(){
		if(tos.isEmpty()){
			return null;
		}
		return tos.get(0);
	}
	
	public List<Dependence> getDependences() {
		return dependences;
	}
	public void setDependences(List<Dependence> dependences) {
		this.dependences = dependences;
	}

	public void addDependence(Dependence dependence){
		dependences.add(dependence);
	}


	public List<Decision> getDecisions() {
		return decisions;
	}

	public void setDecisions(List<Decision> decisions) {
		this.decisions = decisions;
	}
	public void addDecision(Decision decision){
		decisions.add(decision);
	}

	/**
	 * Builds a fresh list on each call holding the From entries flagged as states, in their
	 * original order.
	 */
	public List<From> getStateFroms(){
		final List<From> states = new ArrayList<From>();
		for(From from:froms){
			if(from.isState()){
				states.add(from);
			}
		}
		return states ;
	}
	/**
	 * With control status and dependences a and b this yields ${status} == 'a' || ${status} == 'b'
	 * wrapped in parentheses, each piece padded with spaces.
	 */
	public String getDependenceCondition(String control){
		String dependenceCondition = "" ;
		List<Dependence> dependences = this.getDependences();
		int size = dependences.size()-1;
		for (int loop = 0 ; loop <= size; loop++ ) {
		    Dependence dependence = dependences.get(loop);
			dependenceCondition +=" ${"+control+"} == '"+dependence.getId()+"' ";
			// size is the last index, so the separator falls between entries and never after the
			// final one.
			if(loop!=size){
				dependenceCondition +=" || ";
			}
		}
		// An empty list leaves size at -1 so the loop never runs, and this returns a bare empty
		// string instead of empty parentheses.
		if(StringUtils.isEmpty(dependenceCondition)){
			return "" ;
		}
		return " ( "+dependenceCondition+" ) ";
	}
	/**
	 * Same construction as getDependenceCondition, but only state-type From entries appear in the
	 * expression.
	 */
	public String getFromCondition(String control){
		String dependenceCondition = "" ;
		List<From> fromStates = this.getStateFroms();
		int size = fromStates.size()-1;
		for (int loop = 0 ; loop <= size; loop++ ) {
			From from = fromStates.get(loop);
			dependenceCondition +=" ${"+control+"} == '"+from.getId()+"' ";
			if(loop!=size){
				dependenceCondition +=" || ";
			}
		}
		if(StringUtils.isEmpty(dependenceCondition)){
			return "" ;
		}
		return " ( "+dependenceCondition+" ) ";
	}
}
