/*
 * Minimal entity with a name and a quantity, used by the persistence and value list tests; its id
 * is inherited from Entity.
 */
package com.dev.energy.server.testmodel;

import com.dev.energy.server.model.Entity;

/**
 * Test entity (mapped in Item.hbm.xml).
 */
public class Item extends Entity {

    private static final long serialVersionUID = 1L;

    private String name;

    private Integer quantity;

    /**
     * Hibernate uses this no-argument constructor to build loaded rows.
     */
    public Item() {
    }

    public Item(String name, Integer quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
