/*
 * Abstract base for buttons. It holds an id, a localized title, a target page id, a shortcut key,
 * a confirmation text, a list of forwards and a BeautyButton, and subclasses supply onClick.
 * Enablement is worked out by formJudgeEnabled on form pages and by tableJudgeEnabled for grids.
 * Both read the ButtonKey's enable expression, replace ${field} placeholders with values from form
 * inputs or selected row columns and #{name} placeholders with ApplicationWindow.context global
 * params, then evaluate the result with JSUtils.eval. Each substituted value goes through quote,
 * so it becomes a JavaScript string literal. Both judge methods dereference buttonKey directly,
 * and they use ownerPage to find the form table or detail page.
 */
package com.dev.energy.client.ui;

import com.dev.energy.client.ApplicationWindow;
import com.dev.energy.client.config.page.ButtonKey;
import com.dev.energy.client.template.ModifyDetailPageTemplate;
import com.dev.energy.client.ui.commonWidgets.BeautyButton;
import com.dev.energy.client.ui.page.FormPage;
import com.dev.energy.client.ui.page.IPage;
import com.dev.energy.client.ui.table.AbstractGridPanel;
import com.dev.energy.client.ui.table.FormTable;
import com.dev.energy.client.ui.table.RowData;
import com.dev.energy.client.utils.JSUtils;
import com.dev.energy.client.utils.LocaleUtils;
import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Button按钮
 * 通过属性、快捷方式、window global param传递属性，并响应事件
 */
public abstract class ButtonUI implements ICustomUI, ClickListener {


  /**
   * Enable types matched against buttonKey.getEnableType() in tableJudgeEnabled. none ignores the
   * selection, single needs exactly one selected row, multi needs at least one, and existDetail
   * asks a ModifyDetailPageTemplate owner.
   */
  public static final String ENABLE_NONE = "none";        //不受影响
  public static final String ENABLE_SINGLE = "single";     //只针对是否选择一行数据
  public static final String ENABLE_MULTI = "multi";       //只针对是否选择一行多条数据
  public static final String ENABLE_EXIST_DETAIL = "existDetail";       //只针对多页中是否存在子页面

  //访问标签用
  protected String id;
  
  //按钮名称
  protected String title;
  
  /**
   * Built by the parameterized constructors with the localized title as both of its arguments.
   * init returns it as the only widget.
   */
  protected BeautyButton button;
  
  //转发PageId
  protected String pageId;
  
  //按键快键方式
  protected String accelerateKey;
  
  //转发对话信息
  protected String confirmMessage;

  //点击此按钮的转发
  protected List forwards = new ArrayList();
  
  protected boolean invisible;
  
  /**
   * Page the button sits on. The enable checks cast it to FormPage or ModifyDetailPageTemplate;
   * for any other type, formJudgeEnabled answers true.
   */
  protected IPage ownerPage;

  //用于判断按钮是否可用
  protected ButtonKey buttonKey;

  public ButtonUI() {
    if ( button != null)
      button.addClickListener(this);
  }

  public void onBrowserEvent(Event e) {
    
  }
  
  /**
   *
   * @param id String id of button
   * @param title String displayed name of button
   * @param pageId String page id of link to display
   * @param accelerateKey String accelerate key of button
   * @param confirmMessage String show confirm message as countermand "make sure" or rejection
   */
  public ButtonUI(String id, String title, String pageId, String accelerateKey,
                  String confirmMessage) {
    this.id = id;
    // The key is translated here, so title holds display text, not the resource key.
    this.title = LocaleUtils.getText(title);
    this.accelerateKey = accelerateKey;
    this.pageId = pageId;
    this.confirmMessage = confirmMessage;

    button = new BeautyButton(this.title, this.title);

    // The button reports its own clicks to this object's onClick.
    button.addClickListener(this);
  }


  public ButtonUI(String id, String title, String pageId, String accelerateKey,
                  String confirmMessage, boolean invisible) {
    this.id = id;
    this.title = LocaleUtils.getText(title);
    this.accelerateKey = accelerateKey;
    this.pageId = pageId;
    this.confirmMessage = confirmMessage;
    // Same as the five-argument constructor, except it also records whether the button is hidden.
    this.invisible = invisible;

    button = new BeautyButton(this.title, this.title);

    button.addClickListener(this);
  }
  
  /**
   * 经由初始化按钮定义建立按钮
   * @param buttonKey ButtonKey
   */
  public ButtonUI(ButtonKey buttonKey) {
    this.id = buttonKey.getId();
    this.title = LocaleUtils.getText(buttonKey.getTitle());
    this.pageId = buttonKey.getPageId();
    this.accelerateKey = buttonKey.getAccelerateKey();
    this.confirmMessage = buttonKey.getConfirmMessage();
    // Kept so the enable checks can read the enable type and expression later.
    this.buttonKey = buttonKey;
    this.invisible = buttonKey.isInvisible();

    // This constructor calls no addClickListener on the button.
    button = new BeautyButton(this.title, this.title);
  }

