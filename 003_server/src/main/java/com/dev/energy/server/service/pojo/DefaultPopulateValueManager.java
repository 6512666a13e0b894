/*
 * Fills an edit page's entity from submitted parameters keyed as 'prefix.property'.
 * populateValueByProperty starts from the page's entity instance, or from the stored entity when a
 * 'prefix.id' parameter is present. It converts each matching value to the property's type and
 * hands it to setValue, which walks dotted paths by reflection and creates intermediate objects as
 * needed. Afterwards uninitialized replaces each Entity reference with the persisted row of that
 * id, or clears it when the id is empty.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.config.ui.engine.EditPage;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.model.DomainModel;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.service.PopulateValueManager;
import com.dev.energy.server.util.InstantiatingNullHandler;
import com.dev.energy.server.util.PropertyUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlRuntime;
import ognl.TypeConverter;

import org.apache.commons.lang.StringUtils;
import org.hibernate.proxy.HibernateProxy;

/**
 * 根据页面提交的参数填充编辑页面的实体
 * @desc 编辑实体
 */
public class DefaultPopulateValueManager extends DefaultBaseManager implements PopulateValueManager{
	 static {
		 // Registered once at class load, so OGNL reads that hit a null Entity property are handed
		 // to InstantiatingNullHandler.
		 OgnlRuntime.setNullHandler(Entity.class, new InstantiatingNullHandler());
	 }
	  
	 private final ConvertConfig convertConfig; 
	 
 	 public DefaultPopulateValueManager(ConvertConfig convertConfig) {
 		 this.convertConfig = convertConfig;
 	 }
 	 
	 /**
	  * Returns null unless the page is an EditPage with an entity instance. Only keys whose first
	  * segment equals the page's hidden front prefix are applied: with prefix 'user', the key
	  * 'user.dept.name' sets dept.name, while 'order.no' is skipped.
	  */
	 @Override
	 public Object populateValueByProperty(Page page, Map map) {
		 if(!(page instanceof EditPage))
			 return null;
		 Object obj = ((EditPage)page).getEntityInstance();
		 if(obj == null)
			 return null;
		  
		 String front = page.getFrontPropertiesByHidden();
		 Object id = map.get(new StringBuilder(String.valueOf(front)).append(".id").toString());
		 // A submitted id switches to the stored entity, so the form updates an existing row. The
		 // id text must parse as a Long.
		 if(id != null)
			 obj = commonDao.load(obj.getClass(), Long.valueOf(id.toString()));  
		 
		 for(Object object : map.entrySet()){
			 Map.Entry entry = (Map.Entry)object;
			 Object value = entry.getValue();
			 String property = guessMappedProperty(entry.getKey());
			 if(property == null || !StringUtils.substringBefore(entry.getKey().toString(), ".").equals(front))
				 continue;
			 
			 Class type = PropertyUtils.getPropertyType(obj.getClass(), property);
			 // Properties of unknown type, or of a DomainModel type that is not an Entity, are not
			 // set.
			 if(type == null || (DomainModel.class.isAssignableFrom(type) && !Entity.class.isAssignableFrom(type)))
				 continue;
			 TypeConverter tc = convertConfig.getConvert(type);
			 if(tc != null)
				 value = tc.convertValue(null, null, null, null, value, type);
			 
			 try {
				 // A failure on one property is logged, and the remaining properties are still
				 // applied.
				 setValue(property, obj, value);
			 } catch (Exception e) {
				 logger.warn(e.toString());
			 }
		 }
		 // Runs after all values are set, so references created while walking nested paths are
		 // resolved against stored rows.
		 uninitialized((Entity)obj, 0);
		 return obj;
	 }
	
	/**
	 * Each Entity-typed field whose referenced object has no id is set to null. One with an id is
	 * replaced by the row from commonDao.get. That row is processed in turn while deep is below 4,
	 * so a call starting at 0 reaches at most five levels. Errors are logged per field.
	 */
	protected void uninitialized(Entity entity, int deep){
		Map context = Ognl.createDefaultContext(entity);
		context.put("ATTACH_CRREATE_WHEN_NULL", true);
		Class clazz = entity.getClass();
		Field[] fields = extractAllFields(clazz);
		for(int i = 0;i < fields.length; i ++){
			Field field = fields[i];
			if(!Entity.class.isAssignableFrom(field.getType()))
				continue;
			try{
				Object obj = Ognl.getValue(field.getName(), context, entity);
				if(obj == null)
					continue;
				if(((Entity)obj).getId() == null)
					set(field.getName(), entity, null, field.getType());
				else{
					Entity e = commonDao.get(field.getType(), ((Entity)obj).getId());
					if(deep < 4)
						uninitialized(e, (deep + 1));
					set(field.getName(), entity, e, field.getType());
				}
			}catch(Exception e){
				logger.warn(e.toString());
			}
		}
	}

