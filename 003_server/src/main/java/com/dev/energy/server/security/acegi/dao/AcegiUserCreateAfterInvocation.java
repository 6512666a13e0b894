package com.dev.energy.server.security.acegi.dao;

import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.model.UserAdapter;

/**
 * A single bean implementing this interface is looked up by type and
 * customizes the UserAdapter built for a loaded user.
 */
public interface AcegiUserCreateAfterInvocation {
    /**
     * Returns the UserDetails that UserAuthenticationDao hands back for the given, already loaded,
     * user.
     */
    public UserAdapter generatorUserDetails(User user);
}