  /**
   * 用于建立可显示对象
   * @return Widget[]
   */
  public Widget[] init() {
    return new Widget[] {button};
  }

  public void initData() {
  }
  
  /**
   * 得到访问标签id值
   *
   * @return String
   */
  public String getId() {
    return id;
  }

  /**
   * 设置访问标签id值
   *
   * @param id String
   */
  public void setId(String id) {
    this.id = id;
  }

  /**
   * 按钮不接收值，此方法为空实现
   * @param value Object
   */
  public void setValue(Object value) {
  }

  /**
   * 获取转发Page Id
   *
   * @return String
   */
  public String getPageId() {
    return pageId;
  }

  /**
   * 设置转发Page Id
   *
   * @param pageId String
   */
  public void setPageId(String pageId) {
    this.pageId = pageId;
  }

  /**
   * 获取对话框参数
   *
   * @return String
   */
  public String getConfirmMessage() {
    return confirmMessage;
  }

  /**
   * 设置对话框参数
   *
   * @param confirmMessage String
   */
  public void setConfirmMessage(String confirmMessage) {
    this.confirmMessage = confirmMessage;
  }

  /**
   * 按钮没有值
   * @return Object
   */
  public Object getValue() {
    return null;
  }

  /**
   * 将按钮放入formTable中
   * @param formTable FormTable
   */
  public void addToTable(FormTable formTable) {
    // Placement is left to FormTable.addButton.
    formTable.addButton(this);
  }

  /**
   * 将Button控件放入formTable中
   * @param formTable FormTable
   * @param row int
   * @param column int
   */
  public void addToTable(FormTable formTable, int row, int column) {
    // row and column are not used. The button is also put into the table's input widget list
    // before being added as a button.
    formTable.getInputWidgets().add(this);
    formTable.addButton(this);
  }

  
  /**
   * 当button被单击时调用
   * @param sender Object
   */
  public abstract void onClick(Object sender);

  /**
   * 获取一系列的forward格式
   *
   * @return List
   */
  public List getForwards() {
    return forwards;
  }

  /**
   * 设置一系列的forward
   *
   * @param forwards List
   */
  public void setForwards(List forwards) {
    this.forwards = forwards;
  }
  
  /**
   * 获取按键取键方式
   *
   * @return String
   */
  public String getAccelerateKey() {
    return accelerateKey;
  }

  /**
   * 设置按键取键方式
   *
   * @param accelerateKey String
   */
  public void setAccelerateKey(String accelerateKey) {
    this.accelerateKey = accelerateKey;
  }

  public BeautyButton getButton() {
    return button;
  }

  public void setButton(BeautyButton button) {
    this.button = button;
  }
  
 
  public void applyEditModel() {
    
  }

  /**
   * Decides enablement on a form page. An empty expression, a non-form owner or a new record all
   * give true. Each ${attr} is looked up among the form inputs, then under the entity prefix taken
   * from the id input; if it is still not found the button is enabled. For example, with id input
   * "order.id", ${status} falls back to "order.status". Then each #{name} is replaced from the
   * global params. If the expression came through unchanged it is not evaluated and gives true; an
   * exception during evaluation gives false.
   */
  public boolean formJudgeEnabled() {
    String expression=buttonKey.getEnableExpression();
    
    if ( expression==null || expression.equals("") )  {
      return true;
    }
    
    if ( !(ownerPage instanceof FormPage))
      return true;
    FormTable formTable = ((FormPage)ownerPage).getFormTable();

    // New records skip the expression, since the inputs it refers to hold no saved values yet.
    if ( formTable.isNewPage() )
      return true;

    // 取代元件中的字段值
    String attrId = StringUtils.substringBetween(expression, "${", "}" );
    while(!StringUtils.isEmpty(attrId)) {
      Object obj = formTable.getInputUIValueWithoutException( attrId );
      if ( obj==null )  {
        InputUI idUI = formTable.getEntityIdInput();
        if ( idUI==null )
          return true;

        // The part before the first dot of the id input's id is used as the entity prefix.
        String id = StringUtils.substringBefore(idUI.getId(), "." );
        obj = formTable.getInputUIValueWithoutException( id+"."+attrId );
        if ( obj==null )
          return true;
      }
      String attrValue =  obj == null ? "" : obj.toString();
      // Quoting turns a value 1 into '1', so "${status}=='1'" becomes "'1'=='1'", which is valid
      // JavaScript.
      attrValue = quote(attrValue);
      expression = StringUtils.replace(expression,
          "${" + attrId + "}",
          attrValue);
      // Re-scan the already substituted text until no ${...} is left.
      attrId = StringUtils.substringBetween(expression, "${", "}");
    }

    // 取代Global Param字段值
    String attrGlobal = StringUtils.substringBetween(expression, "#{", "}" );
    while(!StringUtils.isEmpty(attrGlobal)) {
      // A missing global param becomes an empty string literal ''.
      Object obj = ApplicationWindow.context.getGlobalParams().get( attrGlobal );

      expression = StringUtils.replace(expression,
          "#{" + attrGlobal + "}",
          quote(obj == null ? "" : obj.toString()) );
      attrGlobal = StringUtils.substringBetween(expression, "#{", "}");
    }

    // An expression with nothing substituted is treated as enabled without running eval.
    if ( expression!=null && expression.equals(buttonKey.getEnableExpression()))
      return true;
    try {
      return JSUtils.eval(expression);
    } catch( Exception e ) {
    }
    return false;
  }

