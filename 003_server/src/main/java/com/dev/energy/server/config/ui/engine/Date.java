/*
 * Date is a date field that adds time display, manual editing, a custom format and a
 * default-to-today option to the shared component settings. When no validator is configured, it
 * derives the validator name from these options.
 */
package com.dev.energy.server.config.ui.engine;

import com.dev.energy.client.config.page.DateUIConfig;
import com.dev.energy.client.config.page.UIConfig;

import org.dom4j.Element;

public class Date extends Component {
  protected boolean showTime = false;
  //日期是否可编辑
  protected boolean manualEditable = true;
  
  protected String customFormat;
  protected boolean defaultCurrentDate = false;
  public boolean isShowTime() {
    return showTime;
  }

  public void setShowTime(boolean showTime) {
    this.showTime = showTime;
  }

  public String getCustomFormat() {
    return customFormat;
  }

  public void setCustomFormat(String customerFormat) {
    this.customFormat = customerFormat;
  }

  public UIConfig generateUIConfig() {
	  DateUIConfig dateUIConfig = new DateUIConfig();
		  dateUIConfig.setFormat(this.customFormat);
		  guessValidator();
		  dateUIConfig.setShowTime(showTime);
		  dateUIConfig.setManualEditable(manualEditable);
		  dateUIConfig.setDefaultCurrentDate(defaultCurrentDate);
		  copyAndInitProperties(dateUIConfig);
	return dateUIConfig;
	  
  }

  /**
   * An explicit validator is never changed. With a custom format, the only validator set is
   * "required", and only for a required field. Otherwise the name combines required and showTime:
   * required with time gives "datetimeRequired", required without time gives "dateRequired",
   * optional with time gives "datetime", and optional without time gives "date".
   */
  protected void guessValidator() {
    if (this.validator != null)  {
      return;
    }
    if (customFormat != null) {
      if (required) {
        validator = "required";
      }
      return;
    }
    if (required) {
      if (showTime) {
        this.validator = "datetimeRequired";
      } else {
        this.validator = "dateRequired";
      }
    }
    else {
      if (showTime) {
        this.validator = "datetime";
      } else {
        this.validator = "date";
      }
    }
  }

public boolean isManualEditable() {
	return manualEditable;
}

public void setManualEditable(boolean manualEditable) {
	this.manualEditable = manualEditable;
}

/**
 * Adds showTime and manualEditable to the base attributes. customFormat and defaultCurrentDate are
 * not written.
 */
public Element createElement(Element uisElem) {
	Element date = super.createElement(uisElem);
	date.addAttribute("showTime", String.valueOf(showTime));
	date.addAttribute("manualEditable", String.valueOf(manualEditable));
	return date;
}

public boolean isDefaultCurrentDate() {
	return defaultCurrentDate;
}

public void setDefaultCurrentDate(boolean defaultCurrentDate) {
	this.defaultCurrentDate = defaultCurrentDate;
}
}
