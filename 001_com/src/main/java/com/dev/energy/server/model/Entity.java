package com.dev.energy.server.model;

/**
 * 持久化领域模型的基类，带有 Long 类型的主键。
 * <p>
 * id 为 null（或 0）表示新建对象或没有引用。
 */
public abstract class Entity extends DomainModel {

    private static final long serialVersionUID = -3518254349227530493L;

    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Called on a newly created instance before it is used (e.g. by a page that creates the
     * entity of its form); subclasses set their initial values here.
     */
    public void afterPropertySet() {
    }
}
