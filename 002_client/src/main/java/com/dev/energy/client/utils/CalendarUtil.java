package com.dev.energy.client.utils;

public class CalendarUtil {

	/**
	 * Attaches a date-and-time picker to the field, and does nothing when the page has no Calendar
	 * script.
	 */
	public native static void setup(String triggerId, String callBackFunc) /*-{
		
		if ($wnd.Calendar) {
			$wnd.Calendar.setup( {

				inputField : triggerId,

				ifFormat : "%m/%d/%Y %H:%M:%S",

				showsTime : true,

				button : triggerId,

				singleClick : true,
				
				 timeFormat : "24",

				step : 1,

				date : new Date(),

				range : [1900, 3000],

				electric : false,

				displayArea : false,

				position : null,

				headerDiv : false,

				date_fmt : '%Y-%m-%d %H:%M:%S',
				disableFunc : function(date) {
				var curYear = (new Date()).getFullYear();
				return (date.getFullYear() > (curYear + 1)) || (date.getFullYear() < (curYear - 1));
				},
				onUpdate : function(date) {
				$wnd.eval(callBackFunc+"()");
				ret = $wnd.aand();
				}
			});
		}
	}-*/;

	/**
	 * Date-only picker with no callback, opening at the bottom right of the field.
	 */
	public native static void init(String triggerId) /*-{
		if ($wnd.Calendar) {
			$wnd.Calendar.setup( {
				inputField : triggerId,
				ifFormat : "%m/%d/%Y %H:%M:%S",
				showsTime : false,
				step : 1,
				date : new Date(),
				range : [1000, 3000],
				// position of the calendar popup panel relative to target
				align : "Br",// right bottom
				electric : false,
				displayArea : false,
				position : null,
				headerDiv : false,
				date_fmt : '%Y-%m-%d %H:%M:%S',
				disableFunc : function(date) {
					var curYear = (new Date()).getFullYear();
					return (date.getFullYear() > (curYear + 1)) || (date.getFullYear() < (curYear - 1));
				}
			});
		}
	}-*/;

	public native static void alert(String cal) /*-{
	}-*/;

	/**
	 * The arguments reach alert in reverse order.
	 */
	public native static void alert(String cal, String cal1) /*-{
		alert(cal1, cal);
	}-*/;

	public native static void executeJs(String script) /*-{
		$wnd.eval(script);
	}-*/;
	
	/**
	 * Requires the page to define winFullScreen.
	 */
	public native static void fullScreen()  /*-{
	$wnd.winFullScreen();
	
	}-*/;
}
