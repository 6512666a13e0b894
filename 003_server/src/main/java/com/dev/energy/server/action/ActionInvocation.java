/*
 * Runs a named Spring bean's one-Map-argument method by reflection for the logged-in user and
 * returns its result map with an "energyMessageKey" entry added. execute looks up the bean and
 * hands on the current request and response. It then invokes the method and merges grid data when
 * the result has an "id". On failure it maps the exception to a localized message and stores an
 * ExceptionLog. processException and processBusinessException choose that message from the cause's
 * type, and getSQLGrammarExceptionMessage supplies raw SQL error text.
 * executeWithoutProcessException is a bare variant that only logs failures, and both entry points
 * read the context stored by setApplicationContext.
 */
package com.dev.energy.server.action;

import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.server.exception.BusinessException;
import com.dev.energy.server.exception.MessageException;
import com.dev.energy.server.exception.OriginalBusinessException;
import com.dev.energy.server.model.exception.ExceptionLog;
import com.dev.energy.server.service.GridQueryManager;
import com.dev.energy.server.util.HibernateStoreUtil;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.MethodUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.dao.DataAccessException;

public class ActionInvocation extends AbstractAction implements ApplicationContextAware
{
    /**
     * Set by Spring through setApplicationContext and used to resolve action beans by name.
     */
    private ApplicationContext ac;
    /**
     * Used only when the invoked method's result has a non-null "id", to load further entries into
     * that result.
     */
    protected GridQueryManager gridQueryManager;

    /**
     * actionName is a bean name and methodName a public method on that bean taking one Map.
     * clientParams is passed through unchanged and may be null; then pageId and buttonId stay
     * null, and both serve only for the failure log. Returns the method's map, or a fresh map when
     * the method returned null.
     */
    @SuppressWarnings("unchecked")
    public Map execute(String actionName, String methodName,
            Map clientParams)
    {
    	
        Map exeResult = new HashMap();
        String pageId = null;
    	String buttonId = null;
    	if(clientParams!=null){
    		pageId = (String)clientParams.get("pageId");
    		buttonId = (String)clientParams.get("buttonId");
    	}
        // Checked before any bean lookup, so a call with no logged-in user throws
        // SecurityException and never reaches the target action.
        if (UserHolder.getUser() == null)
            throw new SecurityException("No user is logged in");
        // getBean throws when no bean has this name; this happens outside the try, so that error
        // goes to the caller instead of becoming a message.
        Object targetAction = ac.getBean(actionName);
        // Only AbstractAction targets receive the caller's request and response; other beans are
        // invoked without them.
        if (targetAction instanceof AbstractAction)
        {
            ((AbstractAction) targetAction).setRequest(this.request);
            ((AbstractAction) targetAction).setResponse(this.response);
            
        }
        Map methodRet = null;
        try
        {
            // Matches only a public method with exactly one Map parameter. When none exists,
            // getAccessibleMethod returns null, the invoke below throws, and the general catch
            // handles it.
            Method method = MethodUtils.getAccessibleMethod(targetAction
                    .getClass(), methodName, new Class[]
            { Map.class });
            methodRet = (Map) method.invoke(targetAction, new Object[]
            { clientParams });
            // Example: a result {id: 5} is passed to gridQueryManager.load, and any entries it
            // returns are added, overwriting same-named keys; an empty load result leaves the map
            // unchanged.
            if (methodRet != null && methodRet.get("id") != null)
            {
                Map loadResult = gridQueryManager.load(methodRet);
                if (loadResult.size() != 0)
                {
                    methodRet.putAll(loadResult);
                }
            }
        }
        catch (InvocationTargetException e)
        {
        	e.printStackTrace();
            if (logger.isErrorEnabled())
                logger.error(e);
            // For reflection failures the exception the action threw is its cause, which
            // processException reads. Every branch there puts a MessageKey under
            // "energyMessageKey", so the cast used to build the ExceptionLog finds one.
            methodRet = processException(e, exeResult,
                    referenceModel, localeName);
            //事物失败 记录日志
        	HibernateStoreUtil.storeEntity(new ExceptionLog(UserHolder.getUser(),e.getTargetException(),pageId,buttonId,((MessageKey)methodRet.get("energyMessageKey")).getMessage()));
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            // Other failures, such as a missing method, arrive here; when e has no cause,
            // processException falls through to the "System.error" message.
            methodRet = processException(e, exeResult,
                    referenceModel, localeName);
            // This log entry records the raw exception message, not the localized text.
            HibernateStoreUtil.storeEntity(new ExceptionLog(UserHolder.getUser(),e,pageId,buttonId,e.getMessage()));
        }
        // Runs after both success and failure. Uses LocalizedMessage's stored key and vars when a
        // key is set, otherwise its parameterless lookup, and "data.operate.success" as the last
        // resort.
        String mess = null;
        if(LocalizedMessage.getMessageKey() == null){
        	mess = LocalizedMessage.getLocalizedMessage();
        }
        else{
        	mess = LocalizedMessage.getLocalizedMessage(
                LocalizedMessage.getMessageKey(), 
                LocalizedMessage.getMessageVars(),
                referenceModel, localeName);
        	
        }
        if(mess == null){
        	mess = LocalizedMessage.getLocalizedMessage("data.operate.success", referenceModel, localeName);
        }
        if (methodRet == null){
        	methodRet = new HashMap();
        }
	    // Fills the key only when absent, so an error message from processException, or one the
	    // action set itself, is not replaced by the success text.
	    if(methodRet.get("energyMessageKey")== null){
		        methodRet.put("energyMessageKey", new MessageKey(mess));
		   }
        
        return methodRet;
    }

