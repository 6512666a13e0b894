/*
 * Abstract marker base that adds no fields or methods to Entity.
 */
package com.dev.energy.server.model;

/**
 * 带唯一键的实体基类，唯一键属性由PaseModelConfigUtil按类配置
 */
public abstract class EntityWithUnique extends Entity {

	private static final long serialVersionUID = -3507651237414963370L;

}
