/*
 * Runs a popup edit page whose form drives several detail grids, one per maintain config, each
 * shown as a tab in a tab panel. The constructor sets up the form, then builds all tabs, either
 * from the configured width or through showDetail from the form's width. It makes the first tab
 * active. tableUI always points at the active tab: the constructor sets it, and a tab-change
 * listener updates it. Loading and refresh reach every grid. hasDetail and getCommitData read only
 * the active tab's selection.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.MaintainPageConfig;
import com.dev.energy.client.config.page.ModifyMultiDetailPageConfig;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.TableConfig;
import com.dev.energy.client.rpc.AsyncInvokeCallBack;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.support.FormTableCommitEvent;
import com.dev.energy.client.ui.support.FormTableCommitHandler;
import com.dev.energy.client.ui.table.DetailGridPanel;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.gwtext.client.widgets.Panel;
import com.gwtext.client.widgets.TabPanel;
import com.gwtext.client.widgets.event.TabPanelListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyMultiDetailPageTemplate extends BasePopupPage implements FormTableCommitHandler, FormPage, ICommitPage {
    protected transient List<DetailGridPanel> tableUIs;
    protected transient DetailGridPanel tableUI;
    protected transient TabPanel tabPanel;    
    private int initialRowCount;
    
    public int getInitialRowCount() {
        return initialRowCount;
    }
    public void setInitialRowCount(int initialRowCount) {
        this.initialRowCount = initialRowCount;
    }
    public ModifyMultiDetailPageTemplate(){
    }    
    public ModifyMultiDetailPageTemplate(PageConfig pageConfig, Map params, IPage parentPage) {
        super(pageConfig, params, parentPage);
         tabPanel = new TabPanel();
        // Updates tableUI before each tab switch, so selection-based methods follow the visible
        // tab. The cast holds because only DetailGridPanel instances are added as tabs.
        tabPanel.addListener(new TabPanelListenerAdapter() {
            public boolean doBeforeTabChange(TabPanel source, Panel newPanel, Panel oldPanel) {
                tableUI =(DetailGridPanel)newPanel;
                return true;
            }
        });

        // The list must exist before showDetail, which returns early when it is already non-empty.
        tableUIs = new ArrayList();
        ModifyMultiDetailPageConfig mdpc = (ModifyMultiDetailPageConfig)pageConfig;
        mdpc.getModifyPageConfig().setId(mdpc.getId());
        formTable.setPage(this);
        formTable.init(mdpc.getModifyPageConfig());

        // Width must be a numeric string; height is only checked for presence.
        if (pageConfig.getWidth() != null && pageConfig.getHeight() != null) {
            int width = Integer.valueOf(pageConfig.getWidth());
            // The tab panel is 10 px wider than its grids and fixed at 300 px high.
            tabPanel.setSize(width + 10, 300);
            for (MaintainPageConfig mpc : mdpc.getMaintainPageConfigs()) {
                TableConfig newTableConfig = mpc.getNewTableConfig();
                // This local variable shadows the tableUI field; the field is set only after all
                // tabs are built.
                DetailGridPanel tableUI = new DetailGridPanel( mdpc, null,  newTableConfig, this, width);
                // Each tab's title is the localized text for its table config's page id.
                tableUI.setTitle(LocaleUtils.getText(newTableConfig.getPageId()));
                this.tableUIs.add(tableUI);
                tabPanel.add(tableUI);
            }            
            this.contentPanel.add(tabPanel);
        } else {
            this.showDetail(mdpc);
        }
        // With no maintain configs, tableUI stays null and no tab is activated.
        if(!this.tableUIs.isEmpty()){
            tabPanel.setActiveItem(0);
            tableUI=this.tableUIs.get(0);
        }            
    }    

    public void initData() {
        ModifyMultiDetailPageConfig mdpc=(ModifyMultiDetailPageConfig)pageConfig;
        // Auto-query is judged from the active tab's config, which is the first tab at startup,
        // but the else branch queries every grid.
        if(this.params.get("isEditPage")!=null&&!this.params.get("isEditPage").equals(Boolean.FALSE)||!this.tableUI.getTableConfig().isAutoQuery()){
            formTable.initData(params,mdpc, new AsyncInvokeCallBack() {
                public void onComplete(Object result) {
                    showDetailIfNecessary();
                }
            });            
        }else{
            // Every grid receives the same form values as query parameters, then reloads and fires
            // its value-changed event.
            formTable.initInputUI(params,new AsyncInvokeCallBack(){
                public void onComplete(Object result) {
                    Map params=formTable.getCommitData();
                    for (DetailGridPanel dgp:tableUIs){
                        dgp.getTableConfig().addQueryParameter(params);                    
                        dgp.reload();
                        dgp.fireValueAllChanged();
                    }
                    
                }                
            });
        }
    }

    public List getButtons() {
        List list = new ArrayList();
        // Buttons come from every tab in tab order, then from the form.
        if (tableUIs!=null&&!tableUIs.isEmpty()){
            for(DetailGridPanel dgp:tableUIs){
                list.addAll(dgp.getButtons());
            }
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
     * Refreshes all tabs, not just the active one, and only once the form holds an entity id.
     */
    public void showDetailIfNecessary() {
        Long entityID=formTable.getEntityId();
        if (entityID!=null){
            Map params=formTable.getCommitData();
            for (DetailGridPanel dgp:tableUIs){
                dgp.getTableConfig().addQueryParameter(params);                    
                dgp.reload();
                dgp.fireValueAllChanged();
            }
        }
    }
    /**
     * Returns early if tabs already exist. Otherwise width is floored at 400 for the grids, and
     * the tab panel is 10 px wider. Example: a form 300 px wide gives 400 px grids in a 410×300
     * tab panel.
     */
    public void showDetail(ModifyMultiDetailPageConfig mdpc){
       if (tableUIs!=null&&!tableUIs.isEmpty()){
           return;
        }
        int width=formTable.getForm().getOffsetWidth();       
        tabPanel.setSize(((width<400)?400:width) + 10, 300);
        for (MaintainPageConfig mpc : mdpc.getMaintainPageConfigs()) {
            TableConfig newTableConfig = mpc.getNewTableConfig();
            DetailGridPanel tableUI =
                new DetailGridPanel(mdpc,
                    null,
                    newTableConfig,
                    this,
                    ((width<400)?400:width));
            tableUI.setTitle(LocaleUtils.getText(newTableConfig.getPageId()));
            this.tableUIs.add(tableUI);
            tabPanel.add(tableUI);
        }           
        this.contentPanel.add(tabPanel); 
    }
    /**
     * Only commits carrying "id" act here. The merged params feed later loads, and DeferredCommand
     * runs the refresh of all tabs and the form-loaded event after the current browser event.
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
     * Reflects only the active tab's selection; rows selected in other tabs do not count.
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
     * Form values overwrite page params with the same key. The id, ids and "parentIds" entries all
     * come from the active tab only: with the second tab active, "parentIds" holds that tab's
     * selected ids.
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
    public void release() {
        super.release();
    }

 
}
