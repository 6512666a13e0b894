/*
 * Builds a registry of complex UI definitions by parsing each configured XML resource with Apache
 * Commons Digester once Spring has injected the properties. afterPropertiesSet runs
 * initComplexXml, which gives every resource a freshly built Digester from getDigester and parses
 * its stream. The Digester pushes this object as the root, so each cdefine element becomes a
 * ComplexDefine with its nested UI objects and is handed to addCDefine, which stores it in
 * cDefines under its type. Callers then fetch definitions with getCDefineByType. The resources and
 * class loader must be set before afterPropertiesSet for them to take effect.
 */
package com.dev.energy.server.config;

import com.dev.energy.server.config.ui.engine.BooleanList;
import com.dev.energy.server.config.ui.engine.Canvas;
import com.dev.energy.server.config.ui.engine.Checkbox;
import com.dev.energy.server.config.ui.engine.ComplexDefine;
import com.dev.energy.server.config.ui.engine.Date;
import com.dev.energy.server.config.ui.engine.EventListener;
import com.dev.energy.server.config.ui.engine.Hidden;
import com.dev.energy.server.config.ui.engine.Hql;
import com.dev.energy.server.config.ui.engine.List;
import com.dev.energy.server.config.ui.engine.NumberText;
import com.dev.energy.server.config.ui.engine.Password;
import com.dev.energy.server.config.ui.engine.Remote;
import com.dev.energy.server.config.ui.engine.RichTextArea;
import com.dev.energy.server.config.ui.engine.Separator;
import com.dev.energy.server.config.ui.engine.Text;
import com.dev.energy.server.config.ui.engine.VisibleExpression;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.digester.Digester;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.util.Assert;

/**
 * <p>
 * Loads complex UI definitions (&lt;cdefines&gt;&lt;cdefine&gt;&lt;uis&gt;...) from the
 * configured XML resources and keeps them keyed by their type.
 * 
 * @see ComplexDefine
 *
 */
public class ComplexUniConfig implements InitializingBean{
	/**
	 * Shared with every Digester built here, so parse diagnostics go to the same log as this
	 * class.
	 */
	protected final Log log = LogFactory.getLog(ComplexUniConfig.class);
	/**
	 * Starts as an empty array, so with no resources set, initialization parses nothing and the
	 * registry stays empty; a null array would make the loop in initComplexXml throw
	 * NullPointerException.
	 */
	private Resource[] resources = new Resource[0];
	/**
	 * Captured from the thread that constructs this object, not the thread that later parses, and
	 * handed to each Digester for loading the classes named in the create rules.
	 */
	private ClassLoader currentClassLoader = Thread.currentThread()
			.getContextClassLoader();
	/**
	 * Keyed by ComplexDefine type; the concurrent map lets lookups run from many threads after
	 * loading, and because it rejects null keys a definition whose type is null cannot be stored.
	 */
	protected final ConcurrentHashMap<String, ComplexDefine> cDefines = new ConcurrentHashMap<String, ComplexDefine>();

	
	public Resource[] getResources() {
		return resources;
	}

	/**
	 * Only resources set before afterPropertiesSet are parsed; replacing the array afterwards does
	 * not reload anything.
	 */
	public void setResources(Resource[] resources) {
		this.resources = resources;
	}

	public ClassLoader getCurrentClassLoader() {
		return currentClassLoader;
	}

	/**
	 * Affects only Digesters created after the call, so it must be set before initialization to
	 * matter.
	 */
	public void setCurrentClassLoader(ClassLoader currentClassLoader) {
		this.currentClassLoader = currentClassLoader;
	}

	/**
	 * Spring calls this after injection; any I/O or parse exception propagates out and fails the
	 * bean's initialization.
	 */
	public void afterPropertiesSet() throws Exception {
		initComplexXml();
	}
	