	/**
	 * A Long id of 0 is ignored. For 'dept.name', the field dept is read, or newly created when
	 * null, then written back, and 'name' is set on it recursively. If the first segment is not an
	 * Entity or DomainModel field, that segment is set directly with the value.
	 */
	protected void setValue(String property, Object obj, Object value) throws Exception {
		/**如果前台提交id参数为0的对象*/
		if(property.equals("id") && value instanceof Long && (Long)value == 0){
			return;
		}
		Map context = Ognl.createDefaultContext(obj);
		context.put("ATTACH_CRREATE_WHEN_NULL", true);
		int index = property.indexOf(".");
		String newPro = property;
		if(-1 != index)
			newPro = StringUtils.substringBefore(property, ".");
		Class clazz = obj.getClass();
		Field[] fields = extractAllFields(clazz);
		for(int i = 0;i < fields.length; i ++){
			Field field = fields[i];
			if(newPro.equals(field.getName())){
				if(index != -1 && (Entity.class.isAssignableFrom(field.getType()) || DomainModel.class.isAssignableFrom(field.getType()))){
					Object inner = get(newPro, obj);
					if(inner == null)
						inner = newInstance(field.getType());
					set(newPro, obj, inner, field.getType());
					setValue(StringUtils.substringAfter(property, "."), inner, value);
				}else{
					set(newPro, obj, value, field.getType());
				}
			}
		}
	}
	
	protected Object newInstance(Class clazz) throws SecurityException, NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException{
		// Needs a no-argument constructor, which may be private because access is forced.
		Constructor constructor = clazz.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	/**
	 * Uses the 'is' prefix for boolean properties. When the getter returns a Hibernate proxy that
	 * has not been loaded, a fresh instance of the property type is returned in its place.
	 */
	protected Object get(String property, Object obj) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException, InstantiationException{
		Class type = PropertyUtils.getPropertyType(obj.getClass(), property);
		String prx= "get";
		if(boolean.class.isAssignableFrom(type) || Boolean.class.isAssignableFrom(type))
			prx = "is";
		Method method = obj.getClass().getMethod(genMethodName(prx, property));
		Object result = method.invoke(obj);
		if(isInitialized(result))
			return newInstance(type);
		return result;
	}
	
	protected void initializeObject(Object proxy) {
		if(proxy instanceof HibernateProxy)
			((HibernateProxy)proxy).getHibernateLazyInitializer().getImplementation(); 
	} 
	 protected boolean isInitialized(Object proxy) {
		if(proxy instanceof HibernateProxy)
	 		return ((HibernateProxy)proxy).getHibernateLazyInitializer().isUninitialized();
	 	else
	 		return false;
	 }
	 
	 /**
	  * Capitalises only the first character: 'get' with 'name' gives 'getName'.
	  */
	 protected String genMethodName(String prx, String property){
		 char[] chars = property.toCharArray();
		 StringBuffer buf = new StringBuffer(prx);
		 for(int i = 0;i < chars.length; i++){
			 String str = Character.toString(chars[i]);
			 buf.append(i == 0 ? str.toUpperCase() : str);
		 }
		 return buf.toString();
	 }
	 
	   
	 /**
	  * Requires a public setter with the given parameter types. Only the first type is used to
	  * coerce the value.
	  */
	 protected void set(String property, Object obj, Object value, Class...parameterType) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		 Method method = obj.getClass().getMethod(genMethodName("set", property), parameterType);
		 method.invoke(obj, formatValue(value, parameterType[0]));
	 }
	 
	 /**
	  * Numeric targets are parsed from the value's text, so the String '12' for an int setter
	  * becomes 12, and non-numeric text throws NumberFormatException. null and other types pass
	  * through unchanged.
	  */
	 protected Object formatValue(Object value, Class typeClazz){
		 if(value == null)
			 return null;
		 if(double.class.isAssignableFrom(typeClazz) || Double.class.isAssignableFrom(typeClazz)){
			 return Double.parseDouble(value.toString());
		 }
		 if(float.class.isAssignableFrom(typeClazz) || Float.class.isAssignableFrom(typeClazz)){
			 return Float.parseFloat(value.toString());
		 }
		 if(int.class.isAssignableFrom(typeClazz) || Integer.class.isAssignableFrom(typeClazz)){
			 return Integer.parseInt(value.toString());
		 }
		 if(long.class.isAssignableFrom(typeClazz) || Long.class.isAssignableFrom(typeClazz)){
			 return Long.parseLong(value.toString());
		 }
		 return value; 
	 }

     /**
      * Collects declared fields from subclass to superclass, up to and including DomainModel. The
      * walk stops at the first class that is a supertype of DomainModel.
      */
     private Field[] extractAllFields(Class clazz){
		 List<Field> result = new ArrayList<Field>(); 
		 /**沿继承链向上收集声明的字段，直到DomainModel（含）为止*/
		 while(clazz.equals(DomainModel.class) || !clazz.isAssignableFrom(DomainModel.class)){
			 result.addAll(Arrays.asList(clazz.getDeclaredFields()));
			 clazz = clazz.getSuperclass();
		 }
		 return result.toArray(new Field[0]);
	 }
	 
	 /**
	  * Drops the first segment: 'user.dept.name' gives 'dept.name'. An empty key, or one without a
	  * dot, gives null.
	  */
	 private String guessMappedProperty(Object key){
		 String str = (String)key;
		 if(StringUtils.isEmpty(str))
			 return null;
		 str = StringUtils.substringAfter(str, ".");
		 if(StringUtils.isEmpty(str))
			 return null;
		 return str;
	 }

}
