/*
 * A true/false drop-down whose items are built by initialize, with a parallel IndexValue map from
 * each list position to the value it stands for: an empty string for the blank item, or
 * Boolean.TRUE or Boolean.FALSE. afterPropertySet fills the list, then applies the default value
 * and the read-only state. setValue and eventOccur both go through setValueImp, which maps a
 * Boolean, or a string that BooleanUtils can convert, back to its list index. getValue does the
 * reverse lookup from the selected index.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.model.value.IndexValue;
import com.dev.energy.client.ui.event.UIEvent;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.BooleanUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;

/**
 * Bool值下拉表框
 */
public class BooleanListUI extends ComplexUI {

  /**
   * The widget handed out by getInputWidget. Its item positions must stay in step with the indexes
   * stored in iValue.
   */
  protected ListBox listBox = UIFactory.getListBox();
  //存放ListBox内容和索引的关系
  protected IndexValue iValue = new IndexValue();

  @Override
  public void afterPropertySet() {
    super.afterPropertySet();
    // initialize reads required, so the items depend on that flag as it stands when this runs.
    initialize();
    // setValue("") returns at once in setValueImp, so in this case the selection stays as
    // initialize left it.
    if (defaultValueIncludeInputUI())
      setValue("");
    else if (this.defaultValue != null)
      setValue(defaultValue);
    // The list stays in the page but cannot be changed when readOnly is set.
    listBox.setEnabled(!readOnly);
  }

  private void initialize() {
    listBox.clear();
    // Item indexes come from getItemCount just before each addItem. When not required, "" is at 0,
    // TRUE at 1 and FALSE at 2. When required, TRUE is at 0 and FALSE at 1.
    if (!required) {
      iValue.addValue(new Integer(listBox.getItemCount()), ""); //$NON-NLS-1$
      listBox.addItem(""); //$NON-NLS-1$
    }
    iValue.addValue(new Integer(listBox.getItemCount()), Boolean.TRUE);
    listBox.addItem(LocaleUtils.getText("true")); //$NON-NLS-1$
    iValue.addValue(new Integer(listBox.getItemCount()), Boolean.FALSE);
    listBox.addItem(LocaleUtils.getText("false")); //$NON-NLS-1$
    // A required list has no blank item, so index 0 (true) is preselected.
    if (required)
      listBox.setItemSelected(0, true);
  }

  public void initData() {}

  public Widget getInputWidget() {
    return listBox;
  }

  /**
   * 按事件传来的值设置选中项
   * @param event UIEvent
   */
  public void eventOccur(UIEvent event) {
    //由前台state设置值
    Object value = event.getValue();
    // Event values use the same conversion rules as setValue.
    setValueImp(value);
  }

  private void clearAllItem() {
    listBox.clear();
    iValue.clearAll();
  }

  protected void resetValue() {
    // An index of -1 clears the selection, so getValue then returns null.
    listBox.setSelectedIndex(-1);
  }

  public void setValue(Object obj) {
    setValueImp(obj);
  }

  private void setValueImp(Object obj) {
    // Null or empty input leaves the current selection untouched. resetValue is the way to clear
    // it.
    if (obj == null || "".equals(obj)) {
      return;
    }
    if (obj instanceof Boolean) {
      String index = String.valueOf(iValue.getIndexByValue(obj));
      if (index != null) {
        listBox.setSelectedIndex(Integer.parseInt(index));
      }
    } else { 
      //尝试将字符串转换为Boolean
      String fetchValue = obj.toString();
      // Only strings that BooleanUtils accepts as booleans change the selection; any other object
      // is ignored.
      if ( BooleanUtils.isConvertToBoolean(fetchValue)) {
        Boolean bl = BooleanUtils.getBooleanFromString(fetchValue);
        listBox.setSelectedIndex(iValue.getIndexByValue(bl));
      } 
    }
  }

  /**
   * 得到的是封装好了的对象
   */
  public Object getValue() {
    // No selection gives null. On a non-required list, the blank item at 0 gives "" rather than
    // null.
    int index = listBox.getSelectedIndex();
    if (index == -1) {
      return null;
    }
    return iValue.getValueByIndex(new Integer(index));
  }

  public void registerEventSource() {
  }

  public void setPackageValue(RowData rowData) {
  }

  public void setOnFocus() {
    listBox.setFocus(true);
  }
}
