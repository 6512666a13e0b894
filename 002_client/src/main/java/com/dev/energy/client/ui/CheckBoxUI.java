/*
 * Check-box input whose value is always exposed as a Boolean. A click, or setValue when listener
 * keys exist, leads to checkBoxClicked. If an hql query is configured, it runs that query remotely
 * with this UI's id and query params and fires the single returned row, or an empty RowData.
 * Otherwise it fires the checked state. eventOccur applies incoming values only when forceOverride
 * is set.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.rpc.AjaxServiceUtil;
import com.dev.energy.client.rpc.AsyncCallBackAdapter;
import com.dev.energy.client.rpc.RemoteQueryServiceAsync;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * CheckBox多选按键
 */
public class CheckBoxUI extends AbstractUI {
  
  /**
   * The wrapped widget; its checked flag is the only state that getValue reads.
   */
  protected CheckBox checkBox = new CheckBox();

  /**
   * 对象标签
   * @param id String
   */
  public CheckBoxUI(String id,String title, boolean bool, boolean required) {
    super(id,title,required);
    checkBox.setChecked(bool);
  }
  
  /**
   * @param id String
   * @param bool boolean
   */
  public CheckBoxUI(String id,String title, boolean bool) {
    this(id, title, bool, false);
  }
  
  public CheckBoxUI(String id, String title) {
    this(id, title, false, false);
  }
  
  public CheckBoxUI(int row, int col, String id, String title, boolean required, boolean bool) {
    super(row, col, id, title, required);
    checkBox.setChecked(bool);
  }
  
  public CheckBoxUI() {
  }
  
  /**
   * @param bool boolean
   */
  public CheckBoxUI(boolean bool) {
    checkBox.setChecked(bool);
  }

  public void afterPropertySet() {
    super.afterPropertySet();
    
    // An empty default gives false. Any string other than "true", ignoring case, also gives false,
    // since Boolean.valueOf is used.
    setValue(Boolean.valueOf(StringUtils.isEmpty(defaultValue)?"false":defaultValue));
    checkBox.setEnabled( !readOnly );
  }

  public Widget getInputWidget() {
    return checkBox;
  }
  
  public Object getValue() {
    return Boolean.valueOf(checkBox.isChecked());
  }
  
  public void setValue(Object value) {
    // Strings are parsed with Boolean.valueOf, so "TRUE" checks the box and "yes" unchecks it.
    // Values of any other type are ignored.
    if ( value instanceof String ) {
      checkBox.setChecked( Boolean.valueOf(value.toString()).booleanValue() );
    } else if ( value instanceof Boolean ) {
      checkBox.setChecked( ((Boolean)value).booleanValue() );
    }

    // A change made in code is passed on to dependent UIs just like a click, but only when
    // listener keys are configured.
    if ( listenerKeys!=null && listenerKeys.size()>0 )
      checkBoxClicked();
  }
  
  public void initData() {
  }

  public void registerEventSource() {
    // This is GWT's ClickListener, not the package's own interface of the same name.
    checkBox.addClickListener( new com.google.gwt.user.client.ui.ClickListener() {
      public void onClick(Widget sender) {
        checkBoxClicked();
      }
    });
  }
  
  protected void checkBoxClicked() {
    // A blank or whitespace-only hql counts as no query.
    if ( hql != null && !"".equals(hql.trim()) )  {
      AsyncCallBackAdapter acba = new AsyncCallBackAdapter() {
          public void exec() {
            RemoteQueryServiceAsync serviceAsync = AjaxServiceUtil.initialAsyncQueryService(CheckBoxUI.this.id);
            serviceAsync.remoteQuery(CheckBoxUI.this.hql, CheckBoxUI.this.getQueryParams(), this);
          }
          public void onSuccess() {
            RowData [] datas = (RowData [])result;
            // Only exactly one result row is forwarded; zero or several rows fire an empty RowData
            // instead.
            if ( datas.length==1 )  {
              CheckBoxUI.this.fireEventOccurs( datas[0] );
            }
            else
              CheckBoxUI.this.fireEventOccurs( new RowData());
          }
        };
        acba.exec( id );
      // With a query configured, the plain checked state is never fired.
      return;
    } 
    fireEventOccurs(Boolean.valueOf(checkBox.isChecked()));
  }

  public void eventOccur(UIEvent event) {
    // Without forceOverride, events from other UIs never change this box.
    if ( !forceOverride )
      return;
    // A value expression takes precedence over the event's value. A null event value becomes the
    // string "null", which leaves the box unchecked.
    if ( getValueExpression()!=null && !"".equals( getValueExpression().trim() ) )
      setValue(getFormattedValueFromExpresstion());
    else
      setValue(String.valueOf(event.getValue()));
  }

  protected void resetValue() {
    // In this case the box is unchecked rather than set from defaultValue.
    if ( defaultValueIncludeInputUI()) { 
      setValue(Boolean.FALSE);
      return;
    }

    // Only the exact string "true" checks the box. A null default leaves the current state as it
    // is.
    if ( defaultValue != null  )
      if ( "true".equals(defaultValue) )
        setValue(Boolean.TRUE);
      else
        setValue(Boolean.FALSE);
  }
   
  public boolean isFocusUI() {
    return true;
  }

  public void setOnFocus() {
    checkBox.setFocus( true );
  }
}
