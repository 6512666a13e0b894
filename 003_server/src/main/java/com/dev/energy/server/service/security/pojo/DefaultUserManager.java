/*
 * Manages user accounts: lookup by login name, password authentication and change, account create
 * and update, batch lock, unlock and disable, group membership, and the permissions a user
 * receives. Passwords are stored as hex SHA-1 digests from DigestUtils.shaHex, and authentication,
 * save and password change all produce or compare that format. Permissions are resolved through
 * roles linked to the user directly or through a shared group. Several methods read the current
 * user from UserHolder, so a logged-in user must be bound when they run. Batch status methods
 * report a count through LocalizedMessage, or throw a BusinessException when no user changed.
 */
package com.dev.energy.server.service.security.pojo;

import com.dev.energy.client.model.WelcomePage;
import com.dev.energy.server.exception.AuthenticationException;
import com.dev.energy.server.exception.BadPasswordException;
import com.dev.energy.server.exception.BusinessException;
import com.dev.energy.server.exception.UserNotExistException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.security.BussinessPermission;
import com.dev.energy.server.model.security.Group;
import com.dev.energy.server.model.security.PagePermission;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.TelnetPermission;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.service.security.UserManager;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.codec.digest.DigestUtils;

public class DefaultUserManager extends DefaultBaseManager implements
        UserManager {

    /**
     * Looks the user up through the named query "GetUserByLoginName".
     */
    public User retrieve(String loginName) {

        Map map = new HashMap();
        map.put("loginName", loginName);
        return (User) commonDao.retrieve(User.class, "GetUserByLoginName", map);
    }

    /**
     * Throws distinct exceptions for an unknown login and a wrong password; a null password is
     * hashed as an empty string, as in shaEncodePassword.
     */
    public User authenticateUser(String loginName, String painPassword)
            throws AuthenticationException {
        Map map = new HashMap();
        map.put("loginName", loginName);
        User user = (User) commonDao
                .retrieve(User.class, "GetUserByLoginName", map);
        if (null == user) {
            throw new UserNotExistException("User[" + loginName+ "] does not exist");
        }
        if (!user.getPassword().equals(DigestUtils.shaHex(painPassword == null ? "" : painPassword))) {
            throw new BadPasswordException("User[" + loginName + "] password does not match");
        }
        return user;
    }

    private String shaEncodePassword(String painPwd) {
        painPwd = (painPwd == null ? "" : painPwd);
        return DigestUtils.shaHex(painPwd);
    }

    /**
     * A new user is stored as given, enabled and unlocked. An existing user is loaded, the
     * submitted user's properties are copied onto it, and then first page, password, locale and
     * email are set explicitly. If the submitted password equals the stored hash it is kept as-is;
     * any other value is treated as plain text and hashed. For example, resubmitting the stored
     * digest keeps it, while submitting "secret" stores shaHex("secret").
     */
    public void saveUser(User user, Locale locale) {

        // The duplicate check applies only to new users, so an update may keep its own login name.
        if (null != retrieve(user.getLoginName()) && user.isNew()) {

            throw new BusinessException("user.already.exsits",
                    new String[] { user.getLoginName() });
        }

        User dbuser = null;
        String storedPassword = null;

        if (user.isNew()) {
            dbuser = user;
            dbuser.setEnabled(true);
            dbuser.setLocked(false);
        } else {
            dbuser = this.load(User.class, user.getId());
            storedPassword = dbuser.getPassword();

            try {
                PropertyUtils.copyProperties(dbuser, user);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // A first page without an id is treated as none and cleared.
        if (null == user.getFirstPage() || user.getFirstPage().getId() == null) {
            dbuser.setFirstPage(null);
        } else
            dbuser.setFirstPage(user.getFirstPage());

        // For a new user storedPassword is null, so the password is always hashed.
        if (storedPassword != null && storedPassword.equals(user.getPassword())) {
            dbuser.setPassword(storedPassword);
        } else {
            dbuser.setPassword(shaEncodePassword(user.getPassword()));
        }
        dbuser.setLocale(locale);
        dbuser.setEmail(user.getEmail());
        commonDao.store(dbuser);
    }

    /**
     * 查询用户拥有的Telnet权限标识
     *
     * @param loginUser
     * @return
     */
    public Set<String> getTelnetSecurity(User loginUser) {
        User newUser = commonDao.load(User.class, loginUser.getId());
        // The subquery picks roles that share a group with the user or list the user directly. The
        // set removes duplicate element ids that come from several roles.
        List<TelnetPermission> tps = commonDao
                .findByQuery(
                        "FROM TelnetPermission pp WHERE pp.role.id in (select role.id from Role role,Group g,User u  where (g in elements(role.groups) and g in elements(u.groups) or u in elements(role.users)) and u.id=:userId)",
                        new String[] { "userId" }, new Object[] { loginUser.getId() });
        Set<String> keys = new HashSet<String>();
        for (TelnetPermission tp : tps) {
            keys.add(tp.getElementId());
        }
        return keys;
    }

    /**
     * Adds the loaded groups to the user's own group collection and stores the user.
     */
    public void addUserGroups(Long userId, List<Long> groupIds) {
        User user = this.commonDao.load(User.class, userId);
        List<Group> groups = new ArrayList<Group>();
        for (Long groupId : groupIds) {
            groups.add(this.commonDao.load(Group.class, groupId));
        }
        user.getGroups().addAll(groups);
        this.commonDao.store(user);
    }

    /**
     * Removes the listed groups from the user's group collection.
     */
    public void moveUserGroups(Long userId, List<Long> groupIds) {
        User user = this.commonDao.load(User.class, userId);
        List<Group> groups = new ArrayList<Group>();
        for (Long groupId : groupIds) {
            groups.add(this.commonDao.load(Group.class, groupId));
        }
        user.getGroups().removeAll(groups);
        this.commonDao.store(user);
    }

    /**
     * Counts only users who were not already locked. If the list is empty or every user was
     * already locked, it throws "user.lock.failed" instead of reporting success.
     */
    public void lockUsers(List<Long> userIds) {

        int i = 0;
        for (Long id : userIds) {
            User user = this.commonDao.load(User.class, id);
            if (!user.isLocked()) {
                user.lock();
                this.commonDao.store(user);
                i++;
            }

        }
        if (i > 0) {
            LocalizedMessage.addMessage("user.lock.success",
                    new String[] { String.valueOf(i) });
        } else {

            throw new BusinessException("user.lock.failed");
        }
    }

    /**
     * Counts only users who were locked before the call; a count of zero throws
     * "user.unlock.failed".
     */
    public void unlockUsers(List<Long> userIds) {
        int i = 0;
        for (Long id : userIds) {
            User user = this.commonDao.load(User.class, id);
            if (user.isLocked()) {
                user.unlock();
                this.commonDao.store(user);
                i++;
            }
        }

        if (i > 0) {
            LocalizedMessage.addMessage("user.unlock.success",
                    new String[] { String.valueOf(i) });
        } else {
            throw new BusinessException("user.unlock.failed");
        }
    }

    /**
     * Disables only users who are enabled; a count of zero throws "user.disable.failed".
     */
    public void disableUsers(List<Long> userIds) {
        int i = 0;
        for (Long id : userIds) {
            User user = this.commonDao.load(User.class, id);
            if (user.isEnabled()) {
                user.disable();
                this.commonDao.store(user);
                i++;
            }
        }

        if (i > 0) {
            LocalizedMessage.addMessage("user.disable.success",
                    new String[] { String.valueOf(i) });
        } else {
            throw new BusinessException("user.disable.failed");
        }
    }

    /**
     * Acts on the current UserHolder user. The new password and its confirmation are compared
     * after trimming, but the untrimmed new password is hashed: "abc " with confirmation "abc"
     * passes, and the stored value is shaHex("abc "). The old password is checked by comparing the
     * trimmed digests.
     */
    public void modifyPassword(String oldPassword, String newPassword,
                               String confirmPassword) {
        User user = commonDao.load(User.class, UserHolder.getUser().getId());
        if (newPassword.trim().equals(confirmPassword.trim())) {
            if (DigestUtils.shaHex(oldPassword).trim()
                    .equals(user.getPassword().trim())) {
                user.setPassword(DigestUtils.shaHex(newPassword));
                commonDao.store(user);
                LocalizedMessage.addMessage("password.Change.success");
            } else {
                throw new BusinessException("password.notCorrect");
            }
        } else {
            throw new BusinessException("newPassword.notsame");
        }
    }

    @Deprecated
    public void deleteRoles(Long userId, List<Long> roleIds) {

        User user = this.commonDao.load(User.class, userId);

        for (Long id : roleIds) {
            Role role = this.commonDao.load(Role.class, id);
        }

        commonDao.store(user);

        LocalizedMessage.addMessage("revoke.userrole.success",
                new String[] { String.valueOf(roleIds.size()) });
    }

    @Deprecated
    public void addRoles(Long userId, List<Long> roleIds) {
        User user = this.commonDao.load(User.class, userId);
        for (Long id : roleIds) {
            Role role = this.commonDao.load(Role.class, id);
        }
        commonDao.store(user);

        LocalizedMessage.addMessage("invoke.userrole.success",
                new String[] { String.valueOf(roleIds.size()) });
    }

    /**
     * Refreshes the loaded user so that the admin flag reflects the stored row.
     */
    public boolean isAdmin(User user) {
        User dbUser = load(User.class, user.getId());
        commonDao.refresh(dbUser);
        return dbUser.isAdmin();
    }

    /**
     * Builds the filter from the admin flag plus page and business permissions. These are resolved
     * with the same direct-or-group role rule as the Telnet permissions, taking one query for each
     * kind.
     */
    public SecurityFilter getSecurityFilter(User loginUser, String referenceModel, String locale) {
        User newUser = commonDao.load(User.class, loginUser.getId());
        SecurityFilter result = new SecurityFilter(newUser, referenceModel, locale, isAdmin(newUser));
        List<PagePermission> pps = commonDao
                .findByQuery(
                        "FROM PagePermission pp WHERE pp.role.id in (select role.id from Role role,Group g,User u  where (g in elements(role.groups) and g in elements(u.groups) or u in elements(role.users)) and u.id=:userId)",
                        new String[]{"userId"},
                        new Object[]{loginUser.getId()});
        List<BussinessPermission> bps = commonDao
                .findByQuery(
                        "FROM BussinessPermission pp WHERE pp.role.id in (select role.id from Role role,Group g,User u  where (g in elements(role.groups) and g in elements(u.groups) or u in elements(role.users)) and u.id=:userId)",
                        new String[]{"userId"},
                        new Object[]{loginUser.getId()});
        result.setPagePermissions(pps);
        result.setBussinessPermissions(bps);
        return result;
    }

    /**
     * Checks only roles reached through the current user's groups; roles linked directly to the
     * user are not examined.
     */
    @Override
    public boolean isCheckRole() {
        User currentUser = commonDao.load(User.class, UserHolder.getUser()
                .getId());
        for (Group g : currentUser.getGroups()) {
            for (Role r : g.getRoles()) {
                if ("105".equals(r.getCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public WelcomePage genDefaultClientWelcomePage() {
        User user = load(User.class, UserHolder.getUser().getId());
        if (user.getFirstPage() == null) {
            return null;
        }
        return user.getFirstPage().genClientWelcomePage();
    }

    @Override
    public <T extends Entity> List<T> load(Class<T> clazz, List<Long> id) {
        return null;
    }

    @Override
    public void addGroupUsers(Long id, List<Long> userIds) {
        Group group = this.commonDao.load(Group.class, id);
        List<User> users = new ArrayList<User>();
        for (Long userId : userIds) {
            users.add(this.commonDao.load(User.class, userId));
        }
        group.getUsers().addAll(users);
        this.commonDao.store(group);
    }

    @Override
    public void cancelGroupUsers(Long id, List<Long> userIds) {
        Group group = this.commonDao.load(Group.class, id);
        List<User> users = new ArrayList<User>();
        for (Long userId : userIds) {
            users.add(this.commonDao.load(User.class, userId));
        }
        group.getUsers().removeAll(users);
        this.commonDao.store(group);
    }

    /**
     * Ignores passValue and returns the name of the current UserHolder user.
     */
    @Override
    public String getUserName(Map passValue) {
        return UserHolder.getUser().getName();
    }

}
