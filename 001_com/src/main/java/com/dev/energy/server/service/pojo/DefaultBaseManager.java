/*
 * Implements the base service by delegating persistence to a CommonDao and, on the deprecated
 * store path, merging a submitted object into its stored copy. autoCopy decides by id: a new
 * object has its unsaved entity references cleared and is stored directly. An existing one is
 * reloaded, the copyable fields of the submitted object are copied into it, and the reloaded
 * object is stored. The DAO is injected by setter and the application context by Spring, and the
 * sequence generator is looked up from that context on first use.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.dao.CommonDao;
import com.dev.energy.server.model.DomainModel;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.service.BaseManager;
import com.dev.energy.server.service.Callback;
import com.dev.energy.server.util.PropertyUtils;
import com.dev.sequence.service.sequence.SequenceGenerater;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ognl.Ognl;
import ognl.OgnlException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * service层最底层
 * 
 */
public class DefaultBaseManager implements BaseManager, ApplicationContextAware {

    protected final Log logger = LogFactory.getLog(getClass());

    protected CommonDao commonDao;
    protected ApplicationContext applicationContext;
    private SequenceGenerater sequenceGenerater;

    public SequenceGenerater getSequenceGenerater() {
        // The generator is looked up once by bean name and then cached, so setApplicationContext
        // must have run first or applicationContext is still null.
        if (sequenceGenerater == null) {
            sequenceGenerater = (SequenceGenerater) applicationContext.getBean("sequenceGenerater");
        }
        return sequenceGenerater;
    }

    public void delete(Entity entity) {
        commonDao.delete(entity);
    }

