/*
 * The root workflow definition: a business object name, a control name and four ordered lists of
 * states, decisions, forks and task nodes, plus lookups by id. getAbstractWorkflow picks the list
 * matching a WorkflowType string and delegates to the matching getter; Decision.getValue calls
 * getState directly to turn a decision outcome into a state id.
 */
package com.dev.energy.server.config.ui.engine.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Workflow extends AbstractWorkflow {
	
	protected String bizObj;
	
	protected String control ;
	
	protected List<State> states = new ArrayList<State>();

	protected List<Decision> decisions = new ArrayList<Decision>();
	
	protected List<Fork> forks = new ArrayList<Fork>();
	
	protected List<TaskNode> taskNodes = new ArrayList<TaskNode>();

	public String getBizObj() {
		return bizObj;
	}

	public void setBizObj(String bizObj) {
		this.bizObj = bizObj;
	}

	public String getControl() {
		return control;
	}

	public void setControl(String control) {
		this.control = control;
	}

	public List<State> getStates() {
		return states;
	}

	public void setStates(List<State> states) {
		this.states = states;
	}

	public List<Decision> getDecisions() {
		return decisions;
	}

	public void setDecisions(List<Decision> decisions) {
		this.decisions = decisions;
	}

	public List<Fork> getForks() {
		return forks;
	}

	public void setForks(List<Fork> forks) {
		this.forks = forks;
	}

	public List<TaskNode> getTaskNodes() {
		return taskNodes;
	}

	public void setTaskNodes(List<TaskNode> taskNodes) {
		this.taskNodes = taskNodes;
	}

	public void addState(State state){
		states.add(state);
	}
	public void addDecision(Decision decision){
		decisions.add(decision);
	}
	public void addFork(Fork fork){
		forks.add(fork);
	}
	public void addTaskNode(TaskNode taskNode){
		taskNodes.add(taskNode);
	}
	
	/**
	 * An unknown or null type returns null; the type must equal a WorkflowType constant exactly,
	 * case included, because equals is used.
	 */
	public AbstractWorkflow getAbstractWorkflow(String id , String type){
		if(WorkflowType.STATE.equals(type)){
			return this.getState(id);
		}else if(WorkflowType.TASK.equals(type)){
			return this.getTaskNode(id);
		}else if(WorkflowType.FORK.equals(type)){
			return this.getFork(id);
		}else if(WorkflowType.DECISION.equals(type)){
			return this.getDecision(id);
		}
		return null ;
	}
	
	/**
	 * Each lookup returns the first element whose id equals the argument, so duplicate ids shadow
	 * later ones, and null when nothing matches; a null id throws NullPointerException because
	 * equals is called on it.
	 */
	public TaskNode getTaskNode(String id) {
		for (Iterator<TaskNode> iterator = taskNodes.iterator();iterator.hasNext();) {
			TaskNode taskNode = iterator.next();
			if(id.equals(taskNode.getId())){
				return taskNode ;
			}
		}
		return null ;
	}

	/**
	 * Decision.getValue feeds To ids here and calls getId on the result.
	 */
	public State getState(String id) {
		for (Iterator<State> iterator = states.iterator();iterator.hasNext();) {
			State state = iterator.next();
			if(id.equals(state.getId())){
				return state ;
			}
		}
		return null ;
	}
	
	public Decision getDecision(String id) {
		for (Iterator<Decision> iterator = decisions.iterator();iterator.hasNext();) {
			Decision decision = iterator.next();
			if(id.equals(decision.getId())){
				return decision ;
			}
		}
		return null ;
	}
	public Fork getFork(String id) {
		for (Iterator<Fork> iterator = forks.iterator();iterator.hasNext();) {
			Fork fork = iterator.next();
			if(id.equals(fork.getId())){
				return fork ;
			}
		}
		return null ;
	}
}
