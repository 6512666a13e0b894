/*
 * Static access to ParamBean values held in the Spring context. Spring must call
 * setApplicationContext on an instance first, since both static lookups read the shared static
 * context.
 */
package com.dev.energy.server.service;

import com.dev.energy.server.service.bean.ParamBean;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class GlobalSessionParamUtils implements ApplicationContextAware {
    private static ApplicationContext ac = null;

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        ac = applicationContext;
    }

    /**
     * Unlike the client variant, failures reach the caller: an unknown id or a bean of another
     * type throws.
     */
    public static Object getServerGlobalParam(String beanId) {
        ParamBean bean = (ParamBean) ac.getBean(beanId);
        return bean.getServerGlobalParamValue();
    }

    public static Object getClientGlobalParam(String beanId) {
        ParamBean bean = null;
        try {
            Object o = ac.getBean(beanId);
            // A bean of another type yields null silently; only exceptions from getBean are
            // printed.
            if (!(o instanceof ParamBean)) {
                return null;
            }
            bean = (ParamBean) o;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(beanId + " is not type of ParamBean");
            return null;
        }
        return bean.getClientGlobalParamValue();
    }
}
