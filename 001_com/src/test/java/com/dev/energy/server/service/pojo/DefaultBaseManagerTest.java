/*
 * Integration tests of the BaseManager bean from the Spring test context, run on the Item test
 * entity. One test stores, loads and deletes an item; the other stores a second object with a
 * known id and checks that only the values it carries are changed.
 */
package com.dev.energy.server.service.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dev.energy.server.service.BaseManager;
import com.dev.energy.server.testmodel.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:com-test-context.xml")
@SuppressWarnings("deprecation")
public class DefaultBaseManagerTest {

    @Autowired
    private BaseManager commonManager;

    @Test
    public void storesLoadsAndDeletesAnEntity() {
        Item item = new Item("bolt", 3);
        commonManager.store(item);
        // Storing sets the generated id on the very object that was passed in.
        assertNotNull(item.getId());

        Item loaded = commonManager.get(Item.class, item.getId());
        assertEquals("bolt", loaded.getName());
        assertEquals(Integer.valueOf(3), loaded.getQuantity());

        commonManager.delete(loaded);
        // After delete, get returns null for the old id rather than throwing.
        assertNull(commonManager.get(Item.class, item.getId()));
    }

    @Test
    public void storeOfAKnownIdCopiesOnlyTheGivenValues() {
        Item item = new Item("nut", 5);
        commonManager.store(item);

        // The name is left null and the test expects the stored name to survive, so null values
        // are not copied onto the stored row.
        Item vo = new Item(null, 7);
        vo.setId(item.getId());
        commonManager.store(vo);

        Item stored = commonManager.get(Item.class, item.getId());
        assertEquals("nut", stored.getName());
        assertEquals(Integer.valueOf(7), stored.getQuantity());
    }
}
