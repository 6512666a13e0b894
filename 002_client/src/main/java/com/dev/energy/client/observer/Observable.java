package com.dev.energy.client.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * GWT-safe stand-in for java.util.Observable, which GWT does not emulate.
 */
public class Observable {

	private boolean changed = false;

	private List<Observer> observers = new ArrayList<Observer>();

	public void addObserver(Observer observer) {
		if (!observers.contains(observer))
			observers.add(observer);
	}

	protected void setChanged() {
		changed = true;
	}

	/**
	 * Tells every observer, only when setChanged was called since the last notification.
	 */
	public void notifyObserver(String state, Object arg) {
		if (!changed)
			return;
		changed = false;
		for (Observer observer : new ArrayList<Observer>(observers)) {
			observer.update(this, state, arg);
		}
	}
}
