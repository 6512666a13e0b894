/*
 * Fills a static map from message types to task lists by reading XML files from the classpath. The
 * setters accept only paths starting with "classpath:", and afterPropertiesSet then parses each
 * listed resource in order. Each child of the root element is a message keyed by its "type"
 * attribute. Each task element inside the message's first child element becomes a Task built from
 * its own "type" attribute. Because message_tasks is static, all instances and all parses add to
 * the same map.
 */
package com.dev.energy.server.config.ediserver;

import com.dev.energy.server.exception.ediserver.InvalidXMLPathException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 *config the handler list for server running defined in message xml files
 */
public class MessageXMLReader implements InitializingBean {

	/** Logger available to subclasses */
	protected final Log logger = LogFactory.getLog(getClass());

	//message type and task mapping
	public static Map<String, List<Task>> message_tasks = new HashMap<String, List<Task>>();

	/**
	 * Defaults to the context class loader of the thread that built this reader, and parseXML
	 * loads every resource through it.
	 */
	private ClassLoader xmlLoader = Thread.currentThread().getContextClassLoader();
	private String[] resources = new String[0];

	
	public String[] getResources() {
		return resources;
	}

	/**
	 * Spring's Assert rejects a null list with IllegalArgumentException. The first entry without
	 * "classpath:" throws InvalidXMLPathException and leaves the stored resources unchanged, and
	 * an empty list means nothing is parsed.
	 */
	public void setResources(List<String> resources) {
		Assert.notNull(resources, "the resources is null");
		for (String resource : resources) {
			if (!resource.startsWith("classpath:"))
				throw new InvalidXMLPathException(resource + " is not inclueded in classpath");
		}
		this.resources = resources.toArray(new String[0]);
	}

	public void setResources(String[] resources) {
		Assert.notNull(resources, "the resources is null");
		for (String resource : resources) {
			if (!resource.startsWith("classpath:"))
				throw new InvalidXMLPathException(resource + " is not inclueded in classpath");
		}
		this.resources = resources;
	}

	public void afterPropertiesSet() throws Exception {
		for (String resource : this.resources) {
			parseXML(resource);
		}
	}

	@SuppressWarnings("unchecked")
	private void parseXML(String resource) {
		// Drops everything up to and including the first colon, so "classpath:conf/msg.xml"
		// becomes "conf/msg.xml".
		resource = StringUtils.substring(resource, resource.indexOf(":") + 1, resource.length());
		InputStream inputStream = this.xmlLoader.getResourceAsStream(resource);

		SAXReader reader = null;
		Document doc = null;
		try {
			reader = new SAXReader();
			//external entities and DTDs resolve to nothing
			reader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			doc = reader.read(inputStream);
			Element rootElement = doc.getRootElement();

			List<Element> subElements = rootElement.elements();

			for (Element message : subElements) {
				
				String messageType = message.attributeValue("type");
				List<Task> tasks = parseTasks(message);
				//one message type may has several tasks
				putMessageTypeAndTask(messageType,tasks);
			}
		} catch (DocumentException e) {
			// A read failure is printed and only this resource is skipped, and afterPropertiesSet
			// goes on to the next resource.
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.warn("failed to close " + resource, e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private List<Task> parseTasks(Element message) {
		List<Task> result = new ArrayList<Task>();
		// Only the message's first child element is searched for tasks, and a message with no
		// child elements makes get(0) throw IndexOutOfBoundsException.
		List<Element> tasks = ((Element) message.elements().get(0)).elements(); //subtasks
		for (Element task : tasks) {
			String taskType = task.attributeValue("type");
			Task t = new Task(taskType);
			result.add(t);
		}

		return result;
	}
	
	/**
	 * Creates the list the first time a type appears and appends after that. The same type in
	 * several messages or files merges its tasks, and parsing a file twice duplicates them. A
	 * message without a type attribute is stored under the null key.
	 */
	private void putMessageTypeAndTask(String messageType, List<Task> tasks){
		List<Task> taskList = message_tasks.get(messageType);
		if(taskList == null){
			taskList = new ArrayList<Task>();
			message_tasks.put(messageType, taskList);
		}
		taskList.addAll(tasks);
	}
	

	public ClassLoader getXmlLoader() {
		return this.xmlLoader;
	}

	public void setXmlLoader(ClassLoader xmlLoader) {
		this.xmlLoader = xmlLoader;
	}
}
