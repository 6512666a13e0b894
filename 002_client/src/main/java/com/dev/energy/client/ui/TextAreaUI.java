/*
 * Wraps a GWT TextArea as an input component. afterPropertySet copies the default value, size and
 * read-only flag onto the widget. setValue and resetValue write its text, and getValue reads it
 * back as one string or, in multiple mode, as a list of lines. eventOccur lets another component's
 * event fill the area, but only when the area is empty or forceOverride is set.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;

public class TextAreaUI extends AbstractUI
{
    protected TextArea textArea = UIFactory.getTextArea();

    protected int rows;

    protected int cols;

    /**
     * When true, getValue splits the text into one entry per line instead of returning a single
     * string.
     */
    protected boolean multiple = false;

    /**
     * @return the multiple
     */
    public boolean isMultiple()
    {
        return multiple;
    }

    /**
     * @param multiple the multiple to set
     */
    public void setMultiple(boolean multiple)
    {
        this.multiple = multiple;
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void afterPropertySet()
    {
        super.afterPropertySet();
        if (defaultValueIncludeInputUI())
        {
            setValue("");
        }
        else
        {
            setValue(defaultValue);
        }
        // Both sizes must be set; a zero in either leaves the widget's own size untouched.
        if (rows != 0 && cols != 0)
        {
            textArea.setVisibleLines(rows);
            textArea.setCharacterWidth(cols);
        }
        textArea.setEnabled(!this.readOnly);
    }

    @Override
    public Widget getInputWidget()
    {
        return textArea;
    }

    /**
     * In multiple mode an empty area gives null, and split drops trailing empty strings, so the
     * text a, newline, b, newline yields the list [a, b].
     */
    public Object getValue()
    {
        if (multiple && StringUtils.isEmpty(textArea.getText()))
        {
            return null;
        }
        if (multiple && !StringUtils.isEmpty(textArea.getText()))
        {
            ArrayList<String> result = new ArrayList<String>();
            for (String line : textArea.getText().split("\n"))
            {
                result.add(line);
            }
            return result;
        }
        return textArea.getText();
    }

    public void setValue(Object value)
    {
        // Null or empty input clears the area only when forceOverride is set; otherwise the
        // current text stays.
        if (value != null && !value.equals(""))
        {
            textArea.setText(value.toString());
        }
        else if (forceOverride)
        {
            textArea.setText("");
        }
    }

    public void registerEventSource()
    {

    }

    public void eventOccur(UIEvent event)
    {
        // A value already present is kept unless forceOverride is set, and a non-blank value
        // expression takes precedence over the event's own value.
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
        if (defaultValueIncludeInputUI())
        {
            textArea.setText("");
        }
        else
        {
            textArea.setText(defaultValue == null ? "" : defaultValue);
        }

    }

    public int getCols()
    {
        return cols;
    }

    public void setCols(int cols)
    {
        this.cols = cols;
    }

    public int getRows()
    {
        return rows;
    }

    public void setRows(int rows)
    {
        this.rows = rows;
    }

    @Override
    public boolean isFocusUI()
    {
        return true;
    }

    public void setOnFocus()
    {
        textArea.setFocus(true);
    }

}
