/*
 * Wraps a GWT TextBox as a single-line input. It formats numbers on the way in, trims and re-cases
 * text on the way out, and builds LIKE-style query values with percent signs. Setting a non-empty
 * value, or releasing a key once registerEventSource has run, calls fireEvent. fireEvent either
 * passes the raw text to listeners or, when an hql query is configured, runs the query remotely
 * and passes on the single matching row. afterPropertySet must run once the properties are set,
 * since it copies width, default value, maximum length and read-only state onto the box and
 * installs the focus style switch.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.support.UpperLowerCaseFactory;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.StringUtils;
import com.dev.energy.client.utils.ValidateUtil;
import com.dev.energy.client.validate.Validator;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

public class TextUI extends AbstractUI
{
    /**
     * Maximum number of characters; zero means no limit is put on the box.
     */
    protected int length;
    
    protected TextBox textBox = UIFactory.getTextBox();
    
    /**
     * Decimal places used when numericPropertyFlag is set and the value is numeric; -1 drops the
     * fractional part only when it is all zeros.
     */
    protected int decimal;
    
    protected boolean trimSpace;
    
    protected boolean numericPropertyFlag;
    
    protected boolean isPrecision = false; // 是否精确查询 default false can fuzzy query;

    protected String percentSignPosition; // 百分号的位置 left right both, null = both

    /**
     * @return the percentSignPosition
     */
    public String getPercentSignPosition()
    {
        return percentSignPosition;
    }

    /**
     * @param percentSignPosition the percentSignPosition to set
     */
    public void setPercentSignPosition(String percentSignPosition)
    {
        this.percentSignPosition = percentSignPosition;
    }

    /**
     * @return the isPrecision
     */
    public boolean isPrecision()
    {
        return isPrecision;
    }

    /**
     * @param isPrecision the isPrecision to set
     */
    public void setPrecision(boolean isPrecision)
    {
        this.isPrecision = isPrecision;
    }

    public boolean isTrimSpace()
    {
        return trimSpace;
    }
    
    public void setTrimSpace(boolean trimSpace)
    {
        this.trimSpace = trimSpace;
    }
    
    public int getDecimal()
    {
        return decimal;
    }

    public void setDecimal(int decimal)
    {
        this.decimal = decimal;
    }

    public TextUI(String id, String title, boolean required)
    {
        this(id, title, "", required);
    }
    
    public TextUI(String id, String title)
    {
        this(id, title, "", false);
    }
    
    public TextUI(String id, String title, String text, boolean required)
    {
        this(id, title, text, null, required);
    }

    public TextUI(String id, String title, String text, Validator validator, boolean required)
    {
        super(id, title, validator, required);
        textBox.setText(text);
    }
    
    public TextUI(int row, int col, String id, String title, String text, Validator validator, boolean required)
    {
        super(row, col, id, title, validator, required);
        textBox.setText(text);
    }
    
    public TextUI()
    {
        
    }


    @Override
    public void initData()
    {
    }

    @Override
    public void afterPropertySet()
    {
        super.afterPropertySet();
        if(width != null)
        {
            getInputWidget().setWidth(width);
        }
        if (defaultValueIncludeInputUI())
        {
            setValue("");
        }
        else
        {
            // setValue ignores null or empty input unless forceOverride is set, so text given to a
            // constructor survives an empty default.
            setValue(defaultValue);    
        }
        if (length != 0)
        {
            textBox.setMaxLength(length);
        }
        textBox.setEnabled(!this.readOnly);
        textBox.setStyleName("popwin_input01");
        
        // Switches the style name on focus and back on blur, replacing the popwin_input01 name set
        // just above.
        textBox.addFocusListener(new FocusListener()
        {
            public void onLostFocus(Widget sender)
            {
                textBox.setStyleName("popwin_input01");
            }

            public void onFocus(Widget sender)
            {
                textBox.setStyleName("popwin_input01_on");
            }
        });
        
    }
    
    public Widget getInputWidget()
    {
        return textBox;
    }

    public String getText()
    {
        return textBox.getText();
    }
    
    /**
     * Returns 0 when the text is not a plain integer, including empty text or text with
     * surrounding spaces, since Integer.valueOf rejects those.
     */
    public int getIntValue()
    {
        int value = 0;
        try
        {
            value = Integer.valueOf(getText());
        }
        catch (NumberFormatException e)
        {
        }
        return value;
    }
    
    public void setText(String text)
    {
        textBox.setText(text);
    }
    
    /**
     * Trimming happens before case conversion, and only when trimSpace is set; the widget itself
     * is not changed.
     */
    public Object getValue()
    {
        String textValue = textBox.getText();
        if(textValue == null)
        {
            return null;
        }
        if (trimSpace)
        {
            textValue = textValue.trim();
        }
        textValue = UpperLowerCaseFactory.convertToUpperLower(this.autoUpperLowerCase, textValue);
        return textValue;
    }

    public void setValue(Object value)
    {
        if (value == null || value.equals(""))
        {
            if (forceOverride)
            {
                textBox.setText("");    // 当widget的值被强制覆盖时才需要清空
            }
            return;
        }
        else
        {
            String textValue = "";
            boolean isNum = ValidateUtil.isNumber(value.toString());
            // Formatting applies only to numeric text on components flagged numeric; any other
            // value is shown through toString unchanged.
            if(isNum && isNumericPropertyFlag())
            {
                if(decimal == -1)
                {
                    // 小数点后全为0,则只显示整数部分
                    textValue = value.toString();
                    // For 12.00 the digits after the point, minus their zeros, leave nothing, so
                    // 12 is shown; 12.50 leaves 5 and is shown whole.
                    String rightStr = StringUtils.replace(StringUtils.substringAfter(textValue, "."), "0", "").trim();
                    if(rightStr.length() <= 0)
                    {
                        textValue = StringUtils.substringBefore(textValue, ".");
                    }
                }
                else
                {
                    // Any other decimal count, including 0, goes through JSUtils.roundToString on
                    // the parsed double.
                    textValue = JSUtils.roundToString(Double.parseDouble(value.toString()), decimal);
                }
            }
            else
            {
                textValue = value.toString();
            }
            textBox.setText(textValue);
            // Listeners are notified only for non-empty values and only if some are registered, so
            // clearing the box fires nothing.
            if (listenerKeys != null && listenerKeys.size() > 0)
            {
                fireEvent();
            }    
        }

    }
    
    public void setOnFocus()
    {
        if(textBox.isVisible() && textBox.isEnabled())
        {
            textBox.setFocus(true);    
        }
    }
    
    public void registerEventSource()
    {
        // Fires on every key release, so with an hql query configured each keystroke sends a
        // remote query.
        textBox.addKeyboardListener(new KeyboardListener()
        {
            public void onKeyDown(Widget sender, char keyCode, int modifiers)
            {
            }

            public void onKeyPress(Widget sender, char keyCode, int modifiers)
            {
                
            }

            public void onKeyUp(Widget sender, char keyCode, int modifiers)
            {
                fireEvent();
            }
        });
    }
    
    protected void fireEvent()
    {
        // Without a query, the current text is the event value, untrimmed and without case
        // conversion.
        if (hql == null || "".equals(hql.trim()))
        {
            fireEventOccurs(textBox.getText());
        }
        else
        {

            AsyncCallBackAdapter callBack = new AsyncCallBackAdapter()
            {
                @Override
                public void exec()
                {
                    RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(TextUI.this.id);
                    serviceAsync.remoteQuery(TextUI.this.hql, TextUI.this.getQueryParams(), this);
                }

                @Override
                public void onSuccess()
                {
                    RowData[] datas = (RowData[]) result;
                    
                    // Exactly one row is passed on, and no rows passes an empty RowData; two or
                    // more rows fire no event at all.
                    if (datas.length == 1)
                    {
                        TextUI.this.fireEventOccurs(datas[0]);
                    }
                    else if(datas.length == 0)
                    {
                    	TextUI.this.fireEventOccurs(new RowData());
                    }
                }
            };

            callBack.exec(id);
        }
    }
    
    public void eventOccur(UIEvent event)
    {
        // An existing value is kept unless forceOverride is set, and a non-blank value expression
        // takes precedence over the event value.
        if (!this.forceOverride && !isEmpty())
        {
            return;
        }
        if (getValueExpression() != null && !"".equals(getValueExpression().trim()))
        {
            this.setValue(getFormattedValueFromExpresstion());    
        }
        else
        {
            setValue(String.valueOf(event.getValue()));
        }
    }

    protected void resetValue()
    {
        // Writes the widget directly rather than through setValue, so no numeric formatting and no
        // event firing take place.
        if (defaultValueIncludeInputUI())
        {
            textBox.setText("");
        }
        else
        {
        	textBox.setText(defaultValue == null ? "" : defaultValue);
        }

    }

    public int getLength()
    {
        return length;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    @Override
    public Object getQueryValue()
    {
        // Empty input gives null rather than a bare percent pattern.
        if (isEmpty())
        {
            return null;
        }
        return getTrimStr();
    }
    
    private String getTrimStr()
    {
        // Precise queries use the raw text, skipping the trim and case conversion that getValue
        // applies.
        if(isPrecision)
        {
            return textBox.getText();
        }
        
        if("both".equals(percentSignPosition))
        {
            return "%" + getValue() + "%";
        }
        else if("left".equals(percentSignPosition))
        {
            return "%" + getValue();
        }
        else if ("right".equals(percentSignPosition))
        {
            return getValue() + "%";
        }
        else{
            // A null or unrecognised position wraps both sides; for example, text abc gives %abc%
            // here, %abc for left and abc% for right.
            return "%" + getValue() + "%";
        }
    }

	public boolean isNumericPropertyFlag() {
		return numericPropertyFlag;
	}

	public void setNumericPropertyFlag(boolean numericPropertyFlag) {
		this.numericPropertyFlag = numericPropertyFlag;
	}
	
	
}