    /**
     * 
     * @param vo
     *            页面VO
     * @param po
     *            数据库PO
     * @throws Exception
     */
    public void copyProperty(Entity vo, Entity po) throws Exception {
        // Fields come from the VO's class chain below the point where Entity becomes assignable,
        // so fields declared at or above that point are never copied.
        Field[] fields = extractAllFields(vo.getClass());
        for (int i = 0; i < fields.length; i++) {
            // Skipping the version field lets the stored object keep its own version value.
            if ("version".equals(fields[i].getName())) {
                continue;
            }
            // The value is read through the bean getter; a reflective failure yields null, and the
            // field is then skipped.
            Object voValue = getProperty(vo, fields[i].getName()); // vo中属性值
            Class clazz = PropertyUtils.getPropertyType(vo.getClass(), fields[i].getName());
            // Null values are never copied, so a null in the VO leaves the stored value unchanged;
            // only primitive-like types and DomainModel references pass this check.
            if (isAutoCopyEnabled(clazz, voValue)) {
                // 如果是模型对象，并且id为空，则赋值null，表明是新建对象，否则有值
                if (voValue != null && Entity.class.isAssignableFrom(voValue.getClass())) {
                    // An entity reference without a saved id counts as unset. For example, a VO
                    // referencing an entity with id 0 sets that reference on the PO to null
                    // instead of to the unsaved object.
                    if (((Entity) voValue).getId() == null || ((Entity) voValue).getId() == 0) {
                        voValue = null;
                    }
                }
                if (logger.isDebugEnabled()) {
                    logger.debug(new StringBuilder("Property [").append(fields[i].getName()).append("] with value [")
                            .append(voValue).append("] copyed from VO").toString());
                }
                // The value is written through the PO's setter, so a field without a matching
                // setter makes this call throw.
                org.apache.commons.beanutils.PropertyUtils.setProperty(po, fields[i].getName(), voValue);
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private Field[] extractAllFields(Class clazz) {

        List<Field> result = new ArrayList<Field>();

        // The loop stops at the first class to which Entity is assignable (Object at the latest),
        // so that class and those above it contribute no fields.
        while (!clazz.isAssignableFrom(Entity.class)) {
            result.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }

        return result.toArray(new Field[] {});
    }

    /**
     * 判断属性值是否需要自动拷贝：非空的基本数据类型或领域模型
     * 
     * @param clazz
     * @return
     */
    @SuppressWarnings("rawtypes")
    private boolean isAutoCopyEnabled(Class clazz, Object voValue) {

        boolean enabled = false;
        if (voValue == null) {
            enabled = false;
        } else if (PropertyUtils.isPrimitiveType(clazz)) {
            enabled = true;
        } else if (DomainModel.class.isAssignableFrom(clazz)) {
            enabled = true;
        } else {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Returns null after logging a warning when the getter is missing, inaccessible or throws, so
     * a caller cannot tell a failure from a real null value.
     */
    private Object getProperty(Object valueObject, String property) {
        Object value = null;
        try {
            value = org.apache.commons.beanutils.PropertyUtils.getProperty(valueObject, property);
        } catch (IllegalAccessException e) {
            if (logger.isWarnEnabled()) {
                logger.warn(e.getMessage());
            }
        } catch (InvocationTargetException e) {
            if (logger.isWarnEnabled()) {
                logger.warn(e.getMessage());
            }
        } catch (NoSuchMethodException e) {
            if (logger.isWarnEnabled()) {
                logger.warn(e.getMessage());
            }
        }
        return value;
    }

    /**
     * 将po数据与数据库数据进行合并
     * 
     * @param vo
     * @return
     */
    protected Entity autoCopy(Entity vo) {

        // A null id marks a new object; references to entities with a null or zero id are cleared
        // first, so only saved references remain when it is stored.
        if (vo.getId() == null) {
            setPropertyNullIfNecessary(vo);
            commonDao.store(vo);
            return vo;
        } else {
            // 获取原来的状态
            Entity oldEntity = (Entity) this.get(vo.getClass(), vo.getId());
            // 拷贝vo中的页面值到PO中
            try {
                // If copying throws partway, the exception is rethrown, and the partly updated
                // entity below is not stored.
                copyProperty(vo, oldEntity);
            } catch (RuntimeException e) {
                // Runtime exceptions pass through unchanged; checked reflection exceptions are
                // wrapped so the method needs no throws clause.
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            commonDao.store(oldEntity);
            return oldEntity;
        }
    }

    /**
     * Does the same clearing as setPropertyNullIfNecessary, but over the declared fields found by
     * extractAllFields instead of bean properties, reading and writing them through OGNL by field
     * name.
     */
    protected void filterPropertyNullIfNecessary(Object obj) {

        Class beanClass = obj.getClass();
        Field[] fields = extractAllFields(beanClass);
        for (int i = 0; i < fields.length; i++) {
            if (Entity.class.isAssignableFrom(fields[i].getType())) {
                Object propertyValue = null;
                try {
                    propertyValue = Ognl.getValue(fields[i].getName(), obj);
                } catch (OgnlException e) {
                    // OGNL failures are printed and skipped; a failed read leaves the value null,
                    // so the field is left unchanged.
                    e.printStackTrace();
                }
                if (propertyValue != null) {
                    Object idField = null;
                    try {
                        // The referenced object's id is read through OGNL and cast to Long; null
                        // or 0 means it has not been saved.
                        idField = (Long) Ognl.getValue("id", propertyValue);
                    } catch (OgnlException e) {
                        e.printStackTrace();
                    }
                    if (idField == null || idField.equals(0L)) {
                        try {
                            // Clears the reference on the owning object; for example, an order
                            // whose customer has id 0 ends with customer set to null.
                            Ognl.setValue(fields[i].getName(), obj, null);
                        } catch (OgnlException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    /**
     * Clears each entity-typed bean property whose value has a null or zero id; unlike
     * extractAllFields, the BeanInfo here includes properties inherited from every superclass.
     */
    private void setPropertyNullIfNecessary(Object obj) {

        BeanInfo info = null;

        Class beanClass = obj.getClass();
        try {
            info = Introspector.getBeanInfo(beanClass);
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

        PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
        for (int i = 0; i < descriptors.length; i++) {
            if (Entity.class.isAssignableFrom(descriptors[i].getPropertyType())) {
                Object propertyValue = null;
                try {
                    propertyValue = Ognl.getValue(descriptors[i].getName(), obj);
                } catch (OgnlException e) {
                    e.printStackTrace();
                }
                if (propertyValue != null) {
                    Object idField = null;
                    try {
                        idField = (Long) Ognl.getValue("id", propertyValue);
                    } catch (OgnlException e) {
                        e.printStackTrace();
                    }
                    if (idField == null || idField.equals(0L)) {
                        try {
                            Ognl.setValue(descriptors[i].getName(), obj, null);
                        } catch (OgnlException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    }

    @Deprecated
    public void store(Entity entity) {

        // Merges or inserts through autoCopy and discards the object that autoCopy returns.
        autoCopy(entity);
    }

    public CommonDao getCommonDao() {
        return commonDao;
    }

    public void setCommonDao(CommonDao commonDao) {
        this.commonDao = commonDao;
    };

    @SuppressWarnings("unchecked")
    public <T extends Entity> T load(Class<T> clazz, Long id) {
        T entity = commonDao.load(clazz, id);
        return entity;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T get(Class<T> clazz, Long id) {
        T entity = commonDao.get(clazz, id);
        return entity;
    }

    public Object exec(Callback callback) throws Exception {
        // Hands the callback the same DAO this manager uses and returns whatever the callback
        // returns; its exceptions propagate unchanged.
        return callback.exec(commonDao);
    }

    public <T extends Entity> List<T> loadAll(Class<T> clazz) {
        return commonDao.loadAll(clazz);

    }

    public void simpleStoreEntity(Entity entity) {
        // Stores the entity exactly as given, with none of the reference clearing or merging that
        // store performs.
        this.commonDao.store(entity);
    }

    public <T extends Entity> List<T> load(Class<T> clazz, List<Long> ids) {
        // Delegates to the DAO's loadAll overload that takes a list of ids.
        return commonDao.loadAll(clazz, ids);
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this on startup, and it must run before getSequenceGenerater.
        this.applicationContext = applicationContext;
    }
}
