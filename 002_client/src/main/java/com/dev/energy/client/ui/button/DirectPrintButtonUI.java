/*
 * Builds a print URL from the configured action and a comma-separated parameter list, then passes
 * it to JSUtils.directPrint. Plain names take their values from the owner page's commit data. A
 * name=value entry whose value contains '#' is resolved from the application's global parameters,
 * using the text between the braces as the key. The button is enabled from construction.
 */
package com.dev.energy.client.ui.button;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.ui.page.ICommitPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.utils.FormatUtils;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DirectPrintButtonUI extends TableButtonUI {

	private String parameter;
	private String action;


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	/**
	 * 解析 globalParame中使用的参数,获得其中的变化参数
	 * 
	 * @param str
	 * @return
	 */
	private String parseSessionHqlDescription(String str) {
		// Takes the text between the first '{' and the first '}', so "#{deptId}" gives "deptId";
		// both braces must be present, '{' first, or substring throws.
		int start = str.indexOf("{");
		int end = str.indexOf("}");
		String action = str.substring(start + 1, end);
		return action;

	}

	public void onClick(Object sender) {
		Map<String, Object> parameterMap = new HashMap<String, Object>();
		// The '?' is added only when a parameter list exists; each parameter below then appends
		// its own '&' before its name.
		StringBuffer sb = new StringBuffer(action + (StringUtils.isEmpty(parameter) ? "" : "?"));
		// Commit data of the owning page supplies the values for plain parameter names.
		if (ownerPage instanceof ICommitPage) {
			parameterMap.putAll(((ICommitPage)ownerPage).getCommitData());
		}
		if(!StringUtils.isEmpty(parameter)){
			String parameters[] = this.getParameter().split(",");
			for (int i = 0; i < parameters.length; i++) {
				sb.append("&");
				if(parameters[i].indexOf("=")>=0){
					// Limit -1 keeps trailing empty strings, so "a=" still splits into two parts
					// and para[1] is always present.
					String para[] = parameters[i].split("=", -1); 
					// Entries with an empty name or a value without '#' are skipped, after their
					// '&' has already been appended.
					if(para[0].length()==0||para[1].indexOf("#")<0)
						continue;
					sb.append(para[0]);
					sb.append("=");
					sb.append(ApplicationWindow.context.getGlobalParams().get(parseSessionHqlDescription(para[1])));
				}else{
					sb.append(parameters[i]);
					sb.append("=");
					// A missing or null value is written as an empty string; any other value goes
					// through FormatUtils.formateCollection.
					sb.append(parameterMap.get(parameters[i])==null?"":FormatUtils.formateCollection(parameterMap.get(parameters[i])));
				}
			}
			
		}
		JSUtils.directPrint(sb.toString());
		
	}

	public DirectPrintButtonUI(ButtonKey buttonKey, AbstractGridPanel gridPanel, IPage ownerPage) {
		super(buttonKey, gridPanel);
		this.ownerPage = ownerPage;
		this.setEnabled(true);
	}
}
