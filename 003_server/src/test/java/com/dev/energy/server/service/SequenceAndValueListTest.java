/*
 * Integration tests of the sequence generator of commonManager and of valueListAction.doValueList,
 * run through the actionInvotion bean as admin.
 */
package com.dev.energy.server.service;

import static org.junit.Assert.assertEquals;

import com.dev.energy.server.LoggedInTestSupport;
import com.dev.energy.server.action.ActionInvocation;
import com.dev.energy.server.model.security.User;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.sequence.model.sequence.Sequence;
import com.dev.sequence.service.sequence.SequenceGenerater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.util.AopTestUtils;

/**
 * Business numbers from the sequenceGenerater of the managers, and value list users of the shipped
 * valueListHandler, reached as the client reaches it (executeCustom of valueListAction.doValueList).
 */
public class SequenceAndValueListTest extends LoggedInTestSupport {

	private DefaultBaseManager commonManager;

	@Before
	public void setUp() throws Exception {
		login("admin", "admin");
		// Unwraps the Spring proxy to reach the DefaultBaseManager methods, such as
		// getSequenceGenerater.
		commonManager = AopTestUtils.getTargetObject(ac.getBean("commonManager"));
	}

	@Test
	public void numbersFollowInOrderPerKeyAndTypeAndAreStored() {
		SequenceGenerater generater = commonManager.getSequenceGenerater();
		// A number is type + key + a counter zero-padded to the given width: "SO" + "2030" +
		// "0001". Each key/type pair counts on its own: PO starts at 1, and 2031 with width 3
		// gives SO2031001, while SO/2030 continues at 3.
		assertEquals("SO20300001", generater.generateSequence("2030", "SO", 4));
		assertEquals("SO20300002", generater.generateSequence("2030", "SO", 4));
		assertEquals("PO20300001", generater.generateSequence("2030", "PO", 4));
		assertEquals("SO2031001", generater.generateSequence("2031", "SO", 3));
		assertEquals("SO20300003", generater.generateSequence("2030", "SO", 4));

		Sequence stored = (Sequence) commonManager.getCommonDao().findByQueryUniqueResult(
				"from Sequence s where s.sequenceKey.key = :key and s.sequenceKey.type = :type",
				new String[] { "key", "type" }, new Object[] { "2030", "SO" });
		// After three numbers for 2030/SO, the stored next id is 4.
		assertEquals(Long.valueOf(4), stored.getNextId());
	}

	@Test
	public void valueListGivesThePageTotalsAndPagesOfItsQuery() {
		List<User> users = new ArrayList<User>();
		for (String loginName : new String[] { "vl-a", "vl-b", "vl-c" }) {
			User user = new User();
			user.setLoginName(loginName);
			user.setEmail(loginName + "@localhost");
			commonManager.simpleStoreEntity(user);
			users.add(user);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("valueListName", "users");
		// Three users match vl-%. Sorted descending with two per page, page 1 holds vl-c and vl-b,
		// and page 2 holds only vl-a; that gives 3 records over 2 pages.
		params.put("loginName", "vl-%");
		params.put("pagingPage", "2");
		params.put("pagingNumberPer", "2");
		params.put("sortColumn", "user.loginName");
		params.put("sortDirection", "desc");
		try {
			Map result = this.<ActionInvocation> action("actionInvotion").execute("valueListAction", "doValueList", params);

			assertEquals("3", result.get("totalRecord"));
			assertEquals("2", result.get("totalPages"));
			// null name: "-"
			assertEquals(Arrays.asList(Arrays.asList("vl-a", "-", "vl-a@localhost")), result.get("result"));
		} finally {
			// Removes the users even when an assert fails.
			for (User user : users) {
				commonManager.delete(user);
			}
		}
	}
}
