/*
 * Adds an Integer version property to Entity for optimistic locking checks, next to the inherited
 * id.
 */
package com.dev.energy.server.model;

/**
 * 带有乐观锁版本号的实体。
 */
public abstract class VersionalEntity extends Entity {

    private static final long serialVersionUID = 5312930370813934105L;

    private Integer version;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
