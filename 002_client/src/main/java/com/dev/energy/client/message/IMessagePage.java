package com.dev.energy.client.message;

import com.dev.energy.client.data.DataAccessor;

/**
 * @Description 消息页面接口
 */
public interface IMessagePage {
	/**
	 * 
	 * @Description 注册页面
	 */
	public void register(IMessagePage page);
	/**
	 * 
	 * @Description 移除指定页面
	 */
	public boolean remove(IMessagePage page);
	/**
	 * 
	 * @Description 派遣消息处理
	 */
	public void doDispath(String message);	
	/**
	 * 
	 * @Description 获得页面通用数据
	 */
	public DataAccessor getData();	
}
