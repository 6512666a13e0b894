/*
 * Acegi voter and after-invocation provider that decides by principal username and otherwise
 * leaves the outcome to other voters. Because both supports methods return true, it takes part in
 * every decision whatever the configuration attributes or secured object type.
 */
package com.dev.energy.server.security.acegi.vote;

import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.security.acegi.model.RoleAdapter;

import net.sf.acegisecurity.AccessDeniedException;
import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.ConfigAttribute;
import net.sf.acegisecurity.ConfigAttributeDefinition;
import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.UserDetails;
import net.sf.acegisecurity.afterinvocation.AfterInvocationProvider;
import net.sf.acegisecurity.vote.AccessDecisionVoter;

/**
 * Grants every request whenever the principal's username is "admin". For any other user it
 * abstains. Invocation results are left unchanged.
 */
public class SupervisorRole implements AccessDecisionVoter, AfterInvocationProvider {

    /**
     * SUPERVISOR
     */
    private GrantedAuthority userRole = new RoleAdapter(Role.SUPERVISOR);

    public boolean supports(ConfigAttribute attribute) {
        return true;
    }

    public boolean supports(Class aClass) {
        return true;
    }

    /**
     * The configuration attributes are not consulted; the answer depends only on the principal's
     * name.
     */
    public int vote(Authentication authentication, Object object, ConfigAttributeDefinition config) {

        if (isSupervisor(authentication)) {
            return AccessDecisionVoter.ACCESS_GRANTED;
        }
        return AccessDecisionVoter.ACCESS_ABSTAIN;
    }

    /**
     * The invocation has already run; its result is returned as it is, for the admin user too.
     */
    public Object decide(Authentication authentication, Object object, ConfigAttributeDefinition definition, Object returnedObject) throws AccessDeniedException {
        return returnedObject;
    }

    private boolean isSupervisor(Authentication authentication) {
        // Used when there is no principal, so the comparison below fails.
        String userName = "NON_PROVIDE";
        // A non-UserDetails principal is compared by its toString, so a plain string principal
        // "admin" also matches.
        if (authentication.getPrincipal() != null) {
            userName = authentication.getPrincipal().toString();
        }
        // For a UserDetails principal, getUsername replaces the toString value.
        if (authentication.getPrincipal() instanceof UserDetails) {
            userName = ((UserDetails) authentication.getPrincipal()).getUsername();
        }
        // Exact, case-sensitive match: "Admin" or " admin" do not pass.
        if ("admin".equals(userName)) {
            return true;
        }
        return false;

    }

}
