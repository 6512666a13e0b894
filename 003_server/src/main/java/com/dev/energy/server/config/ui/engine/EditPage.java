/*
 * EditPage builds the client config for an edit form. It converts each UI on the page into its
 * config, throws if more than one top-level id field is present, adds only the buttons the
 * security filter allows, and turns each init listener into a context. UIs added through addUI are
 * told their page, which lets them resolve property types against the page's entity class.
 * getEntityInstance creates that entity from the class name.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.EditPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.support.InitListenerContext;
import com.dev.energy.server.exception.EnergyServerRuntimeException;
import com.dev.energy.server.model.Entity;
import com.dev.energy.server.model.EntityFactory;
import com.dev.energy.server.service.security.SecurityFilter;
import com.dev.energy.server.util.LocalizedMessage;
import com.dev.energy.server.web.security.UserHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class EditPage extends Page {
    protected List<InitListener> initListeners = new ArrayList<InitListener>();

    public PageConfig generatePageConfig(SecurityFilter sf) {
        // The page title is localized with UserHolder's current reference model and language, not
        // with the values from the passed SecurityFilter.
        EditPageConfig pc = new EditPageConfig(id,
                LocalizedMessage.getLocalizedMessage(title, UserHolder
                        .getReferenceModel(), UserHolder.getLanguage()));
        pc.setOnClose(onClose);
        pc.setDirSimpleName(dirSimpleName);
        pc.setWidth(width);
        pc.setHeight(height);
        pc.setCascadeClosed(isCascadeClosed);
        boolean containId = false;
        for (UI ui : getUIs()) {
            // Complex components need the page id and the security filter to build their config;
            // every other UI builds its config on its own.
            if (ui instanceof ComplexComponent)
                pc.add(((ComplexComponent) ui).generateUIConfig(this.getId(),
                        sf));
            else
                pc.add(ui.generateUIConfig());
            // An id counts as top-level when it ends in ".id" and has nothing between its first
            // two dots. "order.id" counts, while "order.line.id" has "line" there and does not. A
            // second top-level id throws.
            if (ui.getId() != null && ui.getId().endsWith(".id")
                    && StringUtils.isEmpty(StringUtils.substringBetween(ui.getId(), ".", "."))) {
                if (containId) {
                    throw new EnergyServerRuntimeException(
                            "A page can not contain two ids whose name is xxx.id,yyy.id");
                } else
                    containId = true;
            }
        }
        // Denied buttons are left out of the config entirely, unlike CustomPage, which adds all of
        // its buttons.
        for (Button button : getButtons()) {
            if( sf.judgeButtonPermission(this.id, button.getId())) {
                button.setOwningPage(this.id);
                pc.add(button.generateButtonConfig());
            }
        }
        for (InitListener initListener : initListeners) {
            InitListenerContext context = new InitListenerContext();
            context.setId(initListener.getId());
            context.setManagerName(initListener.getManagerName());
            context.setMethodName(initListener.getMethodName());
            context.setRowDataIndex(initListener.getRowDataIndex());
            context.setNewEnabled(initListener.isNewEnabled());
            context.setEditEnabled(initListener.isEditEnabled());
            pc.addInitListener(context);
        }
        return pc;
    }

    /**
     * Components are given this page as their owner before they are stored. Other UI types are
     * stored unchanged.
     */
    public void addUI(UI ui) {
        if (ui instanceof Component) ((Component) ui).setEditPage(this);
        this.uis.add(ui);
    }

    /**
     * Returns null when no entity class is set. If the class is not found, the error is printed
     * and an EnergyServerRuntimeException is thrown. afterPropertySet runs before the entity is returned.
     */
    public Object getEntityInstance() {
        if (entityClass == null) return null;
        Class clazz = null;
        try {
            clazz = Class.forName(entityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new EnergyServerRuntimeException("Entity class not found: " + entityClass);
        }
        Entity entity = EntityFactory.getEntity(clazz);
        entity.afterPropertySet();
        return entity;
    }

    public List<InitListener> getInitListeners() {
        return initListeners;
    }

    public void setInitListeners(List<InitListener> initListeners) {
        this.initListeners = initListeners;
    }
}
