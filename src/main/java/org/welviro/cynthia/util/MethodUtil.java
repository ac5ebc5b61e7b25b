/*
 * Reflection helpers that call a public method by name and walk a dotted property path through
 * getters.
 */
package org.welviro.cynthia.util;

import java.lang.reflect.Method;

public abstract class MethodUtil {

    public static final Object invoke(Object obj, String methodName, Object[] args) throws Exception {
        // Parameter types come from the arguments' runtime classes, so a null argument throws. A
        // method declared with a supertype or primitive parameter is also not found by getMethod.
        Class<?>[] classes = new Class[args.length];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = args[i].getClass();
        }
        
        return invoke(obj, methodName, classes, args);
    }

    public static final Object invoke(Object obj, String methodName, Class<?>[] classes, Object[] args) throws Exception {
        Method method = obj.getClass().getMethod(methodName, classes);
        return method.invoke(obj, args);
    }

    public static final Object invokeGet(Object obj, String fieldName) throws Exception{
        Object[] args = new Object[0];
        // Each path segment becomes a no-argument getter call on the previous result, so
        // "user.name" calls getUser() and then getName(). A null intermediate result makes the
        // next call throw.
        String[] methodList= fieldName.split("(\\.)");
        for (int i =0; i<methodList.length; i++) {
            obj=invoke(obj,"get"+upperCaseFirstChar(methodList[i].trim()),args);
        }
        return obj;
    }
    
    /**
     * Capitalises the first character, so "name" becomes "Name"; an empty string throws from
     * charAt.
     */
    public static final String upperCaseFirstChar(String methodName){
    	char c=methodName.charAt(0);
    	return methodName.replaceFirst(String.valueOf(c), String.valueOf(Character.toUpperCase(c)));
    }
}
