/*
 * Keeps a process-wide set of enum types with at most one entry per returnedClass, comparing the
 * classes by identity. The set is not synchronized, and the live set is returned to callers.
 */
package com.dev.energy.server.util;

import com.dev.energy.server.model.enumerate.EnumType;

import java.util.HashSet;
import java.util.Set;

public class EnumResolver {
  private static Set<EnumType> allEnumTypes=new HashSet<EnumType>();
  
  public static void addEnumType(EnumType enumType){
    for (EnumType _enumType : allEnumTypes){
      if (_enumType.returnedClass() == enumType.returnedClass()){
        return ;
      }
    }
    allEnumTypes.add(enumType);
  }
  
  public static Set<EnumType> getEnumTypes(){
    return allEnumTypes;
  }
}
