/*
 * Builds a map of query parameter values from data source parameter definitions, choosing each
 * value by the definition's id. The value is a typed global parameter from the injected UniConfig,
 * today's date at midnight, the current date and time, tomorrow at midnight, or the definition's
 * own name as a constant.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.config.UniConfig;
import com.dev.energy.server.config.ui.engine.DataSourceParam;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSourceParamUtil {
  protected UniConfig uniConfig;

  public Map dealParams(List<DataSourceParam> params) {
    Map map = new HashMap();
    if (params == null) return map;
    for (DataSourceParam dsp : params) {
      // Unknown ids, and any date parsing failure, leave the value as the empty string.
      Object value = "";
      if (dsp.getId().equals("globalParam")) {
        // Requires uniConfig to have been set through the setter first.
        value = uniConfig.getGlobalParam(dsp.getName()).getValueTyped();
      } else if (dsp.getId().equals("nowdate")) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
          // Formatting and then parsing with a day-only pattern drops the time, so 14:35 on a
          // given day becomes 00:00 of that day.
          value = df.parse(df.format(new java.util.Date()));
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (dsp.getId().equals("nowdatetime")) {
        value = new java.util.Date();
      } else if (dsp.getId().equals("nextdate")) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
          Date date = new java.util.Date();
          Calendar cal = new GregorianCalendar();
          cal.setTime(df.parse(df.format(date)));
          // The date is truncated to midnight first and then moved forward one calendar day, which
          // gives midnight tomorrow.
          cal.add(Calendar.DATE, 1);
          value = cal.getTime();
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (dsp.getId().equals("constant")) {
        value = dsp.getName();
      }
      String name = dsp.getName();
      // A non-empty hqlName overrides name as the key; a later definition with the same key
      // overwrites an earlier one.
      if (dsp.getHqlName() != null && dsp.getHqlName().length() > 0) {
        name = dsp.getHqlName();
      }
      map.put(name, value);
    }
    return map;
  }

  public UniConfig getUniConfig() {
    return uniConfig;
  }

  public void setUniConfig(UniConfig uniConfig) {
    this.uniConfig = uniConfig;
  }
}
