/*
 * Opens a page when a grid button is clicked or a grid row is double-clicked. The
 * no-argument-style onClick(Object) collects parameters from the owner page and the selected row,
 * and may pick the page id by evaluating configured conditions against the row's cells. It then
 * either asks a remote manager method whether to continue or goes straight to getPageConfig.
 * getPageConfig either switches the main window page or loads the page config asynchronously,
 * ending in onClick(PageConfig, Map), which creates and shows the popup. The page-id and page-info
 * overloads resolve page info asynchronously and open custom pages themselves or hand other types
 * to PageUtils.openPage.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.MultiPageKey;
import com.dev.energy.client.config.page.PageConfig;
import com.dev.energy.client.exception.EnergyRuntimeException;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.CatchPageConfigAsync;
import com.dev.energy.client.rpc.CommitServiceAsync;
import com.dev.energy.client.rpc.DealOnCloseAsync;
import com.dev.energy.client.rpc.PageInfoAsync;
import com.dev.energy.client.template.AbstractEntryPoint;
import com.dev.energy.client.template.ReportPopupTemplate;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.transobj.InitTransObject;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.PageUtils;
import com.dev.energy.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TablePopupButtonUI extends TableButtonUI {
	/**
	 * When both managerName and methodName are set, a remote call must answer true before the page
	 * is opened.
	 */
	private String managerName;
	private String methodName;

	public TablePopupButtonUI(ButtonKey buttonKey,
			AbstractGridPanel gridPanel, String dbClickButton, IPage popupPage) {
		super(buttonKey, gridPanel);
		this.setEnabled(true);
		ownerPage = popupPage;
		// The double-click listener is registered only when this button's id equals the configured
		// double-click button id.
		if (id.equals(dbClickButton)) {
			gridPanel.addTableDoubleClickListener(this);
		}
	}

	public void onClick(PageConfig pageConfig, final Map parentParams) {
		final IPopupPage page = pageConfig.createPage(parentParams, ownerPage);

        // Report popups receive the grid under "tableUI"; immediate reports are rendered and shown
        // without initData, and the message label is not cleared.
        if (page instanceof ReportPopupTemplate) {
            ReportPopupTemplate rPage = (ReportPopupTemplate)page;
            rPage.getParams().put("tableUI",this.gridPanel);
            if(rPage.getImmediacy()==true) {
                rPage.showReport();
                rPage.show();
                return;
            }
        }

        // The page is shown before initData loads its data.
        page.show();
        page.initData();

		ApplicationWindow.setNormalMessageLabel("");
	}

	/**
	 * Page info is fetched asynchronously, so nothing opens until the callback delegates to the
	 * page-info overload.
	 */
	public void onClick(final String pageId, final Map parentParams) {
		PageUtils.getPageInfoByPageId(pageId, new PageInfoAsync() {
            @Override
            public void pageInfo(Map<String, String> result) {
                onClick(result, parentParams);
            }
        });
	}

    public void onClick(final Map pageInfo, final Map parentParams) {
        String pageType = (String) pageInfo.get("pageType");
        // Only "CustomPage" is built from a page config here; every other type goes to
        // PageUtils.openPage, whose close callback reloads the owner page.
        if("CustomPage".equals(pageType)) {
            ApplicationWindow.context.getPageConfig((String) pageInfo.get("pageId"), new CatchPageConfigAsync() {
                @Override
                public void afterInvotion(PageConfig pageConfig) {
                    final IPopupPage page = pageConfig.createPage(parentParams, ownerPage);
                    if (ownerPage instanceof IPopupPage) {
                        ((IPopupPage)ownerPage).hideAlphaImage();
                    }
                    page.show();
                    page.initData();
                }
            });
        }else {
            PageUtils.openPage(pageInfo, parentParams, gridPanel, new DealOnCloseAsync() {
				@Override
				public void dealOnClose(String onClose) {
					ownerPage.reload();
				}
            });
        }
    }

	public void onClick(Object obj) {
		ApplicationWindow.setNormalMessageLabel("");
		// Entry-point params go in first, then commit data, then the selection keys, so a later
		// put overwrites an earlier one with the same key.
		Map parentParams = new HashMap();
		if (obj instanceof AbstractEntryPoint) {
			parentParams.putAll(((AbstractEntryPoint) obj).getParams());
		}
		String pageId = getPageId();
		// 传入提交页面的值
		if (ownerPage != null && ownerPage instanceof ICommitPage) {
			parentParams.putAll(((ICommitPage) ownerPage).getCommitData());
		}
		//根据所选行的值获取所要显示的页面
		if(buttonKey.isContainId()) {
		    parentParams.put("isEditPage", Boolean.TRUE);
		}
		// "id", "parentIds" and "rowData" are put on every click, even when nothing is selected.
		parentParams.put("id", gridPanel.getSelectedId());
		parentParams.put("parentIds", gridPanel.getSelectedIds());
		parentParams.put("rowData", gridPanel.getSelectedRowData());
		//如果存在多页面配置
		if (gridPanel.getSelectedId() != null && buttonKey.getMultiPage() != null) {
			List<MultiPageKey> multiPage = buttonKey.parseMultiPage();
			if (multiPage.size() != 0) {
				for (MultiPageKey m : multiPage) {
					String condition = m.getCondition();
					String evaluated = "";
					String rowStr = StringUtils.substringBetween(condition, "{", "}");
					while (rowStr != null) {
						int row = Integer.parseInt(rowStr);
						// A column number below 1 or beyond the column count throws rather than
						// reading another cell.
						if (row - 1 < 0 || row - 1 >= gridPanel.getTableConfig().getColumnProperties().size()) {
							throw new EnergyRuntimeException("Configue {row} is invalid!");
						}
						String value = (String) gridPanel.getSelectedRowData().getColumnValue(row - 1);
						// A null cell stops substitution; from that placeholder on, the condition
						// text is kept unreplaced.
						if (value == null) {
							break;
						}
						evaluated = evaluated + StringUtils.substringBefore(condition, "{")
							+ toScriptLiteral(value);
						condition = StringUtils.substringAfter(condition, "}");
						rowStr = StringUtils.substringBetween(condition, "{", "}");
					}
					// Text after the last replaced placeholder is appended unchanged.
					condition = evaluated + condition;
					if (JSUtils.eval(condition)) {
						// A page spec such as "{3}" takes the page id from column 3 of the
						// selected row; a null cell keeps the button's default id, and a spec
						// without a placeholder is used as the id itself.
						rowStr = StringUtils.substringBetween(m.getPage(), "{", "}");
						if (!StringUtils.isEmpty(rowStr)) {
							int row = Integer.parseInt(rowStr);
							if (row - 1 < 0 || row - 1 >= gridPanel.getTableConfig().getColumnProperties().size()) {
								throw new EnergyRuntimeException("Configue {row} is invalid!");
							}
							String value = (String) gridPanel.getSelectedRowData().getColumnValue(row - 1);
							if (value != null) {
								pageId = value;
							}
							break;
						}
						pageId = m.getPage();
						break;
					}
				}
			}
		}

		if (managerName != null && methodName != null) {// 有服务，先执行服务，然后判断页面弹出
			isPopupFromManager(pageId, parentParams);
		} else {// 没有服务，直接获取页面配置
			getPageConfig(pageId, parentParams);
		}
	}

	/**
	 * Wraps a cell value in single quotes and escapes backslashes, quotes, line breaks and
	 * U+2028/U+2029, so the value stays one string literal in the evaluated condition. Example:
	 * O'Neil becomes 'O\'Neil'.
	 */
	private static String toScriptLiteral(String value) {
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.append('\'').toString();
	}

	// 得到pageConfig
	private void getPageConfig(final String pageId, final Map parentParams) {
		// Maintain buttons replace the main window page instead of opening a popup.
		if (buttonKey.isMaintain()) {
			ApplicationWindow.changePage(pageId);
		} else {
			ApplicationWindow.context.getPageConfig(pageId,
					new CatchPageConfigAsync() {
                        @Override
                        public void afterInvotion(PageConfig pageConfig) {
                            // If either dimension is empty, both are reset to 400 by 300.
                            if (StringUtils.isEmpty(pageConfig.getWidth()) || StringUtils.isEmpty(pageConfig.getHeight())) {
                                pageConfig.setWidth("400");
                                pageConfig.setHeight("300");
                            }
                            onClick(pageConfig, parentParams);
                        }
                    });
		}
	}

	private void isPopupFromManager(final String pageId, final Map params) {
        if (managerName == null || methodName == null) {
            getPageConfig(pageId, params);
        }
        AsyncCallBackAdapter callback = new AsyncCallBackAdapter() {
            // Shows "Loading..." and invokes the configured manager method with the collected
            // params, using this adapter as the callback.
            protected void exec() {
                showFloatMessage("Loading...");
                CommitServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncService(TablePopupButtonUI.this.id);
                serviceAsync.remoteInvokeMethod(managerName, methodName, params, this);
            }

            @Override
            public void onSuccess() {
                // The page opens only when the result value's string form is "true", compared
                // without regard to case; any other answer leaves it closed.
                InitTransObject results = (InitTransObject) result;
                if (Boolean.valueOf(results.getValue().toString())) {
                    getPageConfig(pageId, params);
                }
            }
        };
        callback.exec(id);
    }

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
