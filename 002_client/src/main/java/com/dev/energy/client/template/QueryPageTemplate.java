/*
 * Runs a query-condition dialog for a grid. It builds a form from the page config, puts search and
 * clear buttons on the form's button bar, and shows the form centered in a dialog. Search
 * validates the inputs, collects their query values, resets the grid to page 1, queries it and
 * closes the dialog. refreshQueryData re-reads the current inputs to query again without
 * validating them. The remaining page methods are empty or return null or empty results.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.ui.AbstractUI;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.SimplePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QueryPageTemplate  implements FormPage {
    protected  ButtonUI     search;
    protected  ButtonUI     clear;
    protected  ButtonUI     close;
    protected AbstractGridPanel tableUI;
    protected  PageConfig pageConfig;    
    /**
     * Anonymous FormTable subclass whose no-argument init only creates a new DockPanel.
     */
    protected  FormTable formTable = new FormTable(){
        protected void init(){
            this.dockPanel=new DockPanel();            
        }
    };    
    
    /**
     * Created lazily by show() and reused on later calls.
     */
    protected DialogBox popupPanel;

    
    public QueryPageTemplate(PageConfig popupConfig,AbstractGridPanel tableUI){
        this.pageConfig=popupConfig;
        this.tableUI=tableUI;
        draw();
    }

    /**
     * The parent page must be a MaintainPageTemplate; the grid to query is taken from it.
     */
    public QueryPageTemplate(PageConfig popupConfig, IPage parentPage) {
        this.pageConfig=popupConfig;
        tableUI=((MaintainPageTemplate) parentPage).getMaintainGridPanel();
        draw();        
    }    
    /**
     * Skips draw(), so the form is not set up and tableUI stays null until a subclass assigns
     * them.
     */
    public QueryPageTemplate(){
    } 
    /**
     * The button is created on first use and reused afterwards, so getButtons and the button bar
     * share the same instance.
     */
    protected ButtonUI getQueryButton() {
        if (search == null) {
            search = new ButtonUI("search", "search", "search", "enter", null) {
                public void onClick(Object obj) {
                    query();
                }
                
            };
        }

        return search;
    }

    protected ButtonUI getClearButton() {
        if (clear == null) {
            clear = new ButtonUI("clear", "clear", "clear", null, null) {
                public void onClick(Object obj) {
                    formTable.resetInputWidgets();                   
                }
            };
        }
        return clear;
    }

    protected ButtonUI getCloseButton() {
        if (close == null) {
            close = new ButtonUI("close", "close", "close", null, null) {
                public void onClick(Object obj) {
                    hide();
                }
            };
        }
        return close;
    }
    /**
     * The page is set on the form before init. Init runs only when a config exists. The form then
     * gets an empty parameter map before the search and clear buttons are added to its bar.
     */
    public void draw() {            
        formTable.setPage(this);
        // a maintain page without a search area has no query form (popupConfig null)
        if (pageConfig != null) {
            formTable.init(pageConfig);
        }
        formTable.initData(new HashMap(), null);
        formTable.getButtonBar().addButton(getQueryButton());
        formTable.getButtonBar().addButton(getClearButton());
    }

    /**
     * With no input widgets the dialog just closes without querying. Validation runs only for
     * AbstractUI widgets placed in the flex table. The first failure alerts and returns, leaving
     * the dialog open and the grid unqueried. Every entry is cast to InputUI.
     */
    protected void query() {
        Map params=new HashMap();
        if (this.formTable.getInputWidgets()==null){
            hide();
            return;
        }
        for (Iterator it=formTable.getInputWidgets().iterator();it.hasNext();){
            InputUI inputUI=(InputUI)it.next();
            if (inputUI instanceof AbstractUI&&((AbstractUI)inputUI).containUIInFlexTable()){
                String message = inputUI.validate();
                if (message != null) {
                    Window.alert(message);
                    return;
                }
            }
            params.put(inputUI.getId(), inputUI.getQueryValue());
        }
        
        // Each new query starts from page 1, so narrowing the condition while viewing page 5 does
        // not land on a page past the new results.
        tableUI.getTableConfig().setCurrentPage(1);
        tableUI.queryData(params);
        
        hide();
    }    
    public void refreshQueryData(){
        tableUI.queryData(getPageParameters());
    }
    /**
     * Unlike query(), this skips non-InputUI entries and does no validation. It assumes the form
     * has a widget list.
     */
    public Map getPageParameters() {
        Map params = new HashMap();
        Object object = null;
        for (int i = 0; i < formTable.getInputWidgets().size(); i++) {
            object = formTable.getInputWidgets().get(i);
            if (object instanceof InputUI) {
                InputUI inputUI = (InputUI)object;
                Object value = inputUI.getQueryValue();
                params.put(inputUI.getId(), value);
            }
        }
        return params;
    }  
    public List getButtons() {
        List bs = new ArrayList();
        bs.add(getQueryButton());
        bs.add(getClearButton());
        return bs;
    }

    public void initData() {
 
    }

    public void reload() {
       initData();
    }

    public Map getCommitData() {
        return new HashMap();
    }
    public FormTable getFormTable(){
        return formTable;
    }
    public Map getFormData(){
        return getPageParameters();
    }
    
    /**
     * The dialog is built once around the form's panel; later calls only re-center it.
     */
    public void show() {
        if (this.popupPanel==null){
            Panel panel=formTable.getPanel();
            panel.setStyleName("query_panel");
            SimplePanel content = new SimplePanel();
            DOM.setStyleAttribute(content.getElement(), "paddingLeft", "0px");
            DOM.setStyleAttribute(content.getElement(), "paddingTop", "5px");
            DOM.setStyleAttribute(content.getElement(), "paddingRight", "5px");
            DOM.setStyleAttribute(content.getElement(), "paddingButtom", "0px");
            content.add(panel);           
            popupPanel=new DialogBoxTemplate(LocaleUtils.getText("input.condition"), content);           
        }
        popupPanel.center();        
    }


    /**
     * Assumes show() has already created the dialog, which query() relies on too when it closes
     * it.
     */
    public void hide() {
        this.popupPanel.hide(true);        
    }


    public void hideAlphaImage() {}

    public void showAlphaImage() {}

    public Panel getContentPanel() {
        return null;
    }

    public String getTitle() {
        return LocaleUtils.getText("");
    }

    public IPage getParent() {
        return null;
    }

    public void userFinalize() {
        
    }

    public PageConfig getPageConfig() {
        return this.pageConfig;    
    }

    public AbstractEntryPoint getEntryPoint() {
        return null;
    }

    public void setEntryPoint(AbstractEntryPoint entryPoint) {
    
    }
    public com.gwtext.client.widgets.Panel getPanel() {        
        return null;
    }
    public void release() {
     
    }
}
