/*
 * Builds a report page whose frame loads a URL made from the report server address, the configured
 * report file and a comma-separated parameter list. When the config has UI fields, the constructor
 * fills a form table, adds a display button below it and shrinks the frame by the form's height;
 * pressing the button validates the inputs and reloads the frame. Without fields the frame loads
 * at once. Most lifecycle methods are empty or return empty or null values.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ReportPageConfig;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.ComplexUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.FormatUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 这是一个报表页面的例子
 */
public class ReportPageTemplate extends AbstractTemplate implements FormPage,
		IMaintainPageTemplate {

	private ReportPageConfig config;
	private transient Frame report = new Frame();

	public static final String HTML_FAILURE = "reportError.html";
	public static final String HTML_LOADING = "loadReport.html";
    
	// 显示按钮
	private ButtonUI redirectButton;

	public ReportPageTemplate(ReportPageConfig config, VerticalPanel panel) {
		super(panel, config, null);
		this.config = config;
		this.contentPanel = panel;
		if (config.getUiConfigs().size() != 0) {
			formTable.setPage(this);
			formTable.init(config);
			formTable.initData(new HashMap(), config);
			redirectButton = new ButtonUI("display", LocaleUtils
					.getText("display"), "display", "D", null) {
				public void onClick(Object obj) {
					showReport();
				}
			};
			Panel topPanel = new SimplePanel();
			topPanel.setHeight("10px");
			contentPanel.add(topPanel);
			contentPanel.add(formTable.getPanel());
			contentPanel.add(getAutoTimePanel());
			// Leaves 160px, 21px per form row and one more 21px row for the button bar: an 800px
			// window with a 3-row form gives 800-160-63-21 = 556px.
			report.setHeight(Window.getClientHeight() - 160
					- formTable.getForm().getRowCount() * 21 - 21 + "");
		} else {
			report.setHeight(Window.getClientHeight() - 160 + "");
			// An empty configured URL falls back to the URL built from the report file and
			// parameters; a non-empty one is loaded as is.
			if (StringUtils.isEmpty(config.getReportURL())) {
				showReport();
			} else {
				report.setUrl(config.getReportURL());
			}
		}
		report.setStyleName("gwt-Frame");
		contentPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		contentPanel.add(report);
	}

	// 返回带显示按钮的Panel
	private Widget getAutoTimePanel() {
		HorizontalPanel mainPanel = new HorizontalPanel();
		HorizontalPanel panel = new HorizontalPanel();
		if (redirectButton != null)
			panel.add(redirectButton.getButton());
		panel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
		mainPanel.add(panel);
		mainPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_LEFT);
		mainPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		return mainPanel;
	}

	private void showReport() {
		String reportServer = getReportFileURL();
		doShowReport(reportServer);
	}

	protected void doShowReport(String reportServer) {
		redirectUrlWithParameters(reportServer);
	}

	private String getReportFileURL() {
		Map globalParams = ApplicationWindow.context.getGlobalParams();
		// The global "reportURL" gets "?raq=" and the report file appended, so each later
		// parameter is joined with "&".
		String reportServer = (String) globalParams.get("reportURL");
		reportServer += "?raq=";
		return reportServer + config.getReportFile();
	}

	protected void showErrorMsg() {
		Window.alert(LocaleUtils.getText("report.server.error"));
	}

	private void redirectUrlWithParameters(String reportFileURI) {
	    Map<String,Object> parameterMap = new HashMap<String, Object>();
		StringBuffer sb = new StringBuffer(reportFileURI);
		// A failed validation shows its message and returns before the frame URL changes. A
		// ComplexUI whose value is "0" is left out of the map, so its key-only parameter is sent
		// empty.
		Iterator it = formTable.getInputWidgets().iterator();
		while (it.hasNext()) {
			InputUI inputUI = (InputUI) it.next();
			String message = inputUI.validate();
			if (message != null) {
				Window.alert(message);
				return;
			}
			if (inputUI.getValue() != null) {
				if (inputUI instanceof ComplexUI
						&& "0".equals(inputUI.getValue().toString())) {
					continue;
				} else {
				    parameterMap.put(inputUI.getId(),inputUI.getValue());
				}
			} else {
			    parameterMap.put(inputUI.getId(),null);
			}
		}
		// Each entry adds "&" first, even one with an empty key that is then skipped. "k=#{name}"
		// takes global parameter name, "k=?" the object id, and other "k=v" entries are copied
		// literally; a bare key takes the form value, formatted and query-encoded, or empty when
		// null.
		String[] params = config.getParameter().split(",");
		for (int i = 0; i < params.length; i++) {
			sb.append("&");
			if (params[i].indexOf("=") >= 0) {
				// The -1 limit keeps an empty value, so "k=" still yields two elements.
				String[] para = params[i].split("=", -1);
				if (para[0].length() == 0)
					continue;
				if (para[1].indexOf("#") >= 0) {
					sb
							.append(para[0])
							.append(
									"=")
							.append(
									ApplicationWindow.context
											.getGlobalParams().get(
													parseSessionHqlDescription(para[1])));
				} else if (para[1].equals("?") && config.getObjectId() != null) {
					sb.append(para[0]).append("=").append(config.getObjectId());
				} else {
					sb.append(para[0])
							.append(
									"=")
							.append(
									para[1]);
				}
			} else {
				sb.append(params[i]).append("=").append(
						parameterMap.get(params[i])==null ? "" : URL.encodeQueryString(FormatUtils.formateCollection(parameterMap.get(params[i]))));
			}
		}
		report.setUrl(sb.toString());
	}

	/**
	 * Returns the text between the first "{" and the first "}": "#{userId}" gives "userId".
	 */
	private String parseSessionHqlDescription(String str) {
		int start = str.indexOf("{");
		int end = str.indexOf("}");
		return str.substring(start + 1, end);
	}

    public ReportPageTemplate() {
    }

	@Override
	public void draw() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public List getButtons() {
		return null;
	}

	@Override
	public void reload() {
		this.initData();
		
	}

	@Override
	public FormTable getFormTable() {
		return formTable;
	}

	@Override
	public Map getFormData() {
		return new HashMap();
	}

	@Override
	public void onPageSelected() {
	}
	
	public void onPageUnselected(){
		
	}

	public void userFinalize() {
		this.onPageUnselected();
	}

	@Override
	public com.gwtext.client.widgets.Panel getPanel() {
		return null;
	}
}
