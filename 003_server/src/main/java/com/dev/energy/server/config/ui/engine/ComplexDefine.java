package com.dev.energy.server.config.ui.engine;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds grid size, a type string and the child UIs. Rows and cols start at -1 until set.
 */
public class ComplexDefine {
  private int rows = -1;
  private int cols = -1;
  private String type;
  /**
   * addUI appends to whatever list is held here, so after setUis it adds to the list that was
   * passed in.
   */
  private List<UI> uis = new ArrayList<UI>();

  /**
   * @return Returns the uis.
   */
  public List<UI> getUis() {
    return uis;
  }

  /**
   * @param uis
   *            The uis to set.
   */
  public void setUis(List<UI> uis) {
    this.uis = uis;
  }

  /**
   * @return Returns the type.
   */
  public String getType() {
    return type;
  }

  /**
   * @param type
   *            The type to set.
   */
  public void setType(String type) {
    this.type = type;
  }

  public void addUI(UI ui) {
    uis.add(ui);
  }

  /**
   * @return Returns the cols.
   */
  public int getCols() {
    return cols;
  }

  /**
   * @param cols
   *            The cols to set.
   */
  public void setCols(int cols) {
    this.cols = cols;
  }
  /**
   * @return Returns the rows.
   */
  public int getRows() {
    return rows;
  }

  /**
   * @param rows
   *            The rows to set.
   */
  public void setRows(int rows) {
    this.rows = rows;
  }
}
