package com.dev.energy.client.utils;

import com.google.gwt.user.client.Element;

public class JSUtils {

	/**
	 * availHeight and availWidth exclude space taken by the operating system's taskbars.
	 */
	public native static int getScreenHeight()/*-{
		return $wnd.screen.availHeight;
	}-*/;

	public native static int getScreenWidth()/*-{
		return $wnd.screen.availWidth;
	}-*/;

	/**
	 * replace drops the current page from the browser history, so Back does not return to it.
	 */
	public native static void redirectUrl(String url)/*-{
		$wnd.location.replace(url);
	}-*/;

	/**
	 * Runs the script in the host window's scope and returns its result as a boolean.
	 */
	public native static boolean eval(String url)/*-{
		return $wnd.eval(url);
	}-*/;

	public native static String evalToString(String url)/*-{
		return $wnd.eval(url);
	}-*/;

	public native static void setBooleanAttribute(Element element,
			String attribute, boolean value)/*-{
		element[attribute] = value;
	}-*/;

	public native static boolean getBooleanAttribute(Element element,
			String attribute)/*-{
		return element[attribute];
	}-*/;

	/**
	 * Halves round away from zero. For example, round(2.5,0) uses Math.round and gives 3,
	 * round(2.35,1) gives 2.4 through 23.5 → ceil 24, and -2.35 gives -2.4. With precision 0,
	 * Math.round sends -2.5 to -2.
	 */
	public native static double round(double num, int precision)/*-{
		var factor = 1;
		var hasNegSign = false;

		if (precision == 0)
			return Math.round(num);

		for ( var u = 0; u < precision; u++)
			factor *= 10;

		if (num < 0) {
			hasNegSign = true;
			num *= -1;
		}

		var t_num = num * factor;

		var t_floor = Math.floor(t_num);
		var t_ceil = Math.ceil(t_num);

		var result = t_ceil - t_num > 0.5 ? t_floor : t_ceil;

		result /= factor;

		if (hasNegSign)
			result = result * -1;

		return result;
	}-*/;

	public native static String roundToString(double num, int precision)/*-{
		var t_num = @com.dev.energy.client.utils.JSUtils::round(DI)(num,precision);
		return t_num + "";
	}-*/;

	/**
	 * 判断是否是ie浏览器.
	 */
	public static native boolean isIE() /*-{
		if (navigator.appName.indexOf("Microsoft") != -1)
			return true;
		return false;
	}-*/;

	/**
	 * Also disables text selection for the whole document, not just this element. Mouse and click
	 * events stop propagating from the element.
	 */
	public static native void disableSelectAction(Element element) /*-{
		
		$doc.onselectstart=new Function("return false");		
		element.ondrag=new Function("return false");
		element.onselectstart=new Function("return false");
		element.oncontextmenu=new Function("return false");
		element.onmousedown=new Function
			("event.stopPropagation()");
		element.onmouseup=new Function("event.stopPropagation()");
		element.onclick=new Function("event.stopPropagation()"); 
				
		if (!$wnd.fShiftSelect) {
			$wnd.fShiftSelect=new Function("return 1");
		}
				
		var browser=navigator.appName;
		if (browser=="Netscape") {
			element.onmousedown=function(e) {		
				$wnd.fShiftSelect();
				return false;
			}
			
			element.onmouseup=function(e) {
				return false;
			}
		}
	}-*/;

	/**
	 * Suppresses the context menu of the given element.
	 * @param element
	 */
	public static native void disableContextMenu(Element element)/*-{
		element.oncontextmenu = new Function("return false");
	}-*/;

	/**
	 * 直接打印，以字符串的形势存储xml文档
	 * 
	 * @param xml
	 *            存储xml内容
	 */
	public static native void directPrint(String xml)/*-{
		var wsObj;
		try {
			wsObj = $doc.activeXservice;
		} catch (err) {
			var sourcePath = $moduleBase.substring(0, $moduleBase
					.lastIndexOf("/") + 1);
			sourcePath += "plugins/AxService.CAB";
			var xmlNode = "<object name=\"activeXservice\" data=\"\" classid=\"clsid:496F1779-ABB7-47A2-88C8-0096BE22B9F7\" codebase=\""
					+ sourcePath + "\">";
			xmlNode += "<param name=\"codebase\" value=\"" + sourcePath
					+ "\"></param>";
			xmlNode += "</object>";
			$doc.body.insertAdjacentHTML("afterBegin", xmlNode);
			wsObj = $doc.activeXservice;
		}
		if (wsObj) {
			wsObj.DirectPrint(xml);
		}
	}-*/;

	/**
	 * 打开窗口
	 * 
	 * @param url
	 *            连接地址
	 * @param params
	 *            参数列表,一般为json格式的字符串
	 */
	public static native String openWindow(String url, Object params,
			String width, String height) /*-{
		$wnd.open(url, "_blank", "width=" + width + ",height=" + height
				+ ",scrollbars=no,resizable=no,status=no");
		return "";
	}-*/;

	public native static void releaseMemery() /*-{
		if ((new RegExp('msie')).test((navigator.userAgent)
				.toLowerCase())) {
			var obj = $wnd.ele[$doc.identify];
			if (obj) {
				obj.removeNode(true);
				obj.removeAttribute();
				obj = null;
			}
			var obj = $doc.getElementById($doc.identify);
			if (obj) {
				obj.removeNode(true);
				obj.removeAttribute();
				obj = null;
			}
			var obj = $doc.getElementsByTagName("table")[0];
			if (obj) {
				obj.removeNode(true);
				obj.removeAttribute();
				obj = null;
			}
			for (obj in $wnd.ele) {
				if ($wnd.ele[obj]) {
					if ($wnd.ele[obj].removeNode) {
						$wnd.ele[obj].removeNode(false);
					}

					$wnd.ele[obj].removeAttribute();

					$wnd.ele[obj] = null;
				}
			}
		}

	}-*/;

	/**
	 * The dialog size is fixed at 500 by 300 pixels.
	 */
	public native static void openModelessDlg(String url) /*-{
		$wnd.showModelessDialog(url, window,
				"status:false;dialogWidth=500px;dialogHeight=300px");
	}-*/;

}
