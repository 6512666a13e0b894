/*
 * CustomPage builds the client config for a page whose content comes from a class named in
 * className. It copies the page settings and adds every button, recording which button ids the
 * security filter permits. Then it instantiates the named class and attaches both the instance and
 * the localized messages for the keys it reports.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.CustomPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.template.CustomPageAble;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomPage extends Page {
	protected String className;
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
	
	@Override
	public PageConfig generatePageConfig(SecurityFilter sf) {
		CustomPageConfig cpc = new CustomPageConfig();
		cpc.setOnClose(onClose);
		cpc.setDirSimpleName(dirSimpleName);
		cpc.setId(id);
		cpc.setTitle(LocalizedMessage.getLocalizedMessage(title, sf.getReferenceModel(), sf.getLocale()));
		cpc.setWidth(width);
		cpc.setHeight(height);
		// Every button is added whatever its permission. The permission check only decides whether
		// its id is pushed onto the permitted-key list.
		for (Button button : buttons) {
			button.setOwningPage(id);
			cpc.add(button.generateButtonConfig());
			
			//将自定义界面需要的权限列表取出保存
			if(sf.judgeButtonPermission(this.id, button.getId())) {
				cpc.pushPermissionButtonKey(button.getId());
			}
		}
		
		//将get出来的bundleMessage对象放入cpc
		try {
			// className must name a CustomPageAble with a public no-argument constructor. Any
			// failure is printed and swallowed, and the config is still returned without messages
			// or custom page.
			CustomPageAble c = (CustomPageAble) Class.forName(className).newInstance();
			cpc.setBundleLocalizedMesses(getAllMessagesByKeys(c.getLocaleMessageKeys(), sf));
			cpc.setCustomPage(c);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return cpc;
	}

	/**
	 * 获取一个map，key是传入的key值，value是对应语言的所有字符串
	 * @param keys key的list
	 * @param sf
	 * @return
	 */
	protected Map<String, String> getAllMessagesByKeys(List<String> keys, SecurityFilter sf) {
		Map<String, String> messages = new HashMap<String, String>();
		for (String key : keys) {
			messages.put(key, LocalizedMessage.getLocalizedAllMessage(key, sf.getReferenceModel(), sf.getLocale()));
		}
		return messages;
	}
}
