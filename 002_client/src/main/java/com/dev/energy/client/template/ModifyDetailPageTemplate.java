/*
 * Runs a popup edit page that pairs the inherited form (formTable) with one detail grid (tableUI),
 * whose rows are queried with the form's commit data. The constructor sets up the form from the
 * modify config. It builds the grid at once when both width and height are configured, and
 * otherwise through showDetail, sized from the form's width. initData either loads the form and
 * refreshes the grid once an entity id exists, or sets up inputs and queries the grid straight
 * away. After a commit that returns an "id", the page merges it into params and refreshes form and
 * grid. getCommitData joins page params, form values and the grid selection.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.ModifyDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.rpc.AsyncInvokeCallBack;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.support.FormTableCommitEvent;
import com.dev.energy.client.ui.support.FormTableCommitHandler;
import com.dev.energy.client.ui.table.DetailGridPanel;
import com.dev.energy.client.ui.table.FormTable;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyDetailPageTemplate extends BasePopupPage implements FormTableCommitHandler, FormPage, ICommitPage {
    protected transient DetailGridPanel tableUI;
    private int initialRowCount;
    
    public int getInitialRowCount() {
        return initialRowCount;
    }
    public void setInitialRowCount(int initialRowCount) {
        this.initialRowCount = initialRowCount;
    }
    public ModifyDetailPageTemplate(){
    }
    public ModifyDetailPageTemplate(PageConfig pageConfig, Map params, IPage parentPage) {
        super(pageConfig, params, parentPage);
        // The cast requires the page config to be a ModifyDetailPageConfig; any other config fails
        // here with a ClassCastException.
        ModifyDetailPageConfig mdpc=(ModifyDetailPageConfig)pageConfig;
        
        
        // Both sub-configs take this page's id before formTable.init reads the modify config.
        mdpc.getMaintainPageConfig().setId(mdpc.getId());
        mdpc.getModifyPageConfig().setId(mdpc.getId());
        formTable.setPage(this);
        formTable.init(mdpc.getModifyPageConfig());
        // Height is only checked for presence. Width must be a numeric string, or Integer.valueOf
        // throws NumberFormatException.
        if (pageConfig.getWidth()!=null&&pageConfig.getHeight()!=null){
            int width=Integer.valueOf(pageConfig.getWidth());
            tableUI =
                new DetailGridPanel(mdpc,
                    null, mdpc.getMaintainPageConfig().getNewTableConfig(),  this, width);
            this.contentPanel.add(tableUI);
        }else{
            // With no configured size the grid width comes from the form's rendered width, so
            // tableUI is non-null after construction on either branch.
            showDetail(mdpc);
        }
    }

    public void initData() {
        ModifyDetailPageConfig mdpc=(ModifyDetailPageConfig)pageConfig;
        // && binds tighter than ||, so the edit branch runs when isEditPage is present and not
        // Boolean.FALSE, or when auto-query is off. Example: isEditPage absent and autoQuery true
        // takes the else branch. Because equals is used, a non-Boolean value such as the string
        // "false" still counts as edit.
        if(this.params.get("isEditPage")!=null&&!this.params.get("isEditPage").equals(Boolean.FALSE)||!mdpc.getMaintainPageConfig().getTableConfig().isAutoQuery()){
            // The grid is refreshed only after the form data arrives asynchronously, and only if
            // that data carries an entity id.
            formTable.initData(params,mdpc, new AsyncInvokeCallBack() {
                public void onComplete(Object result) {
                    showDetailIfNecessary();
                }
            });            
        }else{
            // Outside edit mode the grid is queried with the form's current values as soon as the
            // input widgets are ready, whether or not an entity id exists.
            formTable.initInputUI(params,new AsyncInvokeCallBack(){
                public void onComplete(Object result) {
                    Map params=formTable.getCommitData();
                    tableUI.getTableConfig().addQueryParameter(params);                    
                    tableUI.reload();
                    tableUI.fireValueAllChanged();
                }                
            });
        }
    }

    /**
     * Grid buttons come first, then form buttons; either source is skipped while null.
     */
    public List getButtons() {
        List list = new ArrayList();
         if (tableUI!=null){
            list.addAll(tableUI.getButtons());    
        }
        if (formTable!=null){
            list.addAll(formTable.getButtons());           
        }
        
        return list;
    }

    public void reload() {
        initData();        
    }

    /**
     * The refresh always runs in the same order: add the form values as query parameters, reload,
     * then fire the value-changed event. It does nothing while the form has no entity id.
     */
    public void showDetailIfNecessary() {
        Long entityID=formTable.getEntityId();
        if (entityID!=null){
            Map params=formTable.getCommitData();
            tableUI.getTableConfig().addQueryParameter(params);
            tableUI.reload();
            tableUI.fireValueAllChanged();
        }
    }
    /**
     * Returns early if a grid already exists, so repeated calls never add a second grid. Width is
     * floored at 400: a form 250 px wide gives a 400 px grid, and one 620 px wide gives 620.
     */
    public void showDetail(ModifyDetailPageConfig mdpc){
       if (tableUI!=null){
           return;
        }
        int width=formTable.getForm().getOffsetWidth();
        tableUI =
            new DetailGridPanel(mdpc,
                    null, mdpc.getMaintainPageConfig().getNewTableConfig(),  this, (width<400)?400:width);
        this.contentPanel.add(tableUI); 
    }
    /**
     * Only commits whose params carry "id" act here. Merging them into params lets later initData
     * and getCommitData see the new id. DeferredCommand postpones the grid refresh and the
     * form-loaded event until the current browser event has finished.
     */
    public void afterFormCommit(FormTableCommitEvent event,Map parms) {
           final FormTable table=(FormTable)event.getSource(); 
        if (parms.get("id")!=null){
            this.params.putAll(parms);
            table.initInputUI(parms,new AsyncInvokeCallBack(){
                public void onComplete(Object result) {
                    DeferredCommand.addCommand(new Command(){
                        public void execute() {
                            showDetailIfNecessary();
                            table.fireFormLoaded();                            
                        }});                    
                }                
            });
                 
        }
    }
    /**
     * True only while a grid exists and at least one of its rows is selected.
     */
    public boolean hasDetail(){
        if (tableUI!=null){
           if (tableUI.getSelectedRowCount()!=0){
               return true;
            }
           return false;
        }
        return false;
    }
    /**
     * Page params go in first, so form values with the same key overwrite them. Selection keys are
     * prefixed with the page id, for example "order.id" and "order.ids" for id "order". Needs
     * tableUI, so call only before release().
     */
    public Map getCommitData() {
        Map params = new HashMap();
        if (this.params != null) {
            params.putAll(this.params);
        }
        params.putAll(this.formTable.getCommitData());
        params.put(this.pageConfig.getId() + "." + "id", this.tableUI.getSelectedId());
        params.put(this.pageConfig.getId() + "." + "ids", this.tableUI.getSelectedIds());
        params.put("parentIds", this.tableUI.getSelectedIds());
        params.put("tableInputValues", this.tableUI.getInputDatas());
        return params;
    }

    public com.gwtext.client.widgets.Panel getPanel() {        
        return null;
    }
    /**
     * The grid is released after the superclass and the field is nulled, so hasDetail returns
     * false and showDetail would build a new grid.
     */
    public void release() {
        super.release();
        this.tableUI.release();
        this.tableUI=null;
    }
}
