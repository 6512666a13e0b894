/*
 * Holds one user's page and business permissions and answers access checks for them. After
 * construction, init must run to collect permissions from the roles of the user's groups, and
 * setAllMenuItems should load the menu tree, because page checks pass any page outside it. Page
 * and button checks grant everything to admins or when checking is off; otherwise only permissions
 * whose referenceModel equals this filter's count. buildPermissionHql ORs the expressions of all
 * business permissions for an element and splices them into the query's WHERE clause.
 */
package com.dev.energy.server.service.security;

import com.dev.energy.server.config.menu.engine.MenuItem;
import com.dev.energy.server.config.ui.engine.DataSourceParam;
import com.dev.energy.server.model.security.BussinessPermission;
import com.dev.energy.server.model.security.Group;
import com.dev.energy.server.model.security.PagePermission;
import com.dev.energy.server.model.security.Permission;
import com.dev.energy.server.model.security.Role;
import com.dev.energy.server.model.security.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 安全过滤器，存储当前登陆用户的所有菜单权限及业务权限
 * 
 */
public class SecurityFilter {
	/**
	 * Log variable for all child classes. Uses LogFactory.getLog(getClass())
	 * from Commons Logging
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * init reads this user's groups, so it must be set, with groups loaded, before init runs.
	 */
	protected User user;
	/**
	 * Stays null until init or the setter fills it; both judge methods loop over it, so init must
	 * come first.
	 */
	protected List<PagePermission> pagePermissions; // 用户对应角色页面权限集
	protected List<BussinessPermission> bussinessPermissions; // 用户对应角色业务权限集
	protected Map<String, String> hqlPerms = new HashMap<String, String>(); // hqlMap<elementId,
																			// changeHql>
	protected Map<String, List<DataSourceParam>> hqlParams = new HashMap<String, List<DataSourceParam>>(); // 	paramMap <elementId,params> 
	/**
	 * Page ids from the whole menu tree; a list, so repeated ids are kept.
	 */
	protected List<String> allMenuItems = new ArrayList<String>();
	/**
	 * Permissions with a different referenceModel are skipped in every check and in query
	 * building.
	 */
	protected String referenceModel;
	protected String locale;
	protected boolean isAdmin;
	// 是否启用权限校验
	protected boolean enabledPermission = true;

	public SecurityFilter() {

	}

	public SecurityFilter(User user, String referenceModel, String locale,
			boolean isAdmin) {
		this.user = user;
		this.referenceModel = referenceModel;
		this.locale = locale;
		this.isAdmin = isAdmin;
	}

	/**
	 * Roles go into a HashSet so a role reached through several groups, as judged by Role's equals
	 * and hashCode, adds its permissions once. Permissions of neither subtype are dropped. Calling
	 * init again replaces both lists, including any set through the setters.
	 */
	public void init() {
		if (logger.isDebugEnabled())
			logger.debug("Begin load permissions");
		Set<Role> roles = new HashSet<Role>();
		for (Group g : user.getGroups()) {
			roles.addAll(g.getRoles());
		}
		pagePermissions = new ArrayList<PagePermission>();
		bussinessPermissions = new ArrayList<BussinessPermission>();
		for (Role role : roles) {
			for (Permission permission : role.getPermissions()) {
				if (permission instanceof PagePermission) {
					pagePermissions.add((PagePermission) permission);
				} else if (permission instanceof BussinessPermission) {
					bussinessPermissions.add((BussinessPermission) permission);
				}
			}
		}
		if (logger.isDebugEnabled())
			logger.debug("End load permissions size=" + pagePermissions.size());
	}

	public List<DataSourceParam> getHqlParams(String key) {
		return hqlParams.get(key);
	}

