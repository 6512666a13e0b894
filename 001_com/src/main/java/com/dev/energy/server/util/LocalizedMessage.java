/*
 * Keeps localized texts in static maps keyed by reference model, then locale, then message key,
 * filled from properties files. It also carries a per-thread message key, substitution values and
 * a finished message between calls on one thread. A lookup tries the messages map first, then the
 * bundles cached by doGerResourceBundle, writing any hit back into messages. A null model or
 * locale means model 'origen' and locale 'zh'. The formatting lookups clear the thread's key and
 * values, so one setMessage serves one lookup.
 */
package com.dev.energy.server.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalizedMessage {
	public static Log logger = LogFactory.getLog(LocalizedMessage.class);
	
	/**
	 * Model to locale to key to text, filled by addMessageFile, by getMessage hits and by
	 * initThronMessage, and emptied by clear.
	 */
	public static Map<String,Map<String,Map<String,String>>> messages = new HashMap<String,Map<String,Map<String,String>>>();
	/**
	 * Same shape as messages, but filled only by addEnumerateMessageFile; no lookup here reads it.
	 */
	public static Map<String,Map<String,Map<String,String>>> enumerateMessage = new HashMap<String,Map<String,Map<String,String>>>();
	/**
	 * Locale to key to text shared by all models; it is the last fallback of
	 * getLocalizedAllMessage.
	 */
	public static Map<String,Map<String,String>> energyMessages = new HashMap<String,Map<String,String>>();
	/**
	 * Every loaded bundle, kept in load order for each model and locale; getMessage returns the
	 * text from the first bundle that has the key.
	 */
	public static Map<String,Map<String,List<ResourceBundle>>> cachedResourceBundles = new HashMap<String,Map<String,List<ResourceBundle>>>();
	/**
	 * Per-thread state stays on a reused thread until a lookup or nullSetLocalizedMess clears it.
	 */
	public static ThreadLocal<String> messageKey = new ThreadLocal<String>();
	public static ThreadLocal<Object[]> messageVars = new ThreadLocal<Object[]>();
	
	public static ThreadLocal<String> localizedMessage = new ThreadLocal<String>();

	static {
		localizedMessage.remove();
	}
	
	public static void nullSetLocalizedMess(){
		localizedMessage.set(null);
		messageKey.set(null);
		messageVars.set(null);
	}
	
	public static void addLocalizedMessage(String localizedMessage){
		LocalizedMessage.localizedMessage.set(localizedMessage);
	}
	
	public static String getLocalizedMessage(){
		return localizedMessage.get();
	}
	
	public static void setMessage(String key) {
		messageKey.set(key);
	}
	
	public static void setMessage(String key,Object[] vars) {
		messageKey.set(key);
		messageVars.set(vars);
	}
	
	public static String getMessageKey() {
		return messageKey.get();
	}
	
	public static Object[] getMessageVars() {
		return messageVars.get();
	}

	/**
	 * Formats with the values this thread stored through setMessage or addMessageVars.
	 */
	public static String getLocalizedMessage(String message,String referenceModel,String locale){
		return getLocalizedMessage(message,messageVars.get(),referenceModel,locale);
	}
	
	/**
	 * Unlike getLocalizedMessage, this fills in no values and leaves thread state alone. If no map
	 * matches, it returns null rather than the key.
	 */
	public static String getLocalizedAllMessage(String message,String referenceModel,String locale){
		if(referenceModel==null || locale == null){
			referenceModel="origen";
			locale="zh";
		}
		Map<String,Map<String,String>> refMessages = messages.get(referenceModel);
		Map<String,String> localeMessages = refMessages==null?null:refMessages.get(locale);
		String result = localeMessages==null?null:localeMessages.get(message);
		if(result==null){
			// Bundles are searched only when messages already holds this model and locale, because
			// getMessage writes its hit into that map.
			result = localeMessages==null?null:getMessage(message, referenceModel, locale);
			if(result == null && energyMessages.get(locale) != null){
				result = energyMessages.get(locale).get(message);
			}	
		}
		return result;
	}
	
	/**
	 * Replaces each {i} with vars[i].toString(); e.g. 'Value {0} of {1}' with vars [5, "x"] gives
	 * 'Value 5 of x'. An unknown key comes back unchanged. Every path clears the thread's key and
	 * values.
	 */
	public static String getLocalizedMessage(String message,Object[] vars,String referenceModel,String locale){
		if(referenceModel==null || locale == null){
			referenceModel="origen";
			locale="zh";
		}
		Map<String,Map<String,String>> refMessages = messages.get(referenceModel);
		Map<String,String> localeMessages = refMessages==null?null:refMessages.get(locale);
		String result = localeMessages==null?null:localeMessages.get(message);
		if(result==null){
			result = localeMessages==null?null:getMessage(message, referenceModel, locale);
			if(result == null){
				messageKey.set(null);
				messageVars.set(null);
				return message;
			}
		}
		if(vars!=null){
			for(int i=0;i<vars.length;i++){
				result = StringUtils.replace(result,"{"+i+"}",vars[i].toString());
			}
		}
		messageKey.set(null);
		messageVars.set(null);
		return result;
	}
	
	/**
	 * Applies this thread's stored values to text that is already resolved, then clears them.
	 */
	public static String getFormattedLocalizedMessage(String result){
		if(result==null){
			throw new NullPointerException("source String should not be null");
		}
		Object[] vars = messageVars.get();
		if(vars!=null){
			for(int i=0;i<vars.length;i++){
				result = StringUtils.replace(result,"{"+i+"}",vars[i].toString());
			}
		}
		messageKey.set(null);
		messageVars.set(null);
		return result;
	}
	
	/**
	 * When a class's simple name has no text, it comes back unchanged, so the superclass is tried
	 * next. If no class in the chain has text, the result is 'Object'.
	 */
	public static String getLocalizedMessageByException(Class cla,Object[] vars,String referenceModel,String locale){
		String causeName = cla.getSimpleName();
		String result = null;
		result = getLocalizedMessage(causeName,vars,referenceModel,locale);
		if(causeName.equals(result)){
			Class clazz = cla.getSuperclass();
			if(clazz!=null){
				return getLocalizedMessageByException(clazz,vars,referenceModel,locale);
			}
		}
		return result;
	}

	/**
	 * Creates the nested maps on first use and caches the bundle as well; a load error is logged,
	 * and any maps already created stay in place.
	 */
	public static void addEnumerateMessageFile(String fileName,String referenceModel,String locale){
		synchronized(enumerateMessage){
			Map<String,Map<String,String>> referMessages = enumerateMessage.get(referenceModel);
			if(referMessages==null){
				referMessages = new HashMap<String,Map<String,String>>();
				enumerateMessage.put(referenceModel,referMessages);
			}
			Map<String,String> localMap = referMessages.get(locale);
			if(localMap==null){
				localMap = new HashMap<String,String>();
				referMessages.put(locale,localMap);
			}
			try {
				ResourceBundle bundle = doGerResourceBundle(fileName,referenceModel,locale);
				Enumeration enums = bundle.getKeys();
				while(enums.hasMoreElements()){
					String key = (String)enums.nextElement();
					String value = bundle.getString(key);
					localMap.put(key,value);
				}
			} catch (Exception e) {
				logger.error("",e);
			}
		}
		
	}

	/**
	 * A later file overwrites earlier keys for the same model and locale, while the bundle cache
	 * keeps every file.
	 */
	public static void addMessageFile(String fileName,String referenceModel,String locale){
		synchronized(messages){
			Map<String,Map<String,String>> referMessages = messages.get(referenceModel);
			if(referMessages==null){
				referMessages = new HashMap<String,Map<String,String>>();
				messages.put(referenceModel,referMessages);
			}
			Map<String,String> localMap = referMessages.get(locale);
			if(localMap==null){
				localMap = new HashMap<String,String>();
				referMessages.put(locale,localMap);
			}
			try {
				ResourceBundle bundle = doGerResourceBundle(fileName,referenceModel,locale);
				Enumeration enums = bundle.getKeys();
				while(enums.hasMoreElements()){
					String key = (String)enums.nextElement();
					String value = bundle.getString(key);
					localMap.put(key,value);
				}
			} catch (Exception e) {
				logger.error("",e);
			}
		}
		
	}
	
	/**
	 * The empty list for the pair exists before the file opens, so a missing file still leaves it.
	 * The stream is closed even when parsing fails.
	 */
	public static ResourceBundle doGerResourceBundle(String fileName,String referenceModel,String locale) throws IOException{
		synchronized(cachedResourceBundles){
			Map<String,List<ResourceBundle>> localeMap = cachedResourceBundles.get(referenceModel);
			if(cachedResourceBundles.get(referenceModel)==null){
				localeMap = new HashMap<String,List<ResourceBundle>>();
				cachedResourceBundles.put(referenceModel, localeMap);
			}
			List<ResourceBundle> resourceBundles = localeMap.get(locale);
			if(resourceBundles==null){
				resourceBundles = new ArrayList<ResourceBundle>();
				localeMap.put(locale,resourceBundles);
			}
			FileInputStream fis = new FileInputStream(fileName); 
			PropertyResourceBundle resourceBundle;
			try {
				resourceBundle = new PropertyResourceBundle(fis);
			} finally {
				fis.close();
			}
			resourceBundles.add(resourceBundle);
			return resourceBundle;
		}
	}
	/**
	 * getString throws for a missing key; the exception is caught so that the next bundle is
	 * tried.
	 */
	private static String getMessage(String mess,String referenceModel,String locale){
		String localeMess = null;
		Map<String,List<ResourceBundle>> localeBundles = cachedResourceBundles.get(referenceModel);
		if(localeBundles==null || localeBundles.get(locale)==null){
			return null;
		}
		for(ResourceBundle res : localeBundles.get(locale)){
			try{
				localeMess = res.getString(mess);
			}catch(Exception e){
			}
			if(localeMess!=null){
				synchronized(messages){
					messages.get(referenceModel).get(locale).put(mess,localeMess);
				}
				break;
			}
		}
		return localeMess;
	}
	
	/**
	 * After this, lookups return the key itself until addMessageFile or initThronMessage rebuilds
	 * the model and locale maps.
	 */
	public static void clear(){
		messages.clear();
	}

	public static void addMessage(String message,String[] messageVars) {
		addMessage(message);
		addMessageVars(messageVars);
	}
	
	/**
	 * Keys are collected first, because removing entries while iterating the entry set would
	 * throw. The model and locale must already exist.
	 */
	public static void removeMessageByPrefix(String prefix,String referenceModel,String locale){
		Map<String,String> messes = messages.get(referenceModel).get(locale);
		Set<String> removeKeys = new HashSet();
		for(Map.Entry<String,String> entry : messes.entrySet()){
			if(StringUtils.indexOf(entry.getKey(),prefix)==0){
				removeKeys.add(entry.getKey());
			}
		}
		for(String str : removeKeys){
			messes.remove(str);
		}
	}

	public static Map<String,String> getMessageByPrefix(String prefix,String referenceModel,String locale){
		Map<String,String> messes = messages.get(referenceModel).get(locale);
		Map<String,String> result = new HashMap<String,String>();
		for(Map.Entry<String,String> entry : messes.entrySet()){
			if(StringUtils.indexOf(entry.getKey().toString(),prefix)==0){
				result.put(entry.getKey(),entry.getValue());
			}
		}
		return result;
	}
	
	public static void addMessage(String message){
		messageKey.set(message);
	}
	
	public static void addMessageVars(String[] vars){
		messageVars.set(vars);
	}
	
	public static  String getLocalizedMessage(String referenceModel,String localeName){
		return getLocalizedMessage(getMessageKey(),getMessageVars(),referenceModel,localeName);
	}
	/**
	 * Uses only the exception's own class name, with no superclass fallback.
	 */
	public static  String getLocalizedMessage(Exception exception,Object[] objects,String referenceModel,String localeName){
		return getLocalizedMessage(exception.getClass().getSimpleName(),objects,referenceModel,localeName);
	}


	   /**
	    * Copies each locale's shared texts into every existing model, overwriting model texts that
	    * have the same key.
	    */
	   public static void addenergyMessage() {
	        for ( String ref : messages.keySet()) {
	                for ( String locale : messages.get(ref).keySet()) {
	                    if(energyMessages.get(locale)!=null){
	                    	messages.get(ref).get(locale).putAll(energyMessages.get(locale));
	                    }
	                }
	        }
	    }
	   /**
	    * Merges mess into every existing model for this locale, creating the locale map where it
	    * is missing, and then into energyMessages. An empty map changes nothing.
	    */
	   public static void initThronMessage(Map<String,String> mess,String locale){
		   synchronized(energyMessages){
			   if(mess.size()==0){
				   return;
			   }
			   
		        for (String ref : messages.keySet()) {
		        	Map<String,Map<String,String>> refMap = messages.get(ref);
		        	if(refMap==null){
		        		refMap = new HashMap<String,Map<String,String>> ();
		        		messages.put(ref,refMap);
		        	}
		        	Map<String,String> localeMap = refMap.get(locale);
		        	if(localeMap==null){
		        		localeMap = new HashMap<String,String>();
		        		refMap.put(locale,localeMap);
		        	}
		        	messages.get(ref).get(locale).putAll(mess);
		        }
			   Map<String,String> messMap = energyMessages.get(locale);
			   if(messMap==null){
				   messMap = new HashMap<String,String>();
				   energyMessages.put(locale,messMap);
			   }
			   messMap.putAll(mess);
		   }
	   }
	 
}
