/*
 * Table button that submits the selected rows to the server. A click gathers form and parent
 * commit data, page and button ids, selected ids, table input values and the selected row, asks
 * for confirmation if configured, then calls the service registered under "pageId.buttonId". On
 * success it shows the returned message and runs each configured forward. The context's
 * dealing-button set, keyed the same way, makes a click return at once while its key is present.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.button.ForwardContext;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.ui.support.MessageKey;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.Window;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 如果是作用在表格上的按钮，而且是提交类型的按钮，需要使用此类
 */
public class TableCommitButtonUI extends TableButtonUI implements CommitButtonUI {

	public TableCommitButtonUI(ButtonKey buttonKey, AbstractGridPanel gridPanel, String dbClickButton, IPage ownerPage) {
		super(buttonKey, gridPanel);
		this.ownerPage = ownerPage;
		this.setEnabled(true);
		if (id.equals(dbClickButton)) {
			gridPanel.addTableDoubleClickListener(this);
		}
	}

	public void onClick(Object obj) {
		ApplicationWindow.setNormalMessageLabel("");
		// Returns at once while this button's key is in the dealing set, which the key joins after
		// the call below is started.
		if(ApplicationWindow.context.getDealingButton().contains(pageId+"."+id)){
			return;
		}
		final Map params = new HashMap();
		if (ownerPage instanceof FormPage){
			params.putAll(((FormPage)ownerPage).getFormTable().getCommitData());
		}
		// Parent commit data is merged after the form data, so it wins on duplicate keys; the
		// fixed entries below override both.
		if(ownerPage.getParent() instanceof ICommitPage){
			params.putAll(((ICommitPage)ownerPage.getParent()).getCommitData());
		}
		params.put("pageId", buttonKey.getPageId());
		params.put("buttonId", buttonKey.getId());
		gridPanel.getSelectedIds();
		params.put("ids", gridPanel.getSelectedIds());
		RowData selectedRowData = gridPanel.getSelectedRowData();
		params.put("tableInputValues", this.gridPanel.getInputDatas());
		
		params.put(IPage.SINGLE_ROW_DATA, selectedRowData);

		if(confirmMessage != null){
			if(!Window.confirm(LocaleUtils.getText(confirmMessage))){
				return;
			}
		}
		
		AsyncCallBackAdapter acba = new AsyncCallBackAdapter(){
			public void exec() {
				showProcessingMessage();
				AjaxServiceUtil.initialAsyncService(pageId+"."+id).execute(params, this);
			}
			public void onSuccess() {
				// The result map's energyMessageKey entry is passed to dealMessage before any
				// forward runs.
				Map resultSet = (Map)result;
				MessageKey key = (MessageKey)resultSet.get("energyMessageKey");
				dealMessage(key);
				forward();
			}
			public void onFailure() {
				
			}
		};
		acba.exec(pageId+"."+id);
		ApplicationWindow.context.getDealingButton().add(pageId+"."+id);
	}

	public void forward() {
		for(Iterator iter=forwards.iterator();iter.hasNext();){
			ForwardContext fc = (ForwardContext)iter.next();
			// Passing true for all three flags makes every forward act, because each applies when
			// newEnabled and isNewPage are both true.
			ForwardFactory.getForward(fc.getName()).forward(this,true,true,true);
		}
	}

	/**
	 * Left empty, so a resetWindow forward has no effect for table buttons.
	 */
	public void resetWindow() {
		
	}

	public void closeWindow() {
		if (ownerPage instanceof IPopupPage) {
			((IPopupPage)ownerPage).hide();
		}
	}

	public void refreshParent() {
		// Both the owner page and its parent are checked, so a page without a parent is simply not
		// reloaded.
		if(ownerPage!=null&&ownerPage.getParent()!=null)
			ownerPage.getParent().reload();
	}

	public void refreshWindow() {
		if(ownerPage!=null)
			ownerPage.reload();
	}

}
