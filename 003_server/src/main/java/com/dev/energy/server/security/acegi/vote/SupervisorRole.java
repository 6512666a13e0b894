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

import org.aopalliance.intercept.MethodInvocation;

/**
 * Grants every request and replaces every invocation result whenever the principal's username is
 * "admin". For any other user it abstains and leaves the result unchanged.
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
     * Returns ACCESS_GRANTED or ACCESS_ABSTAIN and never ACCESS_DENIED, so other voters still
     * decide for non-admin users.
     */
    public int vote(Authentication authentication, Object object, ConfigAttributeDefinition config) {

        if (isSupervisor(authentication)) {
            return AccessDecisionVoter.ACCESS_GRANTED;
        }
        return AccessDecisionVoter.ACCESS_ABSTAIN;
    }

    /**
     * For the admin user the method invocation is proceeded again and its result replaces
     * returnedObject. Any Throwable from that call is wrapped in AccessDeniedException.
     */
    public Object decide(Authentication authentication, Object object, ConfigAttributeDefinition definition, Object returnedObject) throws AccessDeniedException {
        if (isSupervisor(authentication)) {
            try {
                return ((MethodInvocation) object).proceed();
            } catch (Throwable throwable) {
                throw new AccessDeniedException("Can't process the method invocation in supervisor role!", throwable);
            }
        }
        return returnedObject;
    }

    /**
     * UserDetails principals are matched by getUsername(), other principals by toString(). A null
     * principal becomes "NON_PROVIDE", which never matches.
     */
    private boolean isSupervisor(Authentication authentication) {
        String userName = "NON_PROVIDE";
        if (authentication.getPrincipal() != null) {
            userName = authentication.getPrincipal().toString();
        }
        if (authentication.getPrincipal() instanceof UserDetails) {
            userName = ((UserDetails) authentication.getPrincipal()).getUsername();
        }
        if ("admin".equals(userName)) {
            return true;
        }
        return false;

    }

}
