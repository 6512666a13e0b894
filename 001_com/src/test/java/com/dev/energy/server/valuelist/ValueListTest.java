/*
 * Integration tests of the value list layer on Item rows. They cover a named list read through
 * ValueListAction, the optional /~key: ...~/ blocks of StatementBuilder with its check of sort
 * columns, and a validator that filters rows in Hibernate30Adapter.scrollableQuery. Each test that
 * stores rows uses its own name prefix and matches only that prefix, so rows from the other tests
 * do not change its counts.
 */
package com.dev.energy.server.valuelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dev.energy.server.action.ValueListAction;
import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.testmodel.Item;
import com.dev.energy.server.valuelist.adapter.hib3.Hibernate30Adapter;
import com.dev.energy.server.valuelist.adapter.hib3.util.StatementBuilder;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alnelix.vlh.ValueList;
import net.alnelix.vlh.ValueListHandler;
import net.alnelix.vlh.ValueListInfo;
import net.alnelix.vlh.adapter.util.ObjectValidator;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:com-test-context.xml")
public class ValueListTest {

    @Autowired
    private ValueListHandler valueListHandler;

    @Autowired
    private SessionFactory sessionFactory;

    @Autowired
    private CommonDao commonDao;

    /**
     * Names get a, b, c and so on after the prefix, with quantities 1 to count: prefix "vl-" with
     * count 3 stores vl-a/1, vl-b/2 and vl-c/3.
     */
    private void storeItems(String prefix, int count) {
        for (int i = 1; i <= count; i++) {
            commonDao.store(new Item(prefix + (char) ('a' + i - 1), i));
        }
    }

    @Test
    public void namedValueListPagesSortsAndCounts() {
        storeItems("vl-", 5);
        ValueListAction action = new ValueListAction();
        action.setValueListHandler(valueListHandler);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("valueListName", "items");
        params.put("name", "vl-%");
        params.put("pagingPage", "2");
        params.put("pagingNumberPer", "2");
        params.put("sortColumn", "item.quantity");
        params.put("sortDirection", "desc");

        Map result = action.doValueList(params);

        // Five rows at two per page fill three pages (5 / 2 = 2, plus 1 for the remainder); both
        // counts come back as strings.
        assertEquals("5", result.get("totalRecord"));
        assertEquals("3", result.get("totalPages"));
        // Sorted by quantity descending the rows run 5, 4, 3, 2, 1, so page 2 holds quantities 3
        // and 2. Each row is a list of its values as strings.
        assertEquals(Arrays.asList(Arrays.asList("vl-c", "3"), Arrays.asList("vl-b", "2")), result.get("result"));
    }

    @Test
    public void statementBuilderKeepsOnlyBlocksWithValuesAndBindsThem() throws Exception {
        storeItems("sb-", 3);
        // A /~key: ...~/ block is kept only when the filter under that key has a value, and the
        // {key} inside it is bound to that value.
        String hql = "select item.quantity from Item item where item.name like 'sb-%'"
                + " /~min: and item.quantity >= {min}~/ /~ids: and item.quantity in ({ids})~/"
                + " /~name: and item.name = {name}~/ order by item.quantity";
        Map<String, Object> filters = new HashMap<String, Object>();
        assertEquals(Arrays.asList(1, 2, 3), query(hql, filters, false));

        filters.put("min", 2);
        assertEquals(Arrays.asList(2, 3), query(hql, filters, false));

        filters.put("ids", Arrays.asList(1, 3));
        // A collection fills the in (...) list: quantities 2 and 3 pass min, and of those only 3
        // is in (1, 3).
        assertEquals(Arrays.asList(3), query(hql, filters, false));

        filters.put("ids", Collections.emptyList());
        filters.put("name", "");
        // With removeEmptyStrings true, the empty list and the empty name both drop their blocks,
        // so only min applies.
        assertEquals(Arrays.asList(2, 3), query(hql, filters, true));
        // With false the same empty values keep their blocks, and no row matches.
        assertEquals(Collections.emptyList(), query(hql, filters, false));
    }

    @Test
    public void statementBuilderRejectsASortColumnThatIsNoProperty() throws Exception {
        Map<String, Object> filters = new HashMap<String, Object>();
        // A sort column that is not a property path must fail with ParseException rather than
        // being written into the HQL.
        filters.put("sortColumn", "item.quantity; drop table test_item");
        try {
            query("from Item item /~sortColumn: order by {sortColumn}~/", filters, false);
            fail();
        } catch (ParseException expected) {
        }
    }

    /**
     * Opens a new session for each query and closes it even when building or running the query
     * throws.
     */
    private List query(String hql, Map filters, boolean removeEmptyStrings) throws Exception {
        Session session = sessionFactory.openSession();
        try {
            return new StatementBuilder().generate(session, new StringBuffer(hql), filters, removeEmptyStrings).list();
        } finally {
            session.close();
        }
    }

    @Test
    public void validatorHidesRowsFromScrollableQuery() {
        storeItems("va-", 4);
        Hibernate30Adapter adapter = new Hibernate30Adapter();
        adapter.setSessionFactory(sessionFactory);
        // Accepts only even quantities. A one-column row reaches the validator as its single
        // value, which is why it is cast to Integer.
        adapter.setValidator(new ObjectValidator() {
            public void setValueListInfo(ValueListInfo info) {
            }

            public boolean isAcceptable(Object object) {
                return ((Integer) object) % 2 == 0;
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pagingNumberPer", "10");

        ValueList list = adapter.scrollableQuery(
                "select item.quantity from Item item where item.name like 'va-%' order by item.quantity",
                new ValueListInfo(params), new HashMap());

        // The total counts only the accepted rows: of quantities 1 to 4, these are 2 and 4.
        assertEquals(2, list.getValueListInfo().getTotalNumberOfEntries());
        // Rows in the returned list are Object[] even for a single column, unlike the single value
        // the validator receives.
        assertEquals(Integer.valueOf(2), ((Object[]) list.getList().get(0))[0]);
        assertEquals(Integer.valueOf(4), ((Object[]) list.getList().get(1))[0]);
    }
}