	/**
	 * 初始化复杂UI
	 */
	protected void initComplexXml() throws Exception {
		// Resources are parsed in array order, so when two files define the same type, the one
		// parsed later replaces the earlier entry in cDefines.
		for (Resource res : this.resources) {
			// Digester is NOT thread-safe!
			InputStream is = res.getInputStream();
			// If a resource fails to parse, the stream is still closed, definitions from earlier
			// resources stay registered and later resources are not parsed.
			try {
				getDigester().parse(is);
			} finally {
				is.close();
			}
		}
	}
	
	/**
	 * Digester is NOT thread-safe!
	 */
	private Digester getDigester() {
		// A new Digester with the full rule set is built for every resource, because a Digester
		// keeps a parse stack and is not reused across parses.
		Digester digester = new Digester();
		// Classes for the object-create rules are loaded through the configured class loader,
		// which defaults to the thread context loader at construction.
		digester.setClassLoader(this.currentClassLoader);
		digester.setLogger(log);

		// The root object must be this instance so that the set-next rule for cdefine calls
		// addCDefine here.
		digester.push(this);

		// A cdefine element creates a ComplexDefine, copies its XML attributes onto same-named
		// properties, and at the element's end passes it to addCDefine, by which point its nested
		// UI elements have already been added.
		digester.addObjectCreate("cdefines/cdefine", ComplexDefine.class);
		digester.addSetProperties("cdefines/cdefine");
		digester.addSetNext("cdefines/cdefine", "addCDefine");

		// Separator UI
		digester.addObjectCreate("cdefines/cdefine/uis/separator",
				Separator.class);
		// Separator has no child rules, so any elements nested inside a separator match no pattern
		// and are ignored.
		digester.addSetProperties("cdefines/cdefine/uis/separator");
		digester.addSetNext("cdefines/cdefine/uis/separator", "addUI");
		
		// Hidden UI
		digester.addObjectCreate("cdefines/cdefine/uis/hidden",
				Hidden.class);
		digester.addSetProperties("cdefines/cdefine/uis/hidden");
		digester.addSetNext("cdefines/cdefine/uis/hidden", "addUI");
		
		//NumberText UI
		digester.addObjectCreate("cdefines/cdefine/uis/numberText",
				NumberText.class);
		digester.addSetProperties("cdefines/cdefine/uis/numberText");
		digester.addSetNext("cdefines/cdefine/uis/numberText", "addUI");
		
		// The eventListeners element becomes an ArrayList on top of the stack, so each child
		// eventListener is added to it with List.add, and the finished list is passed to the UI's
		// setEventListeners.
		digester.addObjectCreate("cdefines/cdefine/uis/numberText/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/numberText/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/numberText/eventListeners/eventListener",
				EventListener.class);
		// Attributes of each eventListener element are copied onto the EventListener before it is
		// added to the list.
		digester.addSetProperties("cdefines/cdefine/uis/numberText/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/numberText/eventListeners/eventListener", "add");
		
		// The hql element's attributes are set as properties, its body text is passed to setValue
		// (a call-method rule with zero parameters uses the element body), and the object is given
		// to the UI through setHql.
		digester.addObjectCreate("cdefines/cdefine/uis/numberText/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/numberText/hql");
		digester.addCallMethod("cdefines/cdefine/uis/numberText/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/numberText/hql", "setHql");
		
		// Same shape as hql: attributes become properties, the body text goes to setExpression,
		// and the object is attached with setVisibleExpression.
		digester.addObjectCreate("cdefines/cdefine/uis/numberText/visibleExpression",
				VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/numberText/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/numberText/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/numberText/visibleExpression","setVisibleExpression");
		
		//BooleanList UI
		digester.addObjectCreate("cdefines/cdefine/uis/booleanList",
				BooleanList.class);
		// booleanList repeats the numberText rule set: attributes, eventListeners list, hql with
		// body text and visibleExpression.
		digester.addSetProperties("cdefines/cdefine/uis/booleanList");
		digester.addSetNext("cdefines/cdefine/uis/booleanList", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/booleanList/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/booleanList/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/booleanList/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/booleanList/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/booleanList/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/booleanList/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/booleanList/hql");
		digester.addCallMethod("cdefines/cdefine/uis/booleanList/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/booleanList/hql", "setHql");

		digester.addObjectCreate("cdefines/cdefine/uis/booleanList/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/booleanList/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/booleanList/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/booleanList/visibleExpression","setVisibleExpression");
		
		// Text UI
		digester.addObjectCreate("cdefines/cdefine/uis/text",
				Text.class);
		// text uses the same rule set as numberText; patterns are exact paths, so these rules do
		// not fire for the text elements nested under remote/uis.
		digester.addSetProperties("cdefines/cdefine/uis/text");
		digester.addSetNext("cdefines/cdefine/uis/text", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/text/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/text/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/text/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/text/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/text/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/text/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/text/hql");
		digester.addCallMethod("cdefines/cdefine/uis/text/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/text/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/text/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/text/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/text/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/text/visibleExpression","setVisibleExpression");
		
		// Checkbox UI
		digester.addObjectCreate("cdefines/cdefine/uis/checkbox",
				Checkbox.class);
		// checkbox repeats the same attribute, eventListeners, hql and visibleExpression rules.
		digester.addSetProperties("cdefines/cdefine/uis/checkbox");
		digester.addSetNext("cdefines/cdefine/uis/checkbox", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/checkbox/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/checkbox/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/checkbox/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/checkbox/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/checkbox/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/checkbox/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/checkbox/hql");
		digester.addCallMethod("cdefines/cdefine/uis/checkbox/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/checkbox/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/checkbox/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/checkbox/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/checkbox/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/checkbox/visibleExpression","setVisibleExpression");
		
		// Password UI
		digester.addObjectCreate("cdefines/cdefine/uis/password",
				Password.class);
		// password repeats the same attribute, eventListeners, hql and visibleExpression rules.
		digester.addSetProperties("cdefines/cdefine/uis/password");
		digester.addSetNext("cdefines/cdefine/uis/password", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/password/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/password/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/password/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/password/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/password/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/password/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/password/hql");
		digester.addCallMethod("cdefines/cdefine/uis/password/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/password/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/password/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/password/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/password/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/password/visibleExpression","setVisibleExpression");
		
		// Date UI
		digester.addObjectCreate("cdefines/cdefine/uis/date",
				Date.class);
		// date repeats the same attribute, eventListeners, hql and visibleExpression rules.
		digester.addSetProperties("cdefines/cdefine/uis/date");
		digester.addSetNext("cdefines/cdefine/uis/date", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/date/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/date/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/date/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/date/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/date/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/date/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/date/hql");
		digester.addCallMethod("cdefines/cdefine/uis/date/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/date/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/date/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/date/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/date/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/date/visibleExpression","setVisibleExpression");
		
		// Remote UI
		digester.addObjectCreate("cdefines/cdefine/uis/remote",
				Remote.class);
		// remote gets the common rules plus a nested uis block for its input fields.
		digester.addSetProperties("cdefines/cdefine/uis/remote");
		digester.addSetNext("cdefines/cdefine/uis/remote", "addUI");
		
		// The nested uis element collects its children into an ArrayList that is passed to
		// setInputUIs on the remote UI.
		digester.addObjectCreate("cdefines/cdefine/uis/remote/uis", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/remote/uis", "setInputUIs");
		
		// Only text elements are recognized inside remote/uis; any other element name there
		// matches no rule and is skipped.
		digester.addObjectCreate("cdefines/cdefine/uis/remote/uis/text",
				Text.class);
		// Attributes of these nested text elements are copied, but they get no eventListeners, hql
		// or visibleExpression rules, unlike top-level text.
		digester.addSetProperties("cdefines/cdefine/uis/remote/uis/text");
		digester.addSetNext("cdefines/cdefine/uis/remote/uis/text", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/remote/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/remote/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/remote/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/remote/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/remote/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/remote/hql",
				Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/remote/hql");
		digester.addCallMethod("cdefines/cdefine/uis/remote/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/remote/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/remote/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/remote/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/remote/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/remote/visibleExpression","setVisibleExpression");
		
		// List UI
		digester.addObjectCreate("cdefines/cdefine/uis/list",
				List.class);
		// list repeats the same attribute, eventListeners, hql and visibleExpression rules.
		digester.addSetProperties("cdefines/cdefine/uis/list");
		digester.addSetNext("cdefines/cdefine/uis/list", "addUI");
		
		digester.addObjectCreate("cdefines/cdefine/uis/list/eventListeners", ArrayList.class);
		digester.addSetNext("cdefines/cdefine/uis/list/eventListeners", "setEventListeners");
		
		digester.addObjectCreate("cdefines/cdefine/uis/list/eventListeners/eventListener",
		EventListener.class);
		digester.addSetProperties("cdefines/cdefine/uis/list/eventListeners/eventListener");
		digester.addSetNext("cdefines/cdefine/uis/list/eventListeners/eventListener", "add");
		
		digester.addObjectCreate("cdefines/cdefine/uis/list/hql",
			Hql.class);
		digester.addSetProperties("cdefines/cdefine/uis/list/hql");
		digester.addCallMethod("cdefines/cdefine/uis/list/hql", "setValue", 0);
		digester.addSetNext("cdefines/cdefine/uis/list/hql", "setHql");
		
		digester.addObjectCreate("cdefines/cdefine/uis/list/visibleExpression",
		VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/list/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/list/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/list/visibleExpression","setVisibleExpression");
		
		// Canvas UI
		digester.addObjectCreate("cdefines/cdefine/uis/canvas",
				Canvas.class);
		// canvas gets only attributes and a visibleExpression; nested eventListeners or hql
		// elements are ignored.
		digester.addSetProperties("cdefines/cdefine/uis/canvas");
		digester.addSetNext("cdefines/cdefine/uis/canvas", "addUI");

		digester.addObjectCreate("cdefines/cdefine/uis/canvas/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/canvas/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/canvas/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/canvas/visibleExpression","setVisibleExpression");
		
		//add richTextArea
		digester.addObjectCreate("cdefines/cdefine/uis/richTextArea",
				RichTextArea.class);
		// richTextArea, like canvas, supports only attributes and a visibleExpression.
		digester.addSetProperties("cdefines/cdefine/uis/richTextArea");
		digester.addSetNext("cdefines/cdefine/uis/richTextArea", "addUI");

		digester.addObjectCreate("cdefines/cdefine/uis/richTextArea/visibleExpression",
			VisibleExpression.class);
		digester.addSetProperties("cdefines/cdefine/uis/richTextArea/visibleExpression");
		digester.addCallMethod("cdefines/cdefine/uis/richTextArea/visibleExpression", "setExpression", 0);
		digester.addSetNext("cdefines/cdefine/uis/richTextArea/visibleExpression","setVisibleExpression");
		
		// The returned Digester is fully configured and used for a single parse.
		return digester;
	}

	/**
	 * Called by the Digester for each completed cdefine; a later definition with the same type
	 * replaces the earlier one, and a null type makes the put throw NullPointerException.
	 */
	public void addCDefine(ComplexDefine cd) {
		cDefines.put(cd.getType(), cd);
	}

	public ComplexDefine getCDefineByType(String type) {
		// A null type throws NullPointerException from the map before the assertion runs.
		ComplexDefine cd = cDefines.get(type);
		// Spring's Assert.notNull throws IllegalArgumentException for an unknown type; for type
		// "abc" the message is "Complex type[abc] can't find!", so callers never receive null.
		Assert
				.notNull(cd, new StringBuilder("Complex type[").append(type)
						.append("] can't find!").toString());

		return cd;
	}

}
