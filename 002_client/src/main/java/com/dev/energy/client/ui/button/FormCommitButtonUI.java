/*
 * Submit button for a form table. On click it validates the inputs shown in the table, collects
 * their values plus the table's commit data and the page and button ids, asks for confirmation as
 * configured, and hands the map to FormTable.onCommit. It registers itself as the table's commit
 * handler, so afterFormCommit notifies the page if it handles commits and then runs each
 * configured forward. The isNewPage flag captured at click time decides which forwards apply.
 * addToTable or setFormTable must be called before a click, since onClick reads formTable.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.config.page.button.ForwardContext;
import com.dev.energy.client.ui.AbstractUI;
import com.dev.energy.client.ui.ButtonUI;
import com.dev.energy.client.ui.ComplexDUI;
import com.dev.energy.client.ui.InputUI;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.page.IPopupPage;
import com.dev.energy.client.ui.support.FormTableCommitEvent;
import com.dev.energy.client.ui.support.FormTableCommitHandler;
import com.dev.energy.client.ui.table.FormLoadListener;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.TemplateEngine;
import com.google.gwt.user.client.Window;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 如果是表单页面上的按钮，而且是提交类型的按钮，需要使用此类
 * 生成按钮
 */
public class FormCommitButtonUI extends ButtonUI implements CommitButtonUI,FormTableCommitHandler{

	
	/**
	 * 按钮所在表格
	 */
	protected FormTable formTable;
	
	/**
	 * 标识该提交数据对应的表单是否为新增状态
	 */
	protected boolean isNewPage;
	
	public FormCommitButtonUI(ButtonKey buttonKey, IPage ownerPage) {
		super(buttonKey);
		this.ownerPage = ownerPage;
		button.addClickListener(this);
	}

	public void onClick(Object obj) {
		ApplicationWindow.setNormalMessageLabel("");
		//获取当前状态是增加还是编辑
		isNewPage = formTable.isNewPage();
		//获得表单输入框
		List inputUIs = formTable.getInputUIs();
		// Values are stored in input order, then the table's commit data is merged after the loop,
		// so later sources overwrite earlier entries with the same key.
		Map params = new HashMap();
		//表单合法性校验
		for(Iterator iter=inputUIs.iterator();iter.hasNext();){
			// Only AbstractUI inputs placed in the flex table are validated; the first failure
			// message is shown and the whole submit is abandoned.
			InputUI inputUI = (InputUI)iter.next();
			//若校验失败，返回
			if (inputUI instanceof AbstractUI 
					&& ((AbstractUI)inputUI).containUIInFlexTable()) {
				String message = inputUI.validate();
				if(message != null){
					Window.alert(message);
					return;
				}
			}
			//将表单输入框中的值存入params中
			if(inputUI instanceof ComplexDUI){
				// A ComplexDUI yields a map of several fields, which is merged flat instead of
				// being stored under its own id.
				params.putAll((Map)inputUI.getValue());
				continue;
			}
			params.put(inputUI.getId(), inputUI.getValue());
		}
		
		//获得表单输入值
		params.putAll(formTable.getCommitData());
		
		// pageId and buttonId are put last so they override any same-named form values.
		params.put("pageId", pageId);
		params.put("buttonId", id);
		
		int confirmResult = 0;
		if (confirmMessage != null) {
			// parseConfirm evaluates the confirm template against the collected values: 1 asks the
			// user and cancels on refusal, 3 cancels without asking, and any other result submits.
			confirmResult = TemplateEngine.parseConfirm(confirmMessage,params);
			switch (confirmResult) {
				case 1 :
					if (!Window.confirm(LocaleUtils.getText(confirmMessage)))
						return;
					break;
				case 3 :
					return;
				default :
					break;
			}
		}
		// Forwards are not run here; they run when the table calls back afterFormCommit.
		formTable.onCommit(params,this);
	}

	/**
	 * Besides storing the table, registers for commit callbacks and re-evaluates enablement with
	 * formJudgeEnabled each time the form finishes loading.
	 */
	public void addToTable(FormTable formTable) {
		this.formTable = formTable;
		formTable.addButton(this);
		//把Button注册为FormTable的一个监听器，当鼠标点击ok按钮时提交
		this.formTable.addFormTableCommitHandler(this);
		this.formTable.addFormLoadListener(new FormLoadListener(){
			public void onLoadComplete(FormTable source) {
				button.setEnabled(formJudgeEnabled());
			}
		});
	}

	public FormTable getFormTable() {
		return formTable;
	}

	public void setFormTable(FormTable formTable) {
		this.formTable = formTable;
	}

	/**
	 * Each forward is looked up by name; the factory throws for an unknown name, which stops the
	 * remaining forwards.
	 */
	public void forward() {
		for(Iterator iter=forwards.iterator();iter.hasNext();){
			ForwardContext fc = (ForwardContext)iter.next();
			ForwardFactory.getForward(fc.getName()).forward(this,fc.isNewEnabled(),fc.isEditEnabled(),isNewPage);
		}
	}

	public void resetWindow() {
		formTable.resetInputWidgets();
	}

	public void closeWindow() {
		if (ownerPage instanceof IPopupPage) {
			((IPopupPage)ownerPage).hide();
		} 
	}

	public void refreshParent() {
		ownerPage.getParent().reload();
	}

	public void refreshWindow() {
		if(ownerPage!=null)
			ownerPage.reload();
	}

	public void afterFormCommit(FormTableCommitEvent event,
			Map params) {
		// The page's own afterFormCommit runs before any forward, so it sees the form before a
		// reset, reload or close.
		if (formTable.getPage() instanceof FormTableCommitHandler){
			((FormTableCommitHandler)formTable.getPage()).afterFormCommit(event,params);
		}
		forward();
	}

}
