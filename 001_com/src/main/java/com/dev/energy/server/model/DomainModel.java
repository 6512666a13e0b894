/*
 * Abstract serializable base that gives every subclass a logger named after its runtime class.
 */
package com.dev.energy.server.model;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 领域模型，作为所有不需要主键的可序列化类的基类。
 * <p>
 * 提供子类的一些扩展，例如日志支持。
 */
public abstract class DomainModel implements Serializable {

    /**
     * Transient, so the logger is not serialized; getClass makes the log category the concrete
     * subclass.
     */
    protected final transient Log logger = LogFactory.getLog(getClass());

}
