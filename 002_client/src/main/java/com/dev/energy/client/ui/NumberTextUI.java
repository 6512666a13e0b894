/*
 * Numeric text input for forms. Every value goes through setValue, which prefers the formatted
 * expression value, alerts on non-numeric text, rounds to decimal places and writes the box. After
 * that it notifies any listeners through fireEvent. fireEvent either passes the raw text on or,
 * when hql is set, runs a remote query and passes on the row it returns. getValue converts the
 * trimmed text according to returnType.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.returntype.factory.ReturnTypeFactory;
import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.ValidateUtil;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class NumberTextUI extends AbstractUI {
	protected String returnType;
	/**
	 * -1 turns rounding off; 0 or more rounds the displayed value to that many decimal places.
	 */
	protected int decimal = -1;
	protected TextBox text;

	/**
	 * 0 leaves the box's maximum length unset.
	 */
	protected int length;

	public NumberTextUI(){
		text = UIFactory.getTextBox();
	}

	public Widget getInputWidget() {
		return text;
	}

	public void eventOccur(UIEvent event) {
		// An incoming event only overwrites the field when forceOverride is set or the field is
		// empty.
		if (!forceOverride && !isEmpty())
			return;
		if (getValueExpression() == null || "".equals(getValueExpression().trim()))
			setValue(String.valueOf(event.getValue()));
		else
			setValue(this.getFormattedValueFromExpresstion());
	}

	protected void resetValue() {
		if (defaultValueIncludeInputUI())
			text.setText("");
		else
			text.setText(defaultValue != null ? defaultValue : "");
	}

	public void setValue(Object value) {
		// Null or empty input is ignored and the box keeps its text, so afterPropertySet's
		// setValue("") changes nothing.
		if (value == null || value.equals(""))
			return;
		// A non-blank formatted expression wins over the passed value. With no expression, value
		// "3.14159" and decimal 2, the text is rounded by JSUtils.roundToString(3.14159, 2).
		String textValue = getFormattedValueFromExpresstion();
		if (textValue == null || "".equals(textValue.trim())) {
			textValue = value.toString();
		}
		boolean isNum = ValidateUtil.isNumber(textValue);
		if (isNum) {
			if (decimal > -1) {
				textValue = JSUtils.roundToString(Double.parseDouble(textValue), decimal);
			}
		} else {
			// Non-numeric text is still written to the box after the alert.
			Window.alert(textValue + " is not number");
		}
		text.setText(textValue);

		if (listenerKeys != null && listenerKeys.size() > 0) {
			fireEvent();
		}
	}

	public Object getValue() {
		// The trimmed text is converted using returnType and decimal.
		return ReturnTypeFactory.getValueByReturnType(returnType, text.getText().trim(), decimal);
	}

	public void registerEventSource() {
		text.addKeyboardListener(new KeyboardListener() {
			public void onKeyDown(Widget sender, char keyCode, int modifiers) {

			}

			public void onKeyPress(Widget sender, char keyCode, int modifiers) {

			}

			public void onKeyUp(Widget sender, char keyCode, int modifiers) {
				// Each keyup fires an event; setValue fires only when listeners are registered.
				fireEvent();
			}
		});
	}

	protected void fireEvent() {
		if (hql == null || "".equals(hql.trim())) {
			fireEventOccurs(text.getText());
		} else {
			AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
				public void exec() {
					RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(NumberTextUI.this.id);
					serviceAsync.remoteQuery(NumberTextUI.this.hql, getQueryParams(), this);
				}

				public void onSuccess() {
					RowData[] datas = (RowData[]) result;
					// One row is passed on as it is, and no rows as an empty RowData; more than
					// one row fires no event.
					if (datas.length == 1) {
						fireEventOccurs(datas[0]);
					} else if (datas.length == 0) {
						fireEventOccurs(new RowData());
					}
				}
			};
			acba.exec(id);
		}
	}

	public void initData() {
	}

	public void afterPropertySet() {
		super.afterPropertySet();
		if (defaultValueIncludeInputUI()) {
			this.setValue("");
		} else if (defaultValue != null) {
			this.setValue(defaultValue);
		}
		if (length != 0) {
			text.setMaxLength(length);
		}
		text.setEnabled(!readOnly);
		text.setStyleName("popwin_input01");
		text.addFocusListener(new FocusListener() {
			public void onLostFocus(Widget sender) {
				text.setStyleName("popwin_input01");
			}

			public void onFocus(Widget sender) {
				text.setStyleName("popwin_input01_on");
			}
		});
		// Leaving the box with changed text re-runs setValue, which checks the number and rounds
		// it.
		text.addChangeListener(new ChangeListener() {
			public void onChange(Widget sender) {
				NumberTextUI.this.setValue(text.getText());
			}
		});
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setOnFocus() {
		text.setFocus(true);
		text.setStyleName("popwin_input01_on");
	}
}
