/*
 * Handles a button press on a configured client page: it finds the page and button for the current
 * user's reference model, fills a new entity from the client parameters, and turns each button
 * mapping into a named value. Each configured action then gets its manager method found by
 * reflection and called with those values, chosen by parameter name. When there are no actions but
 * a new entity exists, the entity is stored through the common manager instead. The collected
 * entities then go through the workflow manager, first for the button's process and then for each
 * message in order. The Spring context, page config and converter config are injected once and
 * shared by every call.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.config.ui.engine.Action;
import com.dev.energy.server.config.ui.engine.Button;
import com.dev.energy.server.config.ui.engine.Entry;
import com.dev.energy.server.config.ui.engine.Mapping;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.exception.ConfigException;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.EntityFactory;
import com.dev.energy.server.service.BaseManager;
import com.dev.energy.server.service.PopulateValueManager;
import com.dev.energy.server.service.WorkflowManager;
import com.dev.energy.server.util.FileUploadUtils;
import com.dev.energy.server.util.InstantiatingNullHandler;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.util.PropertyUtils;
import com.dev.energy.server.util.URL_Util;
import com.dev.energy.server.web.security.UserHolder;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlRuntime;
import ognl.TypeConverter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * The primary Action component.
 * <p/>
 * It supports the logic to process the data received from the client.
 * 
 */

public class DealParamAction extends AbstractAction implements ApplicationContextAware{

	/**
	 * Set by Spring through setApplicationContext and used to look up every manager by bean name,
	 * so execute cannot run before it is set.
	 */
	protected ApplicationContext ac;

	static {
		// Registered once when the class loads, so it applies to every OGNL expression evaluated
		// on Entity types, including the Ognl.setValue calls in getMappingValue.
		OgnlRuntime.setNullHandler(Entity.class, new InstantiatingNullHandler());
	}
	
    /**
     * Source of page and button definitions, looked up per reference model.
     */
    protected UniConfig uniConfig;
	/**
	 * Maps a property type to the OGNL TypeConverter applied before mapping entries are written.
	 */
	protected ConvertConfig convertConfig;
	
	/**
	 * Expects "pageId" and "buttonId" in clientParams. Returns an empty map unless a new entity
	 * was built; in that case it returns all client parameters plus its "id".
	 */
	public Map execute(Map clientParams) throws Exception {
		if(logger.isDebugEnabled())
		{
			logger.debug(new StringBuilder("Client parameters:").append(clientParams).toString());
		}
		
		Map exeResult = new HashMap();
		String pageId = (String) clientParams.get("pageId");
		String buttonId = (String) clientParams.get("buttonId");
		
    	Page page=uniConfig.getPage(UserHolder.getUser().getReferenceModel(),pageId);
    	Button button = page.getButton(buttonId);
		// May be null, and later steps treat null as "no entity is being created".
		Object newObject = populateValueByProperty(page,clientParams);
		Map<String, Object> result = new HashMap<String, Object>();
		List<Entity> entitys = new ArrayList<Entity>();
		// Each mapping yields one value in result, keyed by mapping id; these keys are the names
		// that action parameters refer to.
		if (!button.getMappings().isEmpty())
		{
			for (Mapping mapping : button.getMappings()) 
			{
				Object obj=null;
				try {
					obj = getMappingValue(newObject, clientParams, mapping, page);
					// An "objs" mapping supplies the loaded entities that take part in the
					// workflow; if the button has several, the last one wins.
					if ("objs".equals(mapping.getClassName())) 
					{
						entitys=(List<Entity>)obj;
					}
				} catch (Exception e) {
					e.printStackTrace();	
					// Any conversion failure reaches the caller as a ConfigException carrying only
					// the message text.
					throw new ConfigException(e.getMessage());
				}
				result.put(mapping.getId(), obj);
			}
		} else {
			// Without mappings, the rows selected by "ids" are loaded and offered to actions under
			// the name "ids".
			List<Long> ids=(List<Long>)clientParams.get("ids");
			if(ids!=null&&!ids.isEmpty())
			{
				BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
				Class clazz=Class.forName(page.getEntityClass());
				// The instance is used only for its runtime class, which is what the load is
				// called with.
				Object obj=EntityFactory.getEntity(clazz);
				List<Entity> es=commonManager.load((Class)((Entity)obj).getClass(),ids);
				entitys.addAll(es);
				result.put("ids", es);
			}
		}
		if (newObject != null)
		{
			// Appended after any loaded entities, so workflow sees loaded rows first.
			entitys.add((Entity) newObject);	
		}
		// Workflow message order: the button's process first, then each action's non-blank message
		// in action order.
		List<String> messages = new ArrayList<String>();
		messages.add(button.getProcess());
		// Runs actions when any exist; with no actions and no new entity the loop body never runs,
		// so nothing is stored either.
		if (!button.getActions().isEmpty()||newObject==null)
		{
			for (Action action : button.getActions()) 
			{
				if (StringUtils.isNotBlank(action.getMessage()))
				{
					 messages.add(action.getMessage());
				}
		
				Object manager = ac.getBean(action.getManagerName());
				// Managers that are themselves actions receive the current request and response
				// before being called.
				if(manager instanceof AbstractAction)
				{
					((AbstractAction) manager).setRequest(request);
					((AbstractAction) manager).setResponse(response);
				}
				String parameters[] = action.getParameters();
				Object[] params = new Object[parameters.length];
				for (int i = 0; i < parameters.length; i++) 
				{
					// A name with no matching mapping gives null here, which switches method
					// lookup to name-and-count matching.
					params[i] = result.get(parameters[i]);
				}
				
				if(params.length==0)
				{
					logger.warn(new StringBuilder("Action with manager=[").append(action.getManagerName()).append("] ")
							                               .append(" method =[").append(action.getMethodName()).append("] configed no parameters").toString());
				}
				
				// Exceptions thrown inside the manager method reach the caller wrapped in
				// InvocationTargetException, as with any reflective invoke.
				Method method = getExactlyMethod(manager, action.getMethodName(),params);
				method.invoke(manager, params);
				
			}
		} else {
			BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
			commonManager.store((Entity) newObject);
		}
        WorkflowManager workflowManager=(WorkflowManager) ac.getBean("workflowManager");
        // doWorkflow runs once for the button process when there is any entity, but the
        // per-message execute calls below run even for an empty list.
        if(!entitys.isEmpty())
        {
        	 workflowManager.doWorkflow(entitys, button.getProcess());
        }
		//按照顺序使用工作流
		for (String message:messages) 
		{				
			workflowManager.execute(entitys,message);
		}
		if (newObject != null) 
		{
			// The id is read after actions or store have run; a null id only prints a note and is
			// still returned under "id".
			if (((Entity) newObject).getId() == null)
				System.out.println("Fail:Get the EntityId Failure!");
			exeResult.putAll(clientParams);
			exeResult.put("id", ((Entity) newObject).getId());
		}
		
		return exeResult;
	}