  /**
   * Dispatches on the enable type. Any case not matched, such as single with zero or two selected
   * rows, or an unknown type, gives false.
   */
  public boolean tableJudgeEnabled( AbstractGridPanel table ) {
    if ( buttonKey.getEnableType().equals(ENABLE_NONE))
      return processEnabledExpressionInNone( buttonKey );
    else if ( buttonKey.getEnableType().equals(ENABLE_SINGLE) &&
         table.getSelectedRowCount()==1 )
      return processEnableExpression( table, buttonKey );
    else if ( buttonKey.getEnableType().equals(ENABLE_MULTI) &&
              table.getSelectedRowCount()>=1 )
      return processEnableExpressionInMulti(table, buttonKey );
    else if ( buttonKey.getEnableType().equals(ENABLE_EXIST_DETAIL) &&
              ownerPage instanceof ModifyDetailPageTemplate )
      return ((ModifyDetailPageTemplate)ownerPage).hasDetail();
    return false;
  }

  /**
   * Expression check for the none type. It takes no row data; only ${...} placeholders are filled
   * from form inputs by replaceExpressionWithUI.
   */
  private boolean processEnabledExpressionInNone( ButtonKey buttonKey ) {
    String expression=buttonKey.getEnableExpression();
    if ( expression==null || "".equals(expression) )
      return true;

    boolean ret = true;
    // 替换元件中的字段值
    expression = replaceExpressionWithUI(expression);

    if ( expression.length()==0 )
      ret = true;
    else {
      // No placeholder was replaced, so the text is taken as enabled without evaluation.
      if ( expression!=null && expression.equals(buttonKey.getEnableExpression()))
        return true;
      try {
        ret = JSUtils.eval(expression);
      } catch( Exception e ) {
        ret = false;
      }
    }
    return ret;
  }

  /**
   * Every selected row must satisfy the expression. The first row that evaluates to false returns
   * false at once; an exception marks the result false but the remaining rows are still checked.
   * For each row, every column key is tried first in full and then with the part after the first
   * dot. For example, the column "order.status" fills ${status} with that row's value in quotes.
   */
  private boolean processEnableExpressionInMulti(AbstractGridPanel table, ButtonKey buttonKey) {
    String expression=buttonKey.getEnableExpression();
    if ( expression==null ||"".equals(expression) )
      return true;

    int i,j, start;
    String tmp;
    boolean ret = true;
    RowData [] rowDatas = table.getCurrentSelectedRowDatas();
    // An empty selection counts as enabled.
    if ( rowDatas.length==0 )
      return true;

    for( j=0; j<rowDatas.length; ++j ) {
      for( i=0; i<table.getTableConfig().getOrigenColunmKeys().size(); ++i ) {
        String columnKey = (String)(table.getTableConfig().getOrigenColunmKeys().get(i));

        // 替换传进来的数据
        start =-1;
        tmp = null;
        do {
          // Each pass of the do loop replaces one occurrence. It repeats while a column
          // placeholder or a #{...} placeholder was found.
          start = expression.indexOf("${"+columnKey+"}");
          if ( start < 0 ) {
            // 去掉 Entity name 再寻找一次
            columnKey = StringUtils.substringAfter(columnKey, ".");
            start = expression.indexOf("${"+columnKey+"}");
          }

          if ( start >= 0  ) {
            expression = expression.substring( 0, start )+ quote(String.valueOf(rowDatas[j].getColumnValue(i)))
                + expression.substring( start + ("${"+columnKey+"}").length());
          }

          // 替换global param
          tmp = StringUtils.substringBetween(expression, "#{", "}" );
          if ( tmp!=null ) {
            Object obj = ApplicationWindow.context.getGlobalParams().get( tmp );
            expression = StringUtils.replace(expression,
                                             "#{" + tmp+ "}",
                                             quote(obj == null ? "" : obj.toString()) );
          }

        } while ( start>=0 || tmp!=null );

      }

      // 替换元件中的字段数据
      expression = replaceExpressionWithUI(expression);

      if ( expression.length()==0 )
        return true;

      if ( expression!=null && expression.equals(buttonKey.getEnableExpression()))
        return true;

      try {
        if ( !JSUtils.eval(expression) ) {
          ret = false;
          return ret;
        }
      } catch( Exception e ) {
        ret = false;
      }

      // Restore the untouched template so the next row starts from the original placeholders.
      expression=buttonKey.getEnableExpression();
    }

    return ret;
  }