    /**
     * Asks LocalizedMessage's two-argument lookup for the text. If that lookup throws
     * MessageException, its mistake text (empty when null) is prefixed to the localized
     * "message.exception.message". Either way the MessageKey is flagged true and exeResult is
     * returned.
     */
    @SuppressWarnings("unchecked")
    private Map processBusinessException(Map exeResult, String referenceModel,String localeName)
    {

        try
        {
            exeResult
                    .put("energyMessageKey", new MessageKey(
                                    LocalizedMessage.getLocalizedMessage(
                                            referenceModel, localeName),true));
        }
        catch (MessageException mes)
        {
            String mis = mes.getMistake();
            exeResult
                    .put("energyMessageKey",new MessageKey(
                                    (mis == null ? "" : mis)
                                            + LocalizedMessage
                                                    .getLocalizedMessage(
                                                            "message.exception.message",
                                                            new Object[]
                                                            {},
                                                            referenceModel,
                                                            localeName),true));
                                            
        }
        return exeResult;
    }

    /**
     * Picks the error message from e's cause, testing types in the order written, so a cause
     * matching several types takes the first branch. Every branch stores a MessageKey flagged true
     * under "energyMessageKey" and returns exeResult.
     */
    @SuppressWarnings("unchecked")
    private Map processException(Exception e, Map exeResult, String refModel,
            String localeName)
    {

        Throwable cause = e.getCause();
        // Unwraps nested reflection layers; the nested exception's own cause is examined next.
        if (cause instanceof InvocationTargetException)
        {
            return processException((InvocationTargetException) cause,
                    exeResult, refModel, localeName);
        }
        else
            if (cause instanceof BusinessException)
            {
                // The BusinessException itself is not passed on; the text comes only from the
                // reference model and locale.
                return processBusinessException(exeResult, refModel, localeName);
            }
            else
                if (cause instanceof OriginalBusinessException)
                {
                    // Shows the exception's own message as is, without localization.
                    exeResult.put("energyMessageKey",new MessageKey(cause.getMessage(),true));
                    return exeResult;//处理特殊消息提示
                }
                else
                    if (cause instanceof DataAccessException)
                    {
                    	// Example: a DataAccessException whose cause chain holds an SQLException
                    	// shows that SQLException's message verbatim. Without one, a message keyed
                    	// by the exception's class is tried, then one keyed by
                    	// "DataAccessException".
                    	String sqlGrammarError = getSQLGrammarExceptionMessage(cause);
                    	if(sqlGrammarError != null){
                    		exeResult.put("energyMessageKey", new MessageKey(sqlGrammarError,true));
							return exeResult;
                    	}
                    	
                        String note = LocalizedMessage
                                .getLocalizedMessageByException(cause.getClass(),
                                        null, refModel, localeName);
                        if (note == null)
                        {
                            exeResult.put("energyMessageKey", new MessageKey(
                                    LocalizedMessage.getLocalizedMessage(
                                            DataAccessException.class
                                                    .getSimpleName(),
                                            null, refModel, localeName),true));
                        }
                        else
                        {
                            exeResult.put("energyMessageKey",new MessageKey(note,true));
                        }
                        return exeResult;
                    }
                    else
                        if (cause instanceof MessageException)
                        {
                            String mis = ((MessageException) cause)
                                    .getMistake();
                            exeResult
                                    .put("energyMessageKey", new MessageKey(
                                                    (mis == null ? "" : mis)
                                                            + LocalizedMessage
                                                                    .getLocalizedMessage(
                                                                            "message.exception.message",
                                                                            null,
                                                                            refModel,
                                                                            localeName),true));
                            return exeResult;
                        }
                        else
                            if (cause instanceof RuntimeException)
                            {
                                exeResult.put("energyMessageKey",new MessageKey(LocalizedMessage
                                                .getLocalizedMessage(
                                                        "runtime.exception.message",
                                                        null, refModel,
                                                        localeName),true));
                                return exeResult;
                            }
                            else
                            {
                                // Also reached when the cause is null or a checked exception.
                                exeResult
                                        .put("energyMessageKey",new MessageKey(
                                                        LocalizedMessage
                                                                .getLocalizedMessage(
                                                                        "System.error",
                                                                        null,
                                                                        refModel,
                                                                        localeName),true));
                                return exeResult;
                            }
        
    }

	/**
	 * Follows the cause chain from e and returns the message of the first SQLException of any
	 * kind, or null when the chain ends without one.
	 */
	private String getSQLGrammarExceptionMessage(Throwable e) {
		if (e == null)
			return null;
		if (e instanceof SQLException) {
			return ((SQLException) e).getMessage();
		} else
			return getSQLGrammarExceptionMessage(e.getCause());
	}   
    /**
     * Variant of execute without the login check, request/response handoff, grid load or message
     * handling. Failures in finding or invoking the method are logged and null is returned, so
     * callers must handle a null result.
     */
    @SuppressWarnings("unchecked")
	public Map executeWithoutProcessException(String actionName,
			String methodName, Map clientParams) {
		Object targetAction = ac.getBean(actionName);
		Map methodRet = null;
		try {
			Method method = MethodUtils.getAccessibleMethod(targetAction
					.getClass(), methodName, new Class[] { Map.class });
			methodRet = (Map) method.invoke(targetAction, new Object[] { clientParams });
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e);
			}
		}
		return methodRet;
    }
    /**
     * Spring calls this when the bean is created; both execute methods need the context it stores.
     */
    public void setApplicationContext(ApplicationContext applicationContext)
            throws BeansException
    {
        this.ac = applicationContext;
    }

    public GridQueryManager getGridQueryManager()
    {
        return gridQueryManager;
    }

    public void setGridQueryManager(GridQueryManager gridQueryManager)
    {
        this.gridQueryManager = gridQueryManager;
    }

    

}