	/**
	 * Gets the specific method
	 * 
	 * @param methodName
	 * @param args
	 * @return
	 * @throws NoSuchMethodException
	 */
	private Method getExactlyMethod(Object manager, String methodName,Object... args) throws NoSuchMethodException
	{
		// Without nulls, the runtime classes of the arguments decide the overload, e.g. (Long 5,
		// "a") looks for a method taking types matched by Long and String. With a null, only the
		// name and count can be compared, and getMethods returns methods in no fixed order, so
		// among same-count overloads the one picked is not determined.
		if(!containNullElem(args))
		{
			Class[] argTypes=new Class[args.length];
			for (int i = 0; i < argTypes.length; i++) {
				argTypes[i]=args[i].getClass();
			}
			return getExactlyMethod(manager,methodName,argTypes);
		}
		//contain null elements in args,so can not determine arg types
		logger.warn(new StringBuilder("The args passing to  Manager [").append(manager).append("] method [").append(methodName).append("] contains null arg(s)").toString());
		Method methods[]=manager.getClass().getMethods();
		for(Method method:methods)
		{
			if(method.getName().equals(methodName)&&method.getParameterTypes().length==args.length)
			{
				return method;
			}
		}
		throw new EnergyServerRuntimeException(new StringBuilder("Can not find method [").append(methodName).append("] in manager [").append(manager).append("] with parameters length=").append(args.length).toString());
		
	}
	
	/**
	 * Returns the first public method, inherited ones included, whose name and count match and
	 * whose every declared type passes PropertyUtils.isTypeMatched against the argument's class;
	 * otherwise throws.
	 */
	private Method getExactlyMethod(Object manager, String methodName,Class argTypes[]) 
	{
		Method methods[]=manager.getClass().getMethods();
		for(Method method:methods)
		{
			if(method.getName().equals(methodName)&&method.getParameterTypes().length==argTypes.length)
			{
				boolean parTypeEquals=true;
				for(int i=0;i<argTypes.length;i++)
				{
					if(!PropertyUtils.isTypeMatched(method.getParameterTypes()[i],argTypes[i]))
					{
						parTypeEquals=false;
						break;
					}
				}
				if(parTypeEquals)
				{
					return method;
				}
			}
		}
		throw new EnergyServerRuntimeException(new StringBuilder("Can not find method [").append(methodName).append("] in manager [").append(manager).append("] with parameter types=").append(Arrays.toString(argTypes)).toString());
	}
	

