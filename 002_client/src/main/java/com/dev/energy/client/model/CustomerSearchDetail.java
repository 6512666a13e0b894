package com.dev.energy.client.model;

import com.dev.energy.client.utils.StringUtils;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * @Description 客户端BOEntity
 */

public class CustomerSearchDetail implements IsSerializable{
	private static final long serialVersionUID = 1L;
	
	private String dataType = DataType.STRING;
	private String sign;
	private String property;
	private String operator = OperatorType.EQ;
	private String condition;
	private String displayValue;
	private int lineNo = 1;
	private CustomerSearch search;

	protected String strExtend1 = "";
	protected String strExtend2 = "";
	protected String strExtend3 = "";
	protected String strExtend4 = "";
	protected String strExtend5 = "";

	public CustomerSearchDetail() {
		
	}
	
	
	public CustomerSearchDetail(int lineNo,String dataType,String sign,String property,
			String operator,String condition,String displayValue) {
		this.lineNo = lineNo;
		this.dataType = dataType;
		this.sign = sign;
		this.property = property;
		this.operator = operator;
		this.condition = condition;
		this.displayValue = displayValue;
	}
	public boolean equals(Object other) {
		if (!(other instanceof CustomerSearchDetail)) return false;
		CustomerSearchDetail castOther = (CustomerSearchDetail) other;
		if (search.equals(castOther.search) && lineNo == castOther.lineNo ){
			return true;
		}else{
			return false;
		}
	}
	
	
	public int hashCode() {
		return search.hashCode()+lineNo;
	}


	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public CustomerSearch getSearch() {
		return search;
	}

	public void setSearch(CustomerSearch search) {
		this.search = search;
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
	public String getQuerySign() {
		// An empty sign falls back to " and ", padded with a space on each side.
		return StringUtils.isEmpty(sign)?" and ":sign;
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
		// A null condition reads as "", as do null values of the first two extension strings
		// below; extensions 3 to 5 come back as stored.
		return condition==null?"":condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getLineNo() {
		return lineNo;
	}

	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}


	public String getStrExtend1() {
		return strExtend1==null?"":strExtend1;		
	}


	public void setStrExtend1(String strExtend1) {
		this.strExtend1 = strExtend1;
	}


	public String getStrExtend2() {
		return strExtend2 == null?"":strExtend2;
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


	public void appendStrExtend1(String str) {
		// An empty field is reset to "" before concatenating, so the result is exactly the
		// appended text.
		if(StringUtils.isEmpty(this.strExtend1)){
			this.strExtend1 = "";
		}
		this.strExtend1 += str;
	}


	public void appendStrExtend2(String str) {
		if(StringUtils.isEmpty(this.strExtend2)){
			this.strExtend2 = "";
		}
		this.strExtend2+=str;
	}


	public void removeStrExtend1(String str) {
		if(StringUtils.isEmpty(this.strExtend1)){
			strExtend1 = "";
		}
		// When str does not occur, such as "c" in "a,b", the field stays unchanged; otherwise it
		// is replaced by StringUtils.substringBefore of the field and str.
		int index = strExtend1.indexOf(str);
		if(index==-1){
			return;
		}
		strExtend1 = StringUtils.substringBefore(strExtend1, str);
	}


	public void removeStrExtend2(String str) {
		if(StringUtils.isEmpty(this.strExtend2)){
			strExtend2 = "";
		}
		// Same rule as removeStrExtend1, applied to strExtend2.
		int index = strExtend2.indexOf(str);
		if(index==-1){
			return;
		}
		strExtend2 = StringUtils.substringBefore(strExtend2, str);
	}
}
