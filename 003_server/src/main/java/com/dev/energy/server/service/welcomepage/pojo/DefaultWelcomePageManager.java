/*
 * Welcome page service: deletion loads and removes each page in turn, and script generation walks
 * the pages configured for the current user's reference model.
 */
package com.dev.energy.server.service.welcomepage.pojo;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.CustomPage;
import com.dev.energy.server.config.ui.engine.MaintainPage;
import com.dev.energy.server.config.ui.engine.Page;
import com.dev.energy.server.model.welcomepage.WelcomePage;
import com.dev.energy.server.service.pojo.DefaultBaseManager;
import com.dev.energy.server.service.welcomepage.WelcomePageManager;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.List;
import java.util.Set;

public class DefaultWelcomePageManager extends DefaultBaseManager implements WelcomePageManager {
	public DefaultWelcomePageManager(UniConfig config) {
		this.config = config;
	}

	protected UniConfig config;
	
	/**
	 * Ids are handled one at a time in list order, each loaded before it is deleted; an empty list
	 * deletes nothing.
	 */
	public void deletePages(List<Long> ids){
		for(Long id:ids){
			WelcomePage page = this.load(WelcomePage.class, id);
			this.delete(page);
		}
	}

	@Override
	public void genenergyPageSql() {
		Set<String> keys = config.getPages(UserHolder.getReferenceModel()).keySet();
		for(String key:keys){
			Page p = config.getPages(UserHolder.getReferenceModel()).get(key);
			// Only maintain and custom pages get a row, printed to standard output, with the title
			// localized for the current reference model and language and the flag fixed to 'T'.
			if(p instanceof MaintainPage || p instanceof CustomPage){
				System.out.println(new StringBuilder("insert into welcome_page(wp_key,wp_value,is_energy_page) values('").append(p.getId()).append("','").
						append(LocalizedMessage.getLocalizedMessage(p.getTitle(), UserHolder.getReferenceModel(), UserHolder.getLanguage())).append("','T');"));
			}
		}
	}
}
