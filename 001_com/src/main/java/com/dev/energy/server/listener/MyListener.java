/*
 * Hibernate listener that inherits the default load event handling and also receives post-update
 * and post-load events. Each of its own callbacks only tests whether the event carries an entity
 * and does nothing more.
 */
package com.dev.energy.server.listener;

import org.hibernate.event.PostLoadEvent;
import org.hibernate.event.PostLoadEventListener;
import org.hibernate.event.PostUpdateEvent;
import org.hibernate.event.PostUpdateEventListener;
import org.hibernate.event.def.DefaultLoadEventListener;

public class MyListener extends DefaultLoadEventListener implements PostUpdateEventListener, PostLoadEventListener {

    private static final long serialVersionUID = 1L;

    public void onPostUpdate(PostUpdateEvent event) {

        if (event.getEntity() != null) {

        }

    }

    public void onPostLoad(PostLoadEvent event) {
        if (event.getEntity() != null) {
        }
    }

}
