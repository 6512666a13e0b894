/*
 * Persistent row of a saved search, converted to and from the client-side class of the same simple
 * name through BeanUtils.copyEntity. getCustomerSearchDetail overwrites this instance from a
 * client object and returns it. getClientCustomerSearchDetail builds a new client object from this
 * one. copyEntity copies only the names that both classes share with compatible types, so a field
 * added here without a matching client property is silently left out of both conversions.
 */
package com.dev.energy.server.model.search;

import com.dev.energy.server.model.Entity;
import com.dev.energy.server.util.BeanUtils;

/**
 * 保存的查询条件中的一行，字段与客户端的CustomerSearchDetail相同
 */
public class CustomerSearchDetail extends Entity {

	private static final long serialVersionUID = 1L;

	/**
	 * Back-reference to the owning search; it crosses a conversion only if the other class has a
	 * compatible property with this name.
	 */
	private CustomerSearch customerSearch;

	private String dataType;
	private String sign;
	private String property;
	private String operator;
	private String condition;
	private String displayValue;
	/**
	 * Primitive, so a null from the source is never copied onto it and it keeps its old value.
	 */
	private int lineNo;

	/**
	 * Spare text slots that convert the same way as the named fields.
	 */
	private String strExtend1;
	private String strExtend2;
	private String strExtend3;
	private String strExtend4;
	private String strExtend5;

	/**
	 * Copies the client fields onto this detail and returns it.
	 */
	public CustomerSearchDetail getCustomerSearchDetail(com.dev.energy.client.model.CustomerSearchDetail detail) {
		// Writes onto this instance in place, so calling it on a loaded entity changes that
		// entity.
		BeanUtils.copyEntity(this, detail);
		return this;
	}

	public com.dev.energy.client.model.CustomerSearchDetail getClientCustomerSearchDetail() {
		// Builds a fresh client object on each call; its fields receive the same values, not deep
		// copies.
		com.dev.energy.client.model.CustomerSearchDetail detail = new com.dev.energy.client.model.CustomerSearchDetail();
		BeanUtils.copyEntity(detail, this);
		return detail;
	}

	public CustomerSearch getCustomerSearch() {
		return customerSearch;
	}

	public void setCustomerSearch(CustomerSearch customerSearch) {
		this.customerSearch = customerSearch;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}

	public String getStrExtend1() {
		return strExtend1;
	}

	public void setStrExtend1(String strExtend1) {
		this.strExtend1 = strExtend1;
	}

	public String getStrExtend2() {
		return strExtend2;
	}

	public void setStrExtend2(String strExtend2) {
		this.strExtend2 = strExtend2;
	}

	public String getStrExtend3() {
		return strExtend3;
	}

	public void setStrExtend3(String strExtend3) {
		this.strExtend3 = strExtend3;
	}

	public String getStrExtend4() {
		return strExtend4;
	}

	public void setStrExtend4(String strExtend4) {
		this.strExtend4 = strExtend4;
	}

	public String getStrExtend5() {
		return strExtend5;
	}

	public void setStrExtend5(String strExtend5) {
		this.strExtend5 = strExtend5;
	}
}
