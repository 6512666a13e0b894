/*
 * Shows a report in a popup frame whose URL combines the report server, the configured report file
 * and a comma-separated parameter list. The constructor sizes the panel and frame from the config,
 * then either builds a form with a display button above the frame or, with no UI fields, adds only
 * the frame and marks the page immediate. showReport validates the form, resolves each parameter
 * from the form inputs, the params map given at construction, or the grid panel and row stored in
 * that map, and loads the result into the frame.
 */
package com.dev.energy.client.template;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ColumnProperty;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.config.page.ReportPopupPageConfig;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.page.BasePopupPage;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.FormatUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Frame;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.SimplePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 这是一个弹出式报表页面的例子
 */
public class ReportPopupTemplate extends BasePopupPage implements FormPage {

	private transient Frame reportFrame = new Frame();

	/**
	 * Caller-supplied values; redirectUrlWithParameters reads "tableUI", "id" and "rowData" from
	 * it as well as plain parameter keys, so it must be non-null before showReport.
	 */
	private Map params;

	private FormTable form = new FormTable();

	private ReportPopupPageConfig popupConfig;

	/**
	 * True when the config has no UI fields, so the report needs no form input.
	 */
	private boolean isImmediacy = false;

	private ButtonUI redirectButton;

	public Map getParams() {
		return params;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public ReportPopupTemplate() {
	}

	public FormTable getForm() {
		return form;
	}

	public void setForm(FormTable form) {
		this.form = form;
	}

	public ReportPopupTemplate(PageConfig pageConfig, IPage parentPage,
			Map params) {
		super(pageConfig, parentPage);
		this.params = params;
		popupConfig = (ReportPopupPageConfig) pageConfig;
		reportFrame.setStyleName("gwt-Frame");
		// 初始化宽高
		setWidthAndHeight(getWidth(), getHeight());
		// 检查有没有form表单
		if (pageConfig.getUiConfigs().size() != 0) {
			// 有form表单的界面

			isImmediacy = false;
			form.setPage(this);
			// The form is filled from the caller's params before the display button is added to
			// it.
			form.initReportData(params, pageConfig);
			redirectButton = new ButtonUI("display", LocaleUtils
					.getText("display"), pageConfig.getId(), "D", null) {
				public void onClick(Object obj) {
					showReport();
				}
			};
			form.addButton(redirectButton);
			Panel topPanel = new SimplePanel();
			topPanel.setHeight("10px");
			contentPanel.add(topPanel);
			contentPanel.add(form.getPanel());
			contentPanel.add(reportFrame);
		} else {
			// 没有form表单的界面
			isImmediacy = true;
			contentPanel.add(reportFrame);
			contentPanel.setCellVerticalAlignment(reportFrame,
					HasVerticalAlignment.ALIGN_TOP);
		}
	}

	// 返回面板宽
	private String getWidth() {
		// A config width of 600 yields "600px"; with none the panel is 800px wide, and the height
		// falls back to 400px the same way.
		if (popupConfig.getWidth() != null)
			return popupConfig.getWidth() + "px";
		else
			return "800px";// 默认大小
	}

	// 返回面板高
	private String getHeight() {
		if (popupConfig.getHeight() != null)
			return popupConfig.getHeight() + "px";
		else
			return "400px";
	}

	// 初始化面板大小
	private void setWidthAndHeight(String width, String height) {
		// The frame takes the panel's full width and height.
		contentPanel.setWidth(width);
		contentPanel.setHeight(height);
		reportFrame.setHeight(height);
		reportFrame.setWidth(width);
	}

	// 重定向调整页面
	public void showReport() {
		String reportServer = getReportFileURL();
		doShowReport(reportServer);
	}

	// 重定向调整页面
	private void doShowReport(String reportServer) {
		redirectUrlWithParameters(reportServer);
	}

	// 获取页面地址
	private String getReportFileURL() {
		Map globalParams = ApplicationWindow.context.getGlobalParams();
		String reportServer = (String) globalParams.get("reportURL");
		reportServer += "?raq=";
		return reportServer + popupConfig.getReportFile();
	}

	// 重定向与参数传递
	private void redirectUrlWithParameters(String reportFileURI) {
		StringBuffer sb = new StringBuffer(reportFileURI);
		AbstractGridPanel gridPanel = (AbstractGridPanel) params.get("tableUI");
		String[] parameter = popupConfig.getParameter().split(",");
		Map currentPageParams = new HashMap();
		Iterator it = form.getInputWidgets().iterator();

		// 事先存放form表单中的值
		while (it.hasNext()) {
			InputUI inputUI = (InputUI) it.next();
			String message = inputUI.validate();
			if (message != null) {
				Window.alert(message);
				return;
			}
			// Unlike the page report, any input whose value prints as "0" is stored as null, so
			// its key-only parameter falls back to params or the grid.
			if (inputUI.getValue() != null
					&& !inputUI.getValue().toString().equals("0"))
				currentPageParams.put(inputUI.getId(), inputUI.getValue());
			else
				currentPageParams.put(inputUI.getId(), null);
		}
		// The format is the same as the page report, but "#" and "?" are tested by separate ifs. A
		// "key=literal" entry appends its literal value. "a=?" with no "id" in params adds
		// just "&".
		for (int i = 0; i < parameter.length; i++) {
			sb.append("&");// 拼上分割符
			if (parameter[i].indexOf("=") >= 0) { // 为key=value的格式
				String[] para = parameter[i].split("=", -1);
				if (para[0].length() == 0)
					continue;
				// 参数为session时
				if (para[1].indexOf("#") >= 0) {
					sb.append(para[0]).append("=")
							.append(
									ApplicationWindow.context.getGlobalParams()
											.get(
													parseSessionHqlDescription(para[1])));
				}
				// 参数为当前页面里的id时
				if (para[1].equals("?") && params.get("id") != null) {
					// The stored id must be a Long, or this cast fails.
					sb.append(para[0]).append("=").append(
							(Long) params.get("id"));
				}
				if (para[1].indexOf("#") < 0 && !para[1].equals("?"))
					sb.append(para[0]).append("=").append(para[1]);
			} else { // 为key的格式
				// Key-only lookups go in order: form value, then params, then grid; each helper is
				// called twice, once to test and once to read. When all give null, an empty string
				// is encoded.
				String par = "";
				if (this.setParameterCurrentPageParamsForURL(parameter[i],
						currentPageParams) != null)
					par = this.setParameterCurrentPageParamsForURL(
							parameter[i], currentPageParams);
				else if (this.setParameterForURL(parameter[i]) != null)
					par = this.setParameterForURL(parameter[i]);
				else if (this.setParameterTableUIForURL(parameter[i], gridPanel) != null)
					par = this.setParameterTableUIForURL(parameter[i],
							gridPanel);
				sb.append(parameter[i]).append("=").append(URL.encodeQueryString(par));
			}
		}
		reportFrame.setUrl(sb.toString());
	}

	// 设置 通过明细页拼装查询参数的 方法
	private String setParameterForURL(String param) {
		if (params.get(param) != null) {
			return FormatUtils.formateCollection(params.get(param));
		} else {
			return null;
		}
	}

	// 设置 当前页面拼装查询参数的 方法
	private String setParameterCurrentPageParamsForURL(String param,
			Map currentPage) {
		if (currentPage.get(param) != null) {
			return FormatUtils.formateCollection(currentPage.get(param));
		} else {
			return null;
		}
	}

	// 设置 表格拼装查询参数的 方法
	private String setParameterTableUIForURL(String param,
			AbstractGridPanel gridPanel) {
		// Returns null with no grid. "ids" or "parentIds" give the selected ids formatted as a
		// collection, "id" or "parentId" the single selected id, and any other key the value of
		// the matching column in the "rowData" row from params, or null when no column property
		// matches.
		String value = "";
		if (gridPanel == null)
			return null;
		List list = gridPanel.getTableConfig().getColumnProperties();
		if ("parentIds".equals(param) || "ids".equals(param)) {
			value = gridPanel.getSelectedIds().toString();
			return FormatUtils.formateCollection(value);
		} else if ("parentId".equals(param) || "id".equals(param)) {
			value = gridPanel.getSelectedId().toString();
			return value;
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (((ColumnProperty) list.get(i)).getProperty().equals(param)) {
					value = ((RowData) params.get("rowData"))
							.getColumnValue(i).toString();
					return value;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text between the first "{" and the first "}": "#{orgId}" gives "orgId".
	 */
	private String parseSessionHqlDescription(String str) {
		int start = str.indexOf("{");
		int end = str.indexOf("}");
		return str.substring(start + 1, end);
	}

	public void initData() {
	}

	@Override
	public List getButtons() {
		List list = new ArrayList();
		return list;
	}

	public void reload() {

	}

	/**
	 * Hides the dialog held by the base page.
	 */
	public void close() {
		dialogBoxTemplate.hide(true);
	}

	public ReportPopupPageConfig getPopupConfig() {
		return popupConfig;
	}

	public void setPopupConfig(ReportPopupPageConfig popupConfig) {
		this.popupConfig = popupConfig;
	}

	public boolean isImmediacy() {
		return isImmediacy;
	}

	/**
	 * Reads the same flag as isImmediacy.
	 */
	public boolean getImmediacy() {
		return isImmediacy;
	}

	public void setImmediacy(boolean isImmediacy) {
		this.isImmediacy = isImmediacy;
	}

	public FormTable getFormTable() {
		return form;
	}

	public Map getFormData() {
		return new HashMap();
	}

	@Override
	public com.gwtext.client.widgets.Panel getPanel() {
		return null;
	}
}
