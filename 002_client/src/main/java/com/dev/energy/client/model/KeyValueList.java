/*
 * Serializable holder pairing a code with a raw list of key values. Only the list has a getter, so
 * code is reachable only through its protected field.
 */
package com.dev.energy.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 *
 * @Description 客户端BOEntity
 */
public class KeyValueList implements IsSerializable{
    
    protected String code;
    
    protected List keyValues;
    
    public KeyValueList(){
        
    }
    public KeyValueList(String code,List keyValues){
        this.code = code;
        this.keyValues = keyValues;
    }
    
    public List getKeyValues() {
        return keyValues;
    }
    
}
