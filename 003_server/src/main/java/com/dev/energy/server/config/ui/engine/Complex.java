/*
 * Builds a composite UI config whose layout and children come from a ComplexDefine chosen by this
 * component's type. The definition is fetched from the ComplexUniConfig bean in the root web
 * application context of the current session. Its rows, columns and child UIs replace this
 * object's own. Each child is then configured under a dotted id prefixed with this component's id.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.ComplexConfig;
import com.dev.energy.client.config.page.UIConfig;
import com.dev.energy.server.config.ComplexUniConfig;
import com.dev.energy.server.security.acegi.holder.SecurityContextHolder;
import com.dev.energy.server.service.security.SecurityFilter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.beans.factory.ListableBeanFactory;
import org.springframework.util.Assert;
import org.springframework.web.context.WebApplicationContext;

public class Complex extends ComplexComponent {
	private String type;
	private int rows;
	private int cols;
	private List<UI> childs = new ArrayList<UI>();
	
	public void addChild(UI ui){
		childs.add(ui);
	}

	public List<UI> getChilds() {
		return childs;
	}

	public void setChilds(List<UI> childs) {
		this.childs = childs;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	@Override
	public UIConfig generateUIConfig(String pageId,SecurityFilter sf) {
		// The root Spring context must be stored in the session's servlet context, or the
		// assertion below fails.
		ListableBeanFactory lbf = (ListableBeanFactory)SecurityContextHolder.getCurrentSession().getServletContext()
				.getAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		
		Assert.notNull(lbf, "Please checked your service is usable!");
		ComplexUniConfig cUniconfig = BeanFactoryUtils.beanOfTypeIncludingAncestors(
				lbf, ComplexUniConfig.class);
		
		Assert.notNull(cUniconfig, "Can't find ComplexUniConfig.class in SpringContext!");

		ComplexDefine cd = cUniconfig.getCDefineByType(this.type);
		
		// These overwrite any rows, cols or childs set earlier, so the definition decides the
		// layout on every call.
		rows = cd.getRows();
		cols = cd.getCols();
		this.childs = cd.getUis();
		
		ComplexConfig cc = new ComplexConfig();
		cc.setCols(cols);
		cc.setId(id);
		cc.setRows(rows);
		cc.setWidth(width);
		cc.setRow(row);
		cc.setCol(column);
		cc.setTitle(title);
		cc.setSpan(span);
		
		for (UI ui : childs) {
			UIConfig uiConfig = null;
			// Child ids are qualified by this id: component "meter" with child "voltage" gives
			// "meter.voltage", and a nested complex passes that on, so its children become
			// "meter.voltage.x".
			String realId = id + "." + ui.getId();
			if(ui instanceof ComplexComponent){
				uiConfig = ((ComplexComponent)ui).generateUIConfig(pageId, sf, realId);
			} else {
				uiConfig = ui.generateUIConfig();
				uiConfig.setId(realId);
			}
			
			cc.addUIConfig(uiConfig);
		}
		
		return cc;
	}

	@Override
	public UIConfig generateUIConfig() {
		// Gives no config, because a complex needs a page id and security filter; callers must use
		// the two- or three-argument form.
		return null;
	}

	@Override
	protected void guessValidator() {
		return ;
	}

	/**
	 * Used for nested complexes, so the generated config and every child id carry the full dotted
	 * path.
	 */
	@Override
	public UIConfig generateUIConfig(String pageId, SecurityFilter sf,
			String realId) {
		// Replaces this object's id with realId while generating, then restores the original id.
		String oldId = this.getId();
		this.setId(realId);
		try {
			return generateUIConfig(pageId, sf);
		} finally {
			this.setId(oldId);
		}
	}
}
