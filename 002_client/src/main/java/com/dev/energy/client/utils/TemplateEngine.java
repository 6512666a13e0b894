/*
 * Evaluates a confirm expression once for each table row. It fills the numbered placeholders with
 * that row's values, runs the result as browser JavaScript and maps the outcome to one of three
 * confirm codes.
 */
package com.dev.energy.client.utils;

import java.util.List;
import java.util.Map;

public class TemplateEngine {
	
	/**
	 * 普通操作成功
	 */
	public final static int NORMAL_COMFIRM = 1;
	/**
	 * 完成操作
	 */
	public final static int FINISH_COMFIRM = 2;
	/**
	 * 取消当前不做操作
	 */
	public final static int CANCEL_COMFIRM = 3;
	
	/**
	 * 解析逻辑表达式
	 * @param confirm   表达式模式:
	 * 							{1}={2} && {2}={3} || {4} IN ("1","2","3")
	 * @param params 参数
	 */
	public static int parseConfirm(String confirm, Map params) {

		// No row values give NORMAL, and an empty map gives FINISH, as do rows that all evaluate
		// true; the first false row gives CANCEL, and an evaluation error gives NORMAL.
		Map<Long, Object> tableInputUIs = (Map<Long, Object>) params
				.get("tableInputValues");
		if (tableInputUIs == null){
			return NORMAL_COMFIRM;
		}
		for (Map.Entry<Long, Object> entry : tableInputUIs.entrySet()) {
			List<String> values = (List<String>) entry.getValue();
			int index = 1;
			String tmp = confirm;
			for (String value : values) {
				String text = value + "";
				String placeholder = "{" + index + "}";
				// Quoted placeholders are filled first with escaped text only, so their quotes are
				// not doubled; bare placeholders then take a literal, so 12 stays 12 and abc
				// becomes "abc".
				tmp = StringUtils.replaceAll(tmp, "\"" + placeholder + "\"", "\"" + escapeJsString(text) + "\"");
				tmp = StringUtils.replaceAll(tmp, "'" + placeholder + "'", "'" + escapeJsString(text) + "'");
				tmp = StringUtils.replaceAll(tmp, placeholder, toJsLiteral(text));
				index++;
			}
			try{
				if(JSUtils.eval(tmp)){
				}else{
					return CANCEL_COMFIRM;
				}
			}catch(Exception ex){
				return NORMAL_COMFIRM;
			}
		}
		return FINISH_COMFIRM;
	}

	private static String toJsLiteral(String text) {
		if (text.matches("-?\\d+(\\.\\d+)?") || "true".equals(text)
				|| "false".equals(text) || "null".equals(text)) {
			return text;
		}
		return "\"" + escapeJsString(text) + "\"";
	}

	private static String escapeJsString(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == ' ' || c == '.' || c == '-' || c == '_') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
}
