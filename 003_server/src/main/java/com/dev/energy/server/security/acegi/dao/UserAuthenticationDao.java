/*
 * Acegi AuthenticationDao that resolves a username through UserManager and returns the user
 * wrapped as UserDetails. Spring must inject the bean factory through setBeanFactory before
 * loadUserByUsername runs, because every load searches that factory for a customizer bean.
 */
package com.dev.energy.server.security.acegi.dao;

import com.dev.energy.server.model.security.User;
import com.dev.energy.server.security.acegi.model.UserAdapter;
import com.dev.energy.server.service.security.UserManager;

import net.sf.acegisecurity.UserDetails;
import net.sf.acegisecurity.providers.dao.AuthenticationDao;
import net.sf.acegisecurity.providers.dao.UsernameNotFoundException;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.dao.DataAccessException;

/**
 * Loads users through the UserManager. If exactly one bean implements
 * AcegiUserCreateAfterInvocation it builds the UserDetails; otherwise
 * a plain UserAdapter is returned.
 */

public class UserAuthenticationDao
        implements AuthenticationDao, BeanFactoryAware {

    private final UserManager userManager;
    /**
     * Reassigned on every load rather than looked up once.
     */
    private AcegiUserCreateAfterInvocation acegiUserCreateAfterInvocation;
    /**
     * Holds the injected BeanFactory cast to ListableBeanFactory; the cast throws if the container
     * supplies another kind.
     */
    private ListableBeanFactory beanFactory;

    public UserAuthenticationDao(UserManager userManager) {
        this.userManager = userManager;
    }

    public UserDetails loadUserByUsername(String name)
            throws UsernameNotFoundException, DataAccessException {
        final User user = userManager.retrieve(name);
        // A null from the manager is the not-found signal, and the message names the requested
        // user.
        if (user == null) {
            throw new UsernameNotFoundException(new StringBuilder("user [").append(name).append("] no found.").toString());
        }

        try {
            // Any exception from the lookup, not only a zero or multiple match, is swallowed and
            // ends in the plain UserAdapter.
            acegiUserCreateAfterInvocation = BeanFactoryUtils.beanOfType(beanFactory, AcegiUserCreateAfterInvocation.class);
        } catch (Exception e) {
            acegiUserCreateAfterInvocation = null;
        }
        if (acegiUserCreateAfterInvocation != null) {
            return acegiUserCreateAfterInvocation.generatorUserDetails(user);
        }
        return new UserAdapter(user);
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = (ListableBeanFactory) beanFactory;
    }
}
