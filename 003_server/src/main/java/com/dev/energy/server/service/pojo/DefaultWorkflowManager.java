/*
 * Moves entities through configured workflows and dispatches workflow messages to Spring beans.
 * doWorkflow(entity, "processKey.taskNodeKey") finds the task node's To target and asks the
 * matching AbstractWorkflow for the next state value, which may run ProcessAction beans through a
 * callback. The protected doWorkflow then converts that value, writes it into the workflow's
 * control property and stores the entity. execute looks up a message's subscribers and
 * reflectively calls each "beanName.methodName" action with the entity. Both paths resolve beans
 * from ac, so the application context must be injected first.
 */
package com.dev.energy.server.service.pojo;

import com.dev.energy.server.action.ProcessAction;
import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.convert.ConvertConfig;
import com.dev.energy.server.config.ui.engine.message.Subscriber;
import com.dev.energy.server.config.ui.engine.message.WorkflowMessage;
import com.dev.energy.server.config.ui.engine.workflow.AbstractWorkflow;
import com.dev.energy.server.config.ui.engine.workflow.TaskNode;
import com.dev.energy.server.config.ui.engine.workflow.To;
import com.dev.energy.server.config.ui.engine.workflow.Workflow;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.service.WorkflowCallback;
import com.dev.energy.server.service.WorkflowManager;
import com.dev.energy.server.util.PropertyUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlException;
import ognl.TypeConverter;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.util.Assert;

public class DefaultWorkflowManager extends DefaultBaseManager implements WorkflowManager,ApplicationContextAware{
	/**
	 * Supplies workflow definitions by process key and workflow messages by message key; must be
	 * set before doWorkflow or execute runs.
	 */
	protected UniConfig uniConfig;
	protected ConvertConfig convertConfig;
	/**
	 * Set in setApplicationContext; subscriber managers and ProcessAction beans are looked up from
	 * it by bean name.
	 */
	protected ApplicationContext ac;
	
	/**
	 * Picks the written value this way: a registered converter decides; for a primitive boolean
	 * property, "true" becomes Boolean.TRUE and anything else false; otherwise the raw string is
	 * used. When the property type is unresolved or value is null or empty, nothing is written,
	 * but the entity is still stored.
	 */
	protected void doWorkflow(Entity entity,String state,String value){
		//反射调用该实体 设置工作流状态属性
		Class type = PropertyUtils.getPropertyType(entity.getClass(), state);
		Object objectValue = value;
		if(type != null){
			TypeConverter tc = convertConfig.getConvert(type);
			if(tc != null){
				// Only value and target type are passed; context, target, member and property name
				// are null, so a converter used here must work from those two alone.
				objectValue = tc.convertValue(null, null, null, null, value, type);
			}else if(type.toString().equals("boolean")){
				objectValue = Boolean.valueOf(value);
			}
			if(value != null && !StringUtils.isEmpty(value.toString())){
				try {
					// state is parsed as an OGNL expression, so a nested path such as "a.b" can be
					// set.
					Ognl.setValue(state, entity, objectValue);
				} catch (OgnlException e) {
					throw new IllegalStateException("workflow state set failed: " + state, e);
				}
			}
		}
		filterPropertyNullIfNecessary(entity);
		//调用store方法进行状态存储
		commonDao.store(entity);
	}

	@Override
	public void execute(List<Entity> entitys, String messageKey) throws Exception {
		for(Entity e : entitys){
			execute(e,messageKey);
		}
	}

	@Override
	public void execute(Entity entity, String messageKey) throws Exception {
		// A missing message map or an unknown key dispatches nothing and raises no error.
		Map<String,WorkflowMessage> messages = uniConfig.getWorkflowMessage();
		if(messages == null){
			return;
		}
		if(!messages.containsKey(messageKey)){
			return;
		}
		WorkflowMessage message = messages.get(messageKey);
		List<Subscriber> subscribers = message.getSubscribers();
		for(Subscriber sub : subscribers){
			// "orderManager.approve" splits at the first dot into bean orderManager and method
			// approve. Without a dot, the whole text is the bean name and the method name is
			// empty.
			String managerName = StringUtils.substringBefore(sub.getAction(),".");
			String methodName = StringUtils.substringAfter(sub.getAction(),".");
			Object args [] = {entity};
			Object manager = ac.getBean(managerName);
			Assert.notNull(manager, messageKey + " message not found managerName is not find " + managerName);
			// Matches on name and argument count only, so parameter types are first checked when
			// invoke runs.
			Method method = getExactlyMethod(manager,methodName,args);
			Assert.notNull(method, messageKey + " message not found methodName is not find  " + methodName);
			method.invoke(manager, args);
		}
	}
	
	@Override
	public void doWorkflow(Entity entity, final String task) {
		if(task.indexOf(".") == -1){
			//非法的参数
			return;
		}
		String processKey = StringUtils.substringBefore(task, ".");
		String taskNodeKey = StringUtils.substringAfter(task, ".");
		//读取流程步骤的任务节点
		Workflow workflow = uniConfig.getWorkflow(processKey);
		Assert.notNull(workflow, "workflow is null  " + processKey);
		String state = workflow.getControl();
		TaskNode taskNode = workflow.getTaskNode(taskNodeKey);
		//tasknode流程步骤的结束步骤，没有下一步了
		To to = taskNode.getTo();
		// A node without a To ends the process: the entity is neither changed nor stored.
		if(to == null){
			return;
		}
		Assert.notNull(to.getType(), "to type workflow is null  [" +workflow.getId() +" : " + to.getId() +"]");
		AbstractWorkflow awf = workflow.getAbstractWorkflow(to.getId(), to.getType());
		Assert.notNull(awf, "to workflow is null  [" +workflow.getId() +" : " + to.getId() +"]");
		// The callback turns an action name into a ProcessAction bean and runs it on this entity;
		// the step's result becomes the new control value.
		String value = awf.getValue(workflow, new WorkflowCallback() {
			@Override
			public Object processAction(String action) {
				return ((ProcessAction)ac.getBean(action)).processAction(entity);
			}
		});
		Assert.notNull(state, "workflow control is null  " + workflow.getId());
		Assert.notNull(value, "workflow value is null  " + workflow.getId());
		doWorkflow(entity,state,value);
	}

	@Override
	public void doWorkflow(List<Entity> entitys, String key) {
		for(Entity entity : entitys){
			doWorkflow(entity,key);
		}
	}

	/**
	 * 返回manager中第一个名称为methodName且参数个数与args相同的公共方法 <br>
	 * 如果没有匹配的方法，会返回null
	 * 
	 * @param manager
	 * @param methodName
	 * @param args
	 * @return 匹配的方法或null
	 * @throws NoSuchMethodException
	 */
	private Method getExactlyMethod(Object manager,String methodName, Object... args) throws NoSuchMethodException {
		logger.warn("The args passing to  Manager [" + manager + "] method ["
				+ methodName + "] contains null arg(s)");
		Method[] methods = manager.getClass().getMethods();
		for (Method method : methods) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
				return method;
			}
		}
		return null;
	}

	public UniConfig getUniConfig() {
		return uniConfig;
	}

	public void setUniConfig(UniConfig uniConfig) {
		this.uniConfig = uniConfig;
	}

	public ConvertConfig getConvertConfig() {
		return convertConfig;
	}

	public void setConvertConfig(ConvertConfig convertConfig) {
		this.convertConfig = convertConfig;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		super.setApplicationContext(applicationContext);
		ac = applicationContext;
	}
}
