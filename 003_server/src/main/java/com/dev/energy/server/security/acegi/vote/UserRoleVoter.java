/*
 * Acegi voter keyed on the USER role's authority string: it denies anonymous authentications and
 * otherwise grants when any configuration attribute equals that authority. The user's own granted
 * authorities are never inspected, only the secured object's attributes.
 */
package com.dev.energy.server.security.acegi.vote;

import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.security.acegi.model.RoleAdapter;

import java.util.Iterator;

import net.sf.acegisecurity.Authentication;
import net.sf.acegisecurity.AuthenticationTrustResolver;
import net.sf.acegisecurity.ConfigAttribute;
import net.sf.acegisecurity.ConfigAttributeDefinition;
import net.sf.acegisecurity.GrantedAuthority;
import net.sf.acegisecurity.vote.AccessDecisionVoter;

/**
 * This is voter to check the role of user. If the user is User, then
 * we will vote it. 
 */

public class UserRoleVoter implements AccessDecisionVoter {

	/** USER */
	private GrantedAuthority userRole = new RoleAdapter(Role.USER);

	private final AuthenticationTrustResolver authenticationTrustResolver;

	public UserRoleVoter(AuthenticationTrustResolver authenticationTrustResolver) {
		this.authenticationTrustResolver = authenticationTrustResolver;
	}
    
	public boolean supports(ConfigAttribute attribute) {
	    // Matching is exact string equality against the RoleAdapter's authority.
	    if( (attribute.getAttribute() != null )
	        && (attribute.getAttribute().equals(userRole.getAuthority()  ) ) ) {
	        return true;
	    } else {
	        return false;
	    }
	} 
	 
	public boolean supports(Class aClass) {
	    return true;
	}

	public int vote(Authentication authentication, Object o, ConfigAttributeDefinition config) {
        // Anonymous tokens get ACCESS_DENIED before any attribute is checked, so even a USER-role
        // resource refuses them.
        if ( authenticationTrustResolver.isAnonymous( authentication ) ) {
            return ACCESS_DENIED;
        }
        
        Iterator iter = config.getConfigAttributes();
        
        // Example: attributes [ROLE_X, USER authority] grant on the second; if none match or the
        // list is empty, the voter abstains.
        while (iter.hasNext()) {
            ConfigAttribute attribute = (ConfigAttribute) iter.next();
                
            if(supports(attribute)) {
                return ACCESS_GRANTED;
            }
        }
        return ACCESS_ABSTAIN;
	}
}