	/**
	 * 判断按钮权限
	 * 
	 * @param pageId
	 *            页面id
	 * @param buttonId
	 *            按钮权限
	 * @return
	 */
	public boolean judgeButtonPermission(String pageId, String buttonId) {
		/**
		 * 如果是管理员 则具有所有权限
		 */
		if (isAdmin || !enabledPermission) {
			return true;
		}
		/**
		 * 如果按钮权限id为空或者长度不存在 则默认为有权限
		 */
		if (null == buttonId || buttonId.length() == 0) {
			return true;
		}
		/**
		 * 判断是否有该页面的权限
		 */
		boolean hasButPerm = false;
		for (PagePermission permission : pagePermissions) {
			/**
			 * 判断页面权限的角色 是否符合 必须是我的角色
			 */
			if (permission.getReferenceModel().equals(referenceModel)
					&& permission.getElementId().startsWith(pageId)) {
				hasButPerm = true;
				break;
			}
		}
		// The answer comes only from this loop: a permission for this referenceModel whose
		// hasPageButtonPermission accepts the page and button.
		for (PagePermission permission : pagePermissions) {
			if (permission.getReferenceModel().equals(referenceModel)
					&& permission.hasPageButtonPermission(pageId, buttonId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否具有某些页面的权限
	 * 
	 * @param pageId
	 * @return
	 */
	public boolean judgePagePermission(String pageId) {
		// Order of checks: admin or checking off, then empty page id, then page absent from the
		// menu, each granting access; only a menu page needs a matching permission.
		if (isAdmin || !enabledPermission) {
			return true;
		}
		if (null == pageId || pageId.length() == 0) {
			return true;
		}
		// allMenuItems is empty until setAllMenuItems runs, so before that every page passes here.
		if (!allMenuItems.contains(pageId)) {
			return true; // 不在菜单中的页面默认有权限
		}
		for (PagePermission permission : pagePermissions) {
			if (permission.getReferenceModel().equals(referenceModel)
					&& permission.hasPagePermission(pageId)) {
				if (logger.isInfoEnabled()) {
					logger.info("Menu page [" + pageId + "] authorized");
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 通过权限生成hql<br>
	 * 例如用户A具有 Employee.depId in (1,2)的权限，	Employee.emp = 1001的权限<br>
	 * 则生成的hql为 String hql = select * from Employee where 1=1 and (Employee.depId in (1,2) or  Employee.emp = 1001);
	 * 
	 * @param hql
	 *            根据权限更改hql
	 * @return
	 */
	public String buildPermissionHql(String elementId, String hql) {
		// No business permissions at all leaves the query untouched.
		if (getBussinessPermissions() == null
				|| getBussinessPermissions().size() == 0) {
			return hql;
		}


		if(elementId.equals("allReceivePage.locationId")){System.out.println();};
		StringBuffer sb = new StringBuffer();
		boolean isfirst = true;
		
		String result = "";
		for (int i = 0; i < getBussinessPermissions().size(); i++) {
			BussinessPermission permission = getBussinessPermissions().get(i);
			if (!permission.getReferenceModel().equals(referenceModel)) {
				continue;
			}
			if (permission.getElementId().equals(elementId)) {
				if(isfirst){
					sb.append(" ( ");
					isfirst = false;
				}else{
					sb.append(" or ");
				}
				sb.append("  ");
				sb.append(permission.getExpression());
				sb.append("  ");
			}
		}
		// Keywords are found on an upper-cased copy, so "where" and "Order By" match in any case.
		int whereIdx = StringUtils.upperCase(hql).indexOf("WHERE");
		int oderById = StringUtils.upperCase(hql).indexOf("ORDER BY");
		int groupById = StringUtils.upperCase(hql).indexOf("GROUP BY");
		
		if(!isfirst){
			sb.append(" ) ");
		}
		

		// Nothing matched this element, so the query is returned unchanged.
		if (sb.length() == 0) {
			return hql;
		}
		String oderBy = "";
		String groupBy = "";

		// Indices must be above zero, so a keyword at position 0 is not treated as a clause.
		if (groupById > 0) {
			groupBy = groupBy
					+ StringUtils.substring(hql, groupById, hql.length());
		}

		if (oderById > 0) {

			if (groupById > 0) {
				oderBy = oderBy
						+ StringUtils
								.substring(hql, oderById, groupById);
			} else {
				oderBy = oderBy
						+ StringUtils
								.substring(hql, oderById, hql.length());
			}

			// Worked case: "from Employee where a=1 order by name" with expressions "depId in
			// (1,2)" and "emp=1001" cuts at ORDER BY, skips the 5 letters of WHERE and gives "from
			// Employee where ( a=1 ) and ( depId in (1,2) or emp=1001 ) order by name", spacing
			// aside.
			int cutIdx = (groupById > 0 && groupById < oderById) ? groupById : oderById;
			return (whereIdx < 0 ? StringUtils.substring(hql, 0, cutIdx) + " WHERE "
					: StringUtils.substring(hql, 0, whereIdx + 5) + " ( "
							+ StringUtils.substring(hql, whereIdx + 5, cutIdx) + " ) and ")
					+ sb.toString() + " " + oderBy + " " + groupBy;
		}

		// No WHERE and no ORDER BY: " WHERE " and the clause go before GROUP BY, or at the end;
		// "from Employee group by dept" becomes "from Employee WHERE ( … ) group by dept".
		if (whereIdx < 0) {
			if ((!sb.toString().trim().equals("")) && (sb != null)) {
				result = StringUtils.substring(hql, 0, groupById > 0 ? groupById : hql.length())
						+ " WHERE "
						+ sb.toString() + " " + oderBy + " " + groupBy;
			} else {
				result = hql;
			}
			return result;
		}

		if (whereIdx == -1) {
			if ((!sb.toString().trim().equals("")) && (sb != null)) {
				result = StringUtils.substring(hql, 0, oderById) + " WHERE "
						+ sb.toString() + " " + oderBy + " " + groupBy;
			} else {
				result = hql;
			}
			return result;
		}

		// Wrapping the original condition in parentheses keeps an OR inside it from loosening the
		// added permission clause.
		int endIdx = groupById > 0 ? groupById : hql.length();
		result = StringUtils.substring(hql, 0, whereIdx + 5) + " ( "
				+ StringUtils.substring(hql, whereIdx + 5, endIdx) + " ) and "
				+ sb.toString() + " " + groupBy;
		return result;

	}

	/**
	 * Walks the tree depth first and appends without clearing, so a second call adds the ids
	 * again; every item's child list must be non-null, because recursion iterates it.
	 */
	public void setAllMenuItems(List<MenuItem> menuItems) {
		for (MenuItem mi : menuItems) {
			if (mi.getPageId() != null && mi.getPageId().length() > 0) {
				allMenuItems.add(mi.getPageId());
			}
			setAllMenuItems(mi.getMenuItems());
		}
	}

	/**
	 * Returns the live list, so changes by the caller affect judgePagePermission.
	 */
	public List getMenuItems() {
		return allMenuItems;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * @return the bussinessPermissions
	 */
	public List<BussinessPermission> getBussinessPermissions() {
		return bussinessPermissions;
	}

	/**
	 * @param bussinessPermissions
	 *            the bussinessPermissions to set
	 */
	public void setBussinessPermissions(
			List<BussinessPermission> bussinessPermissions) {
		this.bussinessPermissions = bussinessPermissions;
	}

	/**
	 * @return the pagePermissions
	 */
	public List<PagePermission> getPagePermissions() {
		return pagePermissions;
	}

	/**
	 * @param pagePermissions
	 *            the pagePermissions to set
	 */
	public void setPagePermissions(List<PagePermission> pagePermissions) {
		this.pagePermissions = pagePermissions;
	}

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @param locale
	 *            the locale to set
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @return the referenceModel
	 */
	public String getReferenceModel() {
		return referenceModel;
	}

	/**
	 * @param referenceModel
	 *            the referenceModel to set
	 */
	public void setReferenceModel(String referenceModel) {
		this.referenceModel = referenceModel;
	}

	/**
	 * false makes both judge methods return true for every page and button.
	 */
	public void setEnabledPermission(boolean enabledPermission) {
		this.enabledPermission = enabledPermission;
	}

}
