/*
 * Dispatches a remote call to a Spring bean. The bean named actionName must be an IAction, and it
 * first receives the current request, response and context. The public method named methodName,
 * which takes one argument that accepts params and returns a Map, is then invoked. Any failure
 * becomes a map holding one error message instead of being thrown.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.action.IAction;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

public class MethodUtils {
	
	public static Map execute(ApplicationContext ac, HttpServletRequest request, HttpServletResponse response, String actionName, String methodName,Map params){
		try {
			if (!ac.isTypeMatch(actionName, IAction.class)) {
				throw new IllegalArgumentException("unknown action: " + actionName);
			}
			IAction action = (IAction)ac.getBean(actionName);
			action.setRequest(request);
			action.setResponse(response);
			action.setAc(ac);
			
			Method method = getExactlyMethod(action, methodName, new Object[]{params});
			if (method == null || !Map.class.isAssignableFrom(method.getReturnType())) {
				throw new IllegalArgumentException("unknown method: " + methodName);
			}
			
			return (Map)method.invoke(action,params);

		}catch(Exception e) {
			e.printStackTrace();
			Map map=new HashMap();
			// Without a user in the session, the error is reported as a timeout; getSession
			// creates a session if none exists.
			if(request.getSession().getAttribute(Constant.USER_IN_SESSION)==null) {
				map.put(com.dev.energy.client.utils.MessageConstants.ERROR, "session time out");
			}else {
				loadMessage(e,map,0);
			}
			return map;
		}	
	}
	
	/**
	 * Descends the cause chain to the first RuntimeException and uses its message, even if that
	 * message is null. Otherwise it stops at the last cause or at the twelfth throwable, using the
	 * message or else toString. For example, an action's RuntimeException wrapped in
	 * InvocationTargetException shows its own message.
	 */
	public static void loadMessage(Throwable e,Map map,int count) {
		if (e == null) return;
		// RuntimeException的消息直接显示给用户，其他异常沿cause链向下查找
		if (e instanceof java.lang.RuntimeException) {
			
			map.put(com.dev.energy.client.utils.MessageConstants.ERROR, e.getMessage());
		} else {
			if(count>10 || e.getCause()==null) {
				map.put(com.dev.energy.client.utils.MessageConstants.ERROR, e.getMessage()!=null?e.getMessage():e.toString());
				return;
			}
			loadMessage(e.getCause(), map,count+1);
		}
	}
	
	/**
	 * Returns the first public method, inherited ones included, whose name and arity match and
	 * whose parameters accept each argument's runtime class. The getMethods order among overloads
	 * is unspecified, and a null argument throws.
	 */
	public static Method getExactlyMethod(Object manager,String methodName,
			Object[] args) {

		for (Method method : manager.getClass().getMethods()) {
			if (method.getName().equals(methodName)
					&& method.getParameterTypes().length == args.length) {
				boolean res = true;
				for (int argIndex = 0; argIndex < args.length; argIndex++) {
					Class parameterType = method.getParameterTypes()[argIndex];
					Class argType = args[argIndex].getClass();
					if (!parameterType.isAssignableFrom(argType)) {
						res = false;
						break;
					}
				}
				if (res) {
					return method;
				}

			}
		}
		return null;
	}
}
