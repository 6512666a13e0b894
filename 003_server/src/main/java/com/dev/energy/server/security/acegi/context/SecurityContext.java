/*
 * Serializable pairing of an HTTP session and a UserAdapter, both set in the constructor and
 * replaceable through setters.
 */
package com.dev.energy.server.security.acegi.context;

import com.dev.energy.server.security.acegi.model.UserAdapter;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

import org.apache.commons.lang.builder.EqualsBuilder;

public class SecurityContext implements Serializable {

    private HttpSession session;
    private UserAdapter adapter;

    /**
     * Equality looks at the adapter only, so two contexts with the same user adapter are equal
     * even when their sessions differ.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SecurityContext)) {
            return false;
        }
        SecurityContext castOther = (SecurityContext) other;
        return new EqualsBuilder().append(adapter, castOther.adapter).isEquals();
    }

    /**
     * Neither argument is checked, so either may be null.
     */
    public SecurityContext(HttpSession session, UserAdapter user) {
        this.session = session;
        this.adapter = user;
    }

    public UserAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(UserAdapter adapter) {
        this.adapter = adapter;
    }

    public HttpSession getSession() {
        return session;
    }

    public void setSession(HttpSession session) {
        this.session = session;
    }
}
