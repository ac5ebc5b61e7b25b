/*
 * Static template helpers: bounds-checked array element lookup and boolean negation.
 */
package org.welviro.cynthia.util.velocity;

import org.welviro.cynthia.util.Assert;

public abstract class VelocityUtil {
  
  public static String get(String[] strs, int idx){
    Assert.notNull(strs, "String array can't be null.");
    // An index of 3 on three elements fails here and reports the range [0..2].
    if(idx < 0 || idx >= strs.length){
      throw new IllegalArgumentException("Found invalid array index["+idx+"], [0.."+(strs.length-1)+"] required.");
    }
    return strs[idx];
  }
  public static boolean not(boolean value){
    return !value;
  }
}
