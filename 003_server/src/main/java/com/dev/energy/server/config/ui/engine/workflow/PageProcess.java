/*
 * Keeps two independent ordered lists of Process entries, a main list and a detail list, each
 * grown by its add method or replaced wholesale by its setter.
 */
package com.dev.energy.server.config.ui.engine.workflow;

import java.util.ArrayList;
import java.util.List;

public class PageProcess extends AbstractWorkflow {
	protected List<Process> process = new ArrayList<Process>();
	protected List<Process> detailProcess = new ArrayList<Process>();

	public List<Process> getProcess() {
		return process;
	}

	/**
	 * The list is stored by reference, so later addProcess calls append to the caller's list
	 * object.
	 */
	public void setProcess(List<Process> process) {
		this.process = process;
	}

	public void addProcess(Process pro){
		process.add(pro);
	}

	public List<Process> getDetailProcess() {
		return detailProcess;
	}

	public void setDetailProcess(List<Process> detailProcess) {
		this.detailProcess = detailProcess;
	}

	public void addDetailProcess(Process pro){
		detailProcess.add(pro);
	}
}