  /**
   * 运算Enable属性
   */
  private boolean processEnableExpression(AbstractGridPanel table, ButtonKey buttonKey) {
    String express = buttonKey.getEnableExpression();
    if (express==null || express.equals(""))
      return true;

    int i, start;
    String tmp;
    RowData rowData = table.getCurrentSelectedRowData();

    for( i=0; i<table.getTableConfig().getOrigenColunmKeys().size(); ++i ) {
      String columnKey = (String)(table.getTableConfig().getOrigenColunmKeys().get(i));
      StringUtils.replace( express, "${"+StringUtils.substringAfter(columnKey, ".")+"}", "'"+rowData.getColumnValue(i)+"'");
      StringUtils.replace( express, "${"+columnKey+"}", "'"+rowData.getColumnValue(i)+"'");
      start =-1;
      tmp = null;
      do {
        start = express.indexOf("${"+columnKey+"}");
        if ( start<0 ) {//去掉Entity name再寻找一次
          columnKey = StringUtils.substringAfter(columnKey, ".");
          start = express.indexOf("${"+columnKey+"}");
        }

        if ( start>=0 ) {
          express = express.substring( 0, start )+ quote(String.valueOf(rowData.getColumnValue(i)))
              + express.substring( start + ("${"+columnKey+"}").length());
        }

        tmp = StringUtils.substringBetween(express, "#{", "}" );
        if ( tmp!=null ) {
          Object obj = ApplicationWindow.context.getGlobalParams().get( tmp );
          express = StringUtils.replace(express,
                                        "#{" + tmp+ "}",
                                        quote(obj == null ? "" : obj.toString()) );
        }

      } while ( start>=0 || tmp!=null );
    }

    // Runs after column substitution, so a row column wins over a form input of the same name.
    express = replaceExpressionWithUI(express);

    boolean ret=true;
    if ( express.length()==0 )
      ret = true;
    else {
      if (express!=null && express.equals(buttonKey.getEnableExpression()))
        return true;

      try {
        ret = JSUtils.eval(express);
      } catch( Exception e ) {
        ret = false;
      }
    }

    return ret;
  }

  /**
   * Replaces every ${attr} with the quoted value of the matching input, searching parent forms as
   * well and then trying the entity-prefixed id. If there is no match, or the owner is not a
   * FormPage, the placeholder becomes ''. For example, "${remark}!=''" with no remark input turns
   * into "''!=''", which evaluates to false.
   */
  private String replaceExpressionWithUI(String expression) {
    // 替换元件中的字段数据
    InputUI idUI;
    String attrId = StringUtils.substringBetween(expression, "${", "}" );
    while(!StringUtils.isEmpty(attrId)) {
      Object obj;
      String attrValue = "";

      if ( ownerPage instanceof FormPage ) {
        FormTable formTable = ((FormPage)ownerPage).getFormTable();
        obj = formTable.getInputUIIncludeParentWithoutException( true, attrId  );

        if ( obj!=null )
          attrValue = obj==null?"":obj.toString();
        else {
          // 尝试检查物件是否有在子表单
          idUI = formTable.getEntityIdInput();
          String id = idUI==null ? null : StringUtils.substringBefore(idUI.getId(), "." );
          obj = id==null ? null : formTable.getInputUIIncludeParentWithoutException( true, id+"."+attrId );
          if ( obj!=null )
            attrValue = obj==null?"":obj.toString();
        }
      }

      expression = StringUtils.replace(expression,
          "${" + attrId + "}",
          quote(attrValue));
      attrId = StringUtils.substringBetween(expression, "${", "}");
    }
    return expression;
  }

  /**
   * Wraps the value in single quotes and escapes quotes, backslashes, CR, LF and the U+2028/U+2029
   * line separators, so it stays one JavaScript string literal. For example, O'Brien becomes
   * 'O\'Brien'.
   */
  private static String quote(String value) {
    StringBuffer sb = new StringBuffer("'");
    for (int k = 0; k < value.length(); k++) {
      char c = value.charAt(k);
      switch (c) {
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        // JavaScript treats these two characters as line terminators, which would otherwise end
        // the literal.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    sb.append('\'');
    return sb.toString();
  }

  public boolean isInvisible() {
    return invisible;
  }

  public void setInvisible(boolean invisible) {
    this.invisible = invisible;
  }

}
