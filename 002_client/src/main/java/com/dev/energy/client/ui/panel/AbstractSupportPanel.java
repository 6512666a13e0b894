/*
 * A panel that joins a tree of message pages. On construction it registers itself with its parent
 * page and keeps its own list of registered children. Each dispatched message is forwarded to
 * every child in registration order. Data is read through the parent, and two panels compare equal
 * by name alone.
 */
package com.dev.energy.client.ui.panel;

import com.dev.energy.client.data.DataAccessor;
import com.dev.energy.client.message.IMessagePage;
import com.dev.energy.client.observer.Observable;
import com.dev.energy.client.observer.Observer;
import com.gwtext.client.widgets.Panel;

import java.util.Iterator;
import java.util.Vector;

public abstract class AbstractSupportPanel extends Panel implements IMessagePage,Observer {

	protected transient IMessagePage page;
	
	protected transient Vector<IMessagePage> composites;
	
	protected String name;
	
	public AbstractSupportPanel(IMessagePage page,String name){
		this.page = page;
		this.name = name;
		// The parent page must be non-null, and it is registered with before this panel's own
		// child list exists.
		page.register(this);
		composites = new Vector<IMessagePage>();
	}
	
	public DataAccessor getData() {
		return page.getData();
	}

	public synchronized void register(IMessagePage widget) {
		if(composites == null){
			throw new NullPointerException();
		}else{
			// Because contains uses equals, a second panel with the same name counts as already
			// registered and is silently skipped.
			if(!composites.contains(widget)){
				composites.addElement(widget);
			}
		}
	}

	public synchronized boolean remove(IMessagePage widget) {
		if(composites == null){
			throw new NullPointerException();
		}else{
			return composites.removeElement(widget);
		}
	}

	public boolean equals(Object obj) {
		if(!(obj instanceof AbstractSupportPanel)){
			return false;
		}else{
			AbstractSupportPanel panel = (AbstractSupportPanel)obj;
			return name.equals(panel.name);
		}
	}

	public void doDispath(String message) {
		for(Iterator it = composites.iterator(); it.hasNext() ;){
			((IMessagePage)it.next()).doDispath(message);
		}
	}

	public void update(Observable o, String arg, Object param) {
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

}
