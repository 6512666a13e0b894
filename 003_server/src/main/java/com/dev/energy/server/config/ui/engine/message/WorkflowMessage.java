package com.dev.energy.server.config.ui.engine.message;

import java.util.ArrayList;
import java.util.List;

/**
 * A workflow message, keyed by id, with the subscribers it is sent to in order.
 */
public class WorkflowMessage {
	protected String id;
	protected List<Subscriber> subscribers = new ArrayList<Subscriber>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Subscriber> getSubscribers() {
		return subscribers;
	}

	public void addSubscriber(Subscriber subscriber) {
		subscribers.add(subscriber);
	}
}
