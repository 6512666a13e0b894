/*
 * Configures a report page described by a report file, a URL, an object id and a parameter string,
 * and builds ReportPageTemplate instances on a VerticalPanel. Only the main-page creators build
 * anything: one uses a content panel the caller supplies, and the other first adds a new
 * VerticalPanel to the given panel. Every popup overload returns null. It reports no permission
 * buttons.
 */
package com.dev.energy.client.config.page;

import com.dev.energy.client.template.ReportPageTemplate;
import com.dev.energy.client.ui.event.EventFocusPanel;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.gwtext.client.widgets.Panel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportPageConfig extends PageConfig implements IMainPageConfig {
    private Long objectId;
    private String reportFile;
    private String reportURL;
    private String parameter;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public ReportPageConfig() {

    }

    /**
     * Sets id and title directly. The report fields stay null until their setters are called.
     */
    public ReportPageConfig(String pageId, String title) {
        this.id = pageId;
        this.title = title;
    }

    /**
     * Builds the template on the caller's content panel, which this method does not attach
     * anywhere.
     */
    public IPage createPage(VerticalPanel contentPanel,
                            EventFocusPanel panel) {
        return new ReportPageTemplate(this, contentPanel);
    }

    @Override
    public IPopupPage createPage(Map params, IPage parentPage) {
        return null;
    }

    public String getReportFile() {
        return reportFile;
    }

    public void setReportFile(String reportFile) {
        this.reportFile = reportFile;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns a new empty list on each call, so adding to it affects nothing.
     */
    @Override
    public List getPermissionButtons() {
        return new ArrayList();
    }

    public String getReportURL() {
        return reportURL;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    /**
     * Adds the new VerticalPanel to the given panel before building the template, so the report
     * content sits inside the caller's panel.
     */
    @Override
    public IPage createPage(Panel panel) {
        VerticalPanel vp = new VerticalPanel();
        panel.add(vp);
        return new ReportPageTemplate(this, vp);
    }

    public IPopupPage createPage(Panel panel, Map params, IPage parentPage) {
        return null;
    }

    @Override
    public IPopupPage createPage(Panel panel, Map params) {
        return null;
    }
}
