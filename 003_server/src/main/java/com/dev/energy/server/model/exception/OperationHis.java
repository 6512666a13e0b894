/*
 * Entity holding one status transition of a document: the source document and an optional detail
 * line by id and number, the action taken, the status before and after, the measured quantities,
 * and the acting user and time. Every member is a plain property without logic, so any consistency
 * between the fields rests on whoever fills them.
 */
package com.dev.energy.server.model.exception;

import com.dev.energy.server.model.Entity;

import java.util.Date;

/**
 * 单据状态变更的操作历史（extendN1存净重，warehouseId为所属仓库或平台）
 */
public class OperationHis extends Entity {

	private static final long serialVersionUID = 2985571209004375627L;

	/**
	 * Kept as a raw id rather than an entity reference; sourceNo carries the document's number
	 * alongside it.
	 */
	private Long sourceId;

	private String sourceNo;

	/**
	 * Wrapper types, so both detail fields can stay null for a change to the whole document.
	 */
	private Long detailId;

	private String detailNo;

	private String sourceType;

	private String actionName;

	/**
	 * Both statuses are free strings and are not checked against any enum.
	 */
	private String fromStatus;

	private String toStatus;

	/**
	 * Primitive doubles default to 0, so an unset measure cannot be told apart from a real zero.
	 */
	private double quantity;

	private double weight;

	private double volume;

	private double extendN1;

	private String extendStr1;

	private String remark;

	private Long warehouseId;

	/**
	 * The user is stored as copied id and name values, not as a User reference as in ExceptionLog.
	 */
	private Long userID;

	private String userName;

	/**
	 * No constructor sets this field, so whoever records the row must supply the time.
	 */
	private Date updateTime;

	public Long getSourceId() {
		return sourceId;
	}

	public void setSourceId(Long sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceNo() {
		return sourceNo;
	}

	public void setSourceNo(String sourceNo) {
		this.sourceNo = sourceNo;
	}

	public Long getDetailId() {
		return detailId;
	}

	public void setDetailId(Long detailId) {
		this.detailId = detailId;
	}

	public String getDetailNo() {
		return detailNo;
	}

	public void setDetailNo(String detailNo) {
		this.detailNo = detailNo;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getFromStatus() {
		return fromStatus;
	}

	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}

	public String getToStatus() {
		return toStatus;
	}

	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getVolume() {
		return volume;
	}

	public void setVolume(double volume) {
		this.volume = volume;
	}

	public double getExtendN1() {
		return extendN1;
	}

	public void setExtendN1(double extendN1) {
		this.extendN1 = extendN1;
	}

	public String getExtendStr1() {
		return extendStr1;
	}

	public void setExtendStr1(String extendStr1) {
		this.extendStr1 = extendStr1;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(Long warehouseId) {
		this.warehouseId = warehouseId;
	}

	public Long getUserID() {
		return userID;
	}

	public void setUserID(Long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