	/**
	 * Stops at the first null; an empty array gives false.
	 */
	private boolean containNullElem(Object... objects)
	{
		for(Object object:objects)
		{
			if(object==null)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Sets property through custom ognl converter
	 * 
	 * @param page
	 * @param map
	 * @return 
	 */
	private Object populateValueByProperty(Page page,Map map) {
		// The populating manager is fetched from the context on each call rather than held in a
		// field.
		PopulateValueManager populateValueManager=(PopulateValueManager) ac.getBean("populateValueManager");
		return populateValueManager.populateValueByProperty(page, map);
	}
	
	/**
	 * Converts the client value bound to the mapping into the type named by its className,
	 * or fills an object of that class from the mapping entries.
	 * 
	 * @param newObject
	 * @param clientParams
	 * @param mapping
	 * @param page
	 * @return the converted value
	 * @throws Exception
	 */
    public Object  getMappingValue(Object newObject,Map clientParams,Mapping mapping,Page page) throws Exception
    {
		 String str =null;
		 // Without entries, className picks how the single client value under the mapping id is
		 // converted; an unknown className returns newObject unchanged.
		 if (mapping.getEntries().isEmpty()) 
			{
				// Never null here, because a missing value becomes "".
				str =convertValueAsString(clientParams,mapping.getId());			
				if ("int".equals(mapping.getClassName())) 
				{
					// Blank text becomes 0, e.g. "" or "  " gives 0 and "42" gives 42; non-numeric
					// text throws NumberFormatException, which execute rewraps.
					if(str==null||"".equals(str.trim()))str="0";
					
					return new Integer(str);
				}
				if ("long".equals(mapping.getClassName()))
				{
					if(str==null||"".equals(str.trim()))str="0";
					
					return new Long(str);
				}
				if ("double".equals(mapping.getClassName()))
				{
					if(str==null||"".equals(str.trim()))str="0";
					
					return new Double(str);
				}
				if ("date".equals(mapping.getClassName())) 
				{
					String value=str;
					if(StringUtils.isEmpty(value)){
						return null;
					}else if(value.indexOf(' ')!=-1){
						return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
					}else{
						return new SimpleDateFormat("yyyy-MM-dd").parse(value);                              
					}
				}
				if ("list".equals(mapping.getClassName())) 
				{
					Object defaultIds=clientParams.get(mapping.getId());
					// A RowData gives its id list and any other non-null value is passed through;
					// otherwise the repeated lookup yields null.
					if(defaultIds instanceof RowData){
						return ((RowData)defaultIds).convertListIds();
					}else if(defaultIds!=null){
						return defaultIds;
					}else{
						return clientParams.get(mapping.getId());
					}
				}
				if ("file".equals(mapping.getClassName()))
				{
					//get the uploaded file by a file name
					String fullFileName=(String)clientParams.get(mapping.getId());
					// The client sends the file's full path; its last segment, URL-encoded, is
					// joined with the login name to form the prefix under which uploads are kept.
					if(StringUtils.isEmpty(fullFileName) || "".equals(fullFileName)){
						return null;
					}				
					String separator="/";
					if(fullFileName.indexOf(separator)==-1)
						separator="\\";
					String simpleFileName=StringUtils.substringAfterLast(fullFileName, separator);
					// With no separator, substringAfterLast returns "", so the whole name is used.
					if("".equals(simpleFileName) || simpleFileName==null)
					{
						simpleFileName=fullFileName;
					}
					
					simpleFileName=URL_Util.encoder(simpleFileName);
					//query the file starting with '$UserLoginName-$simpleFileName-timeStamp'
					String timePrefix=UserHolder.getUser().getLoginName()+"-"+simpleFileName+"-";
					System.out.println("Query FileName:"+timePrefix);
					
					List<File> samePrefixFile=new ArrayList<File>();
					List<File> files_uploadDir=FileUploadUtils.getUploadedFilesByPrefix(timePrefix);
					for(File subFile:files_uploadDir)
					{
						if(subFile.getName().startsWith(timePrefix))
						{
							samePrefixFile.add(subFile);
						}						
					}	

					// No stored upload with this prefix: warn, queue the localized
					// "uploadFile.failure" message and return null.
					if(samePrefixFile.size()==0)
					{
						logger.warn("File ["+simpleFileName+"] does not exist in server file uploaded dirs.");
						LocalizedMessage.addMessage("uploadFile.failure");
						return null;
					}					
					//use the file with the latest timestamp suffix
					File uplodFile=samePrefixFile.get(0);
					for(File file:samePrefixFile)
					{
						// The text after the last '-' is read as a timestamp and the largest wins,
						// e.g. files ending "-100" and "-250" pick the "-250" one; a non-numeric
						// suffix throws NumberFormatException.
						Long filetime=Long.valueOf(StringUtils.substringAfterLast(file.getName(), "-"));
						Long uplodFiletime=Long.valueOf(StringUtils.substringAfterLast(uplodFile.getName(), "-"));
						if(filetime>uplodFiletime)
						{
							uplodFile=file;  		
						}
								
					}
		
					return uplodFile;
				}

		        if ("map".equals(mapping.getClassName())) 
				{
		        	// Ignores the mapping id and always returns the client's "tableInputValues".
		        	return clientParams.get("tableInputValues");
				}
				if ("string".equals(mapping.getClassName())) 
				{
					return convertValueAsString(clientParams,mapping.getId());
				}
				
				if ("locale".equals(mapping.getClassName())) 
				{
					// A missing value gives a Locale built from "".
					return new Locale(convertValueAsString(clientParams,mapping.getId()));
				}
				if ("rowData".equals(mapping.getClassName())) 
				{
					// Ignores the mapping id and reads the single-row entry keyed by
					// IPage.SINGLE_ROW_DATA.
					return (RowData)clientParams.get(IPage.SINGLE_ROW_DATA);
				}
				
				if("boolean".equals(mapping.getClassName())){
					// True only for "true" in any case; a missing value gives false.
					return Boolean.valueOf(convertValueAsString(clientParams,mapping.getId()));
				}
				
				if("objs".equals(mapping.getClassName())){
					// Ids come from a RowData or a plain list and each is loaded singly as the
					// page's entity class; a missing value gives an empty list.
					if(page.getEntityClass()==null){
						throw new ConfigException("Button mapping attirbute className must not be null");
					}
					List<Long> ids=new ArrayList<Long>();
					Object values=clientParams.get(mapping.getId());
					if(values instanceof RowData){
						ids=((RowData)values).convertListIds();
					}else if(values!=null){
						ids=(List)values;
					}
					List<Entity> entitys=new ArrayList<Entity>();
					BaseManager commonManager = (BaseManager) ac.getBean("commonManager");
					Class clazz=Class.forName(page.getEntityClass());
					Object entity=EntityFactory.getEntity(clazz);
					for(Long id:ids)
					{
						entitys.add(commonManager.load(((Entity)entity).getClass(), id));						
					}
					return entitys;
				}
				return newObject;
			}
			// With entries, className must name a loadable class; newObject is reused only when
			// its class is exactly that class, otherwise a fresh instance is filled.
			if (mapping.getClassName() == null) throw new ConfigException(
					"Button mapping attirbute className must not be null");
		
			Object obj = null;
			if (newObject != null && newObject.getClass() == Class.forName(mapping.getClassName())) 
			{
				obj = newObject;
			} 
			else 
			{
				obj = PropertyUtils.instanceObject(mapping.getClassName());
			}
		
			// Each entry copies the client value at its front key into the OGNL property path at
			// its end; null values are skipped, so the property keeps what it had.
			for (Entry entry : mapping.getEntries()) 
			{
				Object value = clientParams.get(entry.getFront());		
				Class type = PropertyUtils.getPropertyType(obj.getClass(), entry.getEnd());
				TypeConverter tc = convertConfig.getConvert(type);
				if (value != null) 
				{
					if (tc != null) 
					{
						// Only the value and target type are passed; the OGNL context, target,
						// member and property name are null.
						value = tc.convertValue(null, null,	null, null, value, type);
					}
					Ognl.setValue(entry.getEnd(), obj, value);	
				}
			}
			return obj;
    }
    
	/**
	 * Missing or null becomes "" rather than null, e.g. an absent "age" read by an "int" mapping
	 * ends up as 0.
	 */
	private String convertValueAsString(Map map,String id) {
		Object obj=map.get(id);
		if(obj==null){
			return "";
		}else{
			return obj.toString();
		}
	}	

	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	
	/* (non-Javadoc)
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	@Override
	public void setApplicationContext(ApplicationContext ac) throws BeansException {
		// Called by Spring after construction; execute relies on it for every bean lookup.
		this.ac=ac;				
	}

	/**
	 * @return the convertConfig
	 */
	public ConvertConfig getConvertConfig() {
		return convertConfig;
	}

	/**
	 * @param convertConfig the convertConfig to set
	 */
	public void setConvertConfig(ConvertConfig convertConfig) {
		this.convertConfig = convertConfig;
	}

	@Override
	public int hashCode() {
		// Based on uniConfig alone, so instances sharing one config hash alike.
		return new HashCodeBuilder(17, 37).
			append(uniConfig).
			toHashCode();
	}
	
}
