/*
 * Points the Hibernate session factory behind a manager's commonDao at another data source. The
 * new data source is chosen from the connection URL in current use, through the manager's DbList
 * entry. The Spring context arrives through setApplicationContext and dbList through its setter,
 * and both must be set before autoChangeDatasource runs. invoke only proceeds with the intercepted
 * call.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.config.db.DbEntry;
import com.dev.energy.server.config.db.DbList;

import javax.sql.DataSource;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.beanutils.PropertyUtils;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Settings;
import org.hibernate.connection.ConnectionProvider;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AutoDBUtil implements MethodInterceptor, ApplicationContextAware {

	protected ApplicationContext ac ;
	protected DbList dbList;
	
	/**
	 * 根据当前数据源的url切换manager的commonDao所用的数据源
	 * 请与aop配置文件一起配置
	 * @param manager
	 * @param e
	 */
	public void autoChangeDatasource(Object manager, Exception e) {
		try {
			// Walks bean properties from the DAO through the session factory settings and
			// connection provider to the data source, to read the JDBC url now in use; a missing
			// property throws into the catch below.
			HibernateDaoSupport obj = (HibernateDaoSupport)PropertyUtils.getProperty(manager, "commonDao");
			SessionFactory _s = obj.getSessionFactory();
			Settings settings = (Settings)PropertyUtils.getProperty(_s, "settings");
			ConnectionProvider cp =  settings.getConnectionProvider();
			DataSource ds = (DataSource)PropertyUtils.getProperty(cp, "dataSource");
			String url = (String) PropertyUtils.getProperty(ds, "url");
			
			// The default Object.toString gives class@hash, so the text before '@' serves as the
			// DbList key; if toString has no '@', indexOf returns -1 and substring throws.
			String managerName = manager.toString().substring(0, manager.toString().indexOf("@"));
			System.out.println("managerName=" + managerName + " url="+ url);
			DbEntry de = dbList.getDbEntry(managerName);
			
			// 加"&"前缀取得LocalSessionFactoryBean工厂本身
			LocalSessionFactoryBean sessionFactory = (LocalSessionFactoryBean)ac.getBean("&"+de.getSessionFactory());
			DataSource dataSource = (DataSource) ac.getBean(de.getCurrentVariableDataSource(url));
			
			// afterPropertiesSet builds a new SessionFactory on the new data source, and that
			// factory is then handed to the DAO.
			sessionFactory.setDataSource(dataSource);
			sessionFactory.afterPropertiesSet();
			obj.setSessionFactory(sessionFactory.getObject());
		}catch(Exception ex) {
			// Failures are printed and swallowed, so the caller gets no signal that the switch did
			// not happen.
			ex.printStackTrace();
		}
	}
	
	public Object invoke(MethodInvocation invocation) throws Throwable {

		try {
			return invocation.proceed();
		}catch(Exception e) {	
			throw e;
		}
	}

	public void setApplicationContext(ApplicationContext ac)
			throws BeansException {
		this.ac = ac;

	}

	public DbList getDbList() {
		return dbList;
	}

	public void setDbList(DbList dbList) {
		this.dbList = dbList;
	}

}
