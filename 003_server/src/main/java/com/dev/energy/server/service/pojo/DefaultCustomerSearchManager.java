/*
 * Manages saved searches per page and each user's default markers on them. Each public method
 * reads its inputs from a Map and works through the inherited commonDao. It returns a Map that
 * holds RESULT on success, plus FLAG when loading, or an error message under "error", because
 * exceptions are printed and swallowed rather than thrown. The current user comes from UserHolder:
 * a user sees their own searches plus every admin search, admin ones first. Updates and deletes
 * must pass canModify. Defaults are UserSearch rows of type PAGE_DEFAULT or WAIT_DEFAULT, and the
 * old ones are cleared before a new one is stored.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.client.model.CustomerSearchDetail;
import com.dev.energy.server.model.search.CustomerSearch;
import com.dev.energy.server.model.search.UserSearch;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.CustomerSearchManager;
import com.dev.energy.server.util.BeanUtils;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultCustomerSearchManager extends DefaultBaseManager implements
		CustomerSearchManager {

	@Override
	public Map loadCustomerSearchByPageId(Map params) {
		Map results = new HashMap();

		try {

			// PAGE_ID selects the page, and the reply holds the visible searches under RESULT and
			// the user's admin status under FLAG, e.g. FLAG=false for a normal user.
			String pageId = (String) params.get("PAGE_ID");
			// Any exception from loading the user or querying ends in the catch, which leaves only
			// "error" in the map.
			User user = this.load(User.class, UserHolder.getUser().getId());
			List<com.dev.energy.client.model.CustomerSearch> summary = loadCustomerSearchByPageId(pageId);
			results.put("RESULT", summary);
			results.put("FLAG", user.isAdmin());
		} catch (Exception e) {
			e.printStackTrace();
			results
					.put("error", LocalizedMessage.getLocalizedMessage(
							"load.exception.message", null, null));
		}
		return results;
	}

	protected List<CustomerSearch> getSearchByPageId(String pageId) {
		// Matches searches on the page owned by the current user or marked admin; ordering by
		// admin descending puts admin searches before the user's own.
		String hql = "FROM CustomerSearch cs WHERE cs.pageId = :pageId "
				+ "AND (cs.user.id = :userId OR cs.admin = true) order by cs.admin desc";
		List<CustomerSearch> searchs = commonDao.findByQuery(hql,
				new String[] { "pageId", "userId" }, new Object[] { pageId,
						UserHolder.getUser().getId() });
		return searchs;
	}

	protected CustomerSearch getSearchByPageId(String pageId, String name) {
		// Looks up one visible search by page and name, as used by setDefault and setDefault1.
		String hql = "FROM CustomerSearch cs WHERE cs.pageId = :pageId AND "
				+ "(cs.user.id = :userId OR cs.admin = true) AND cs.name = :name order by cs.admin desc";
		CustomerSearch search = (CustomerSearch) commonDao
				.findByQueryUniqueResult(hql, new String[] { "pageId",
						"userId", "name" }, new Object[] { pageId,
						UserHolder.getUser().getId(), name });
		return search;
	}

	protected List<Long> getSearchIdByPageId(String pageId) {
		// Returns only the ids of the visible searches, which deleteAllDefault uses to scope its
		// IN clause.
		String hql = "SELECT cs.id FROM CustomerSearch cs WHERE cs.pageId = :pageId "
				+ "AND (cs.user.id = :userId OR cs.admin = true) order by cs.admin desc";
		List<Long> ids = commonDao.findByQuery(hql, new String[] { "pageId",
				"userId" }, new Object[] { pageId, UserHolder.getUser().getId() });
		return ids;
	}

	private boolean canModify(Long searchId, User user) {
		// Admins may change their own searches and every admin search, others only their own
		// non-admin ones. Example: non-admin user 5 asking about search 9, owned by 5 but with
		// admin=true, gets no row, so the answer is false.
		String hql = "SELECT cs.id FROM CustomerSearch cs WHERE cs.id = :searchId AND "
				+ (user.isAdmin() ? "(cs.user.id = :userId OR cs.admin = true)"
						: "cs.user.id = :userId AND cs.admin = false");
		List<Long> ids = commonDao.findByQuery(hql, new String[] { "searchId",
				"userId" }, new Object[] { searchId, user.getId() });
		// Permission holds exactly when the id matched the rule, i.e. at least one row came back.
		return !ids.isEmpty();
	}

	protected List<UserSearch> getUserSearchBySearch(String pageId, Long searchId) {
		// Gives the current user's marker rows for one search on one page; the loop in
		// loadCustomerSearchByPageId reads each row's type flags.
		String hql = "FROM UserSearch us WHERE us.user.id = :userId AND us.pageId = :pageId "
				+ "AND us.search.id = :searchId";
		List<UserSearch> userSearches = commonDao
				.findByQuery(
						hql,
						new String[] { "userId", "pageId", "searchId" },
						new Object[] { UserHolder.getUser().getId(), pageId,
								searchId });
		return userSearches;
	}

	protected List<com.dev.energy.client.model.CustomerSearch> loadCustomerSearchByPageId(String pageId) {
		// Converts each visible search to the client model and fills its security and default
		// flags from the user's UserSearch rows.
		List<CustomerSearch> searchs = getSearchByPageId(pageId);
		List<com.dev.energy.client.model.CustomerSearch> clientSearchs = new ArrayList();		
		User user = this.load(User.class, UserHolder.getUser().getId());
		for (CustomerSearch search : searchs) {
			List<UserSearch> userSearchs = getUserSearchBySearch(pageId, search
					.getId());
			com.dev.energy.client.model.CustomerSearch clientSearch = search
					.getClientCustomerSearch();
			boolean userAdmin = user.isAdmin();
			// An admin search gets security equal to whether the user is an admin; a non-admin
			// search, which the query only returns when the user owns it, gets true.
			if (clientSearch.isAdmin()) {
				clientSearch.setSecurity(userAdmin);
			} else
				clientSearch.setSecurity(true);
			// A PAGE_DEFAULT row sets defaultflag and a WAIT_DEFAULT row sets flag; nothing here
			// clears either flag.
			for (UserSearch userSearch : userSearchs) {
				if (userSearch.isPageDefault())
					clientSearch.setDefaultflag(true);
				if (userSearch.isWaitDefault())
					clientSearch.setFlag(true);
			}
			clientSearchs.add(clientSearch);
		}
		return clientSearchs;
	}

	@Override
	public Map storeCustomerSearch(Map params) {
		Map results = new HashMap();
		try {
			// The client search arrives under the key entity; a null id means a new search,
			// otherwise an existing one is updated.
			com.dev.energy.client.model.CustomerSearch customerSearch = (com.dev.energy.client.model.CustomerSearch) params
					.get("entity");
			String pageId = customerSearch.getPageId();
			CustomerSearch search = new CustomerSearch();
			User user = load(User.class, UserHolder.getUser().getId());
			if (customerSearch.getId() == null) {
				// After copying the client fields the id is nulled and the owner and admin flag
				// come from the saver, so a search saved by an admin becomes an admin search that
				// every user sees.
				BeanUtils.copyEntity(search, customerSearch);
				search.setId(null);
				search.setAdmin(user.isAdmin());
				search.setUser(user);
				this.commonDao.store(search);
				for (CustomerSearchDetail customerSearchDetail : customerSearch
						.getSearchDetails()) {
					com.dev.energy.server.model.search.CustomerSearchDetail detail = new com.dev.energy.server.model.search.CustomerSearchDetail();
					search.addDetail(detail
							.getCustomerSearchDetail(customerSearchDetail));
				}
			} else {
				// An update needs canModify; a refused check throws SecurityException, which the
				// catch turns into an error result.
				if (!canModify(customerSearch.getId(), user))
					throw new SecurityException();
				// The existing detail rows for this id are removed in bulk before the entity is
				// refilled from the client object.
				String hql = new StringBuilder(
						"DELETE CustomerSearchDetail detail WHERE detail.customerSearch.id  = ")
						.append(customerSearch.getId()).toString();
				this.commonDao.executeByHql(hql, new String[] {},
						new Object[] {});
				search.getCustomerSearch(customerSearch);
				// On update the owner is also set to the saving user.
				search.setUser(user);
			}
			this.commonDao.store(search);
			// The reply carries the refreshed visible list for the page under RESULT.
			List<com.dev.energy.client.model.CustomerSearch> summary = loadCustomerSearchByPageId(pageId);
			results.put("RESULT", summary);
		} catch (Exception e) {
			e.printStackTrace();
			results
					.put("error", LocalizedMessage.getLocalizedMessage(
							"load.exception.message", null, null));
		}
		return results;
	}

	@Override
	public Map cancelDefault(Map params) {
		Map results = new HashMap();
		try {
			String pageId = (String) params.get("PAGE_ID");
			// Clears the user's WAIT_DEFAULT marker on the page, which the client model shows as
			// flag; cancelDefault1 does the same for PAGE_DEFAULT.
			deleteAllDefault(pageId, "WAIT_DEFAULT");
		} catch (Exception e) {
			e.printStackTrace();
			results.put("error", LocalizedMessage.getLocalizedMessage(
					"runtime.exception.message", null, null));
		}
		return results;
	}

	protected void deleteAllDefault(String pageId, String type) {
		// Deletes only the markers that are of the given type, belong to the current user, are on
		// this page and point at a search the user can see.
		List<Long> ids = getSearchIdByPageId(pageId);
		String hql = "DELETE UserSearch us WHERE us.user.id = :userId AND us.pageId = :pageId "
				+ "AND us.search.id in (:searchId) AND us.type = :type";
		commonDao
				.executeByHql(hql,
						new String[] { "userId", "pageId", "searchId", "type" },
						new Object[] { UserHolder.getUser().getId(), pageId,
								ids, type });
	}

	public Map cancelDefault1(Map params) {
		Map results = new HashMap();
		try {
			String pageId = (String) params.get("PAGE_ID");
			deleteAllDefault(pageId, "PAGE_DEFAULT");
		} catch (Exception e) {
			e.printStackTrace();
			results.put("error", LocalizedMessage.getLocalizedMessage(
					"runtime.exception.message", null, null));
		}
		return results;
	}

	@Override
	public Map setDefault(Map params) {
		Map results = new HashMap();
		try {
			String name = (String) params.get("NAME");
			String pageId = (String) params.get("PAGE_ID");
			// Resolves the named search, drops the user's earlier PAGE_DEFAULT markers on visible
			// searches of the page, then stores one new marker for this search.
			CustomerSearch search = getSearchByPageId(pageId, name);
			deleteAllDefault(pageId, "PAGE_DEFAULT");
			User user = load(User.class, UserHolder.getUser().getId());
			UserSearch userSearch = new UserSearch();
			userSearch.setPageId(pageId);
			userSearch.setSearch(search);
			userSearch.setUser(user);
			userSearch.setType("PAGE_DEFAULT");
			commonDao.store(userSearch);
		} catch (Exception e) {
			e.printStackTrace();
			results.put("error", LocalizedMessage.getLocalizedMessage(
					"runtime.exception.message", null, null));
		}
		return results;
	}

	public Map setDefault1(Map params) {
		Map results = new HashMap();
		try {
			String name = (String) params.get("NAME");
			String pageId = (String) params.get("PAGE_ID");
			CustomerSearch search = getSearchByPageId(pageId, name);
			// Same steps as setDefault, but for the WAIT_DEFAULT marker that the client model
			// shows as flag.
			deleteAllDefault(pageId, "WAIT_DEFAULT");
			User user = load(User.class, UserHolder.getUser().getId());
			UserSearch userSearch = new UserSearch();
			userSearch.setPageId(pageId);
			userSearch.setSearch(search);
			userSearch.setUser(user);
			userSearch.setType("WAIT_DEFAULT");
			commonDao.store(userSearch);
		} catch (Exception e) {
			e.printStackTrace();
			results.put("error", LocalizedMessage.getLocalizedMessage(
					"runtime.exception.message", null, null));
		}
		return results;
	}

	@Override
	public Map deleteSearch(Map params) {
		Map results = new HashMap();
		try {
			Long id = (Long) params.get("ID");
			User user = load(User.class, UserHolder.getUser().getId());
			// Deleting needs the same permission as an update, and the markers pointing at the
			// search are removed first for every user, not just the caller, before the search
			// itself.
			if (!canModify(id, user))
				throw new SecurityException();
			CustomerSearch search = load(CustomerSearch.class, id);
			// pageId is read before deletion so the refreshed list can still be built afterwards.
			String pageId = search.getPageId();
			List<UserSearch> userSearchs = commonDao.findByQuery(
					"FROM UserSearch us WHERE us.search.id = :searchId",
					new String[] { "searchId" }, new Object[] { search.getId() });
			commonDao.deleteAll(userSearchs);
			commonDao.delete(search);
			List<com.dev.energy.client.model.CustomerSearch> summary = loadCustomerSearchByPageId(pageId);
			results.put("RESULT", summary);
		} catch (Exception e) {
			e.printStackTrace();
			results.put("error", LocalizedMessage.getLocalizedMessage(
					"runtime.exception.message", null, null));
		}
		return results;
	}
}
