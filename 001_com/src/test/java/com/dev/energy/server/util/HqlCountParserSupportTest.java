/*
 * Checks the count query getCountHql builds from three query shapes, including the exact spacing
 * of its output.
 */
package com.dev.energy.server.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HqlCountParserSupportTest {

    @Test
    public void countHqlReplacesTheOuterSelectOnly() {
        // Only the select list of the outer query becomes count (*); the subquery keeps its own
        // select.
        assertEquals("select count (*)  from User u where u.id in (select g.id from Group g)",
                HqlCountParserSupport.getCountHql("select u.name from User u where u.id in (select g.id from Group g)"));
        assertEquals("select count(*) from User u where u.name = 'a'",
                HqlCountParserSupport.getCountHql("from User u where u.name = 'a'"));
        // With distinct, only the first selected column is counted, here u.id.
        assertEquals("select count(distinct  u.id)  from User u",
                HqlCountParserSupport.getCountHql("select distinct u.id, u.name from User u"));
    }
}
