/*
 * Invalidates the current request's HTTP session through the Struts session map held by the action
 * context.
 */
package org.welviro.cynthia.util.web;

import com.opensymphony.xwork2.ActionContext;

import org.apache.struts2.dispatcher.SessionMap;

/**
 * 用于执行一些Session相关的操作。
 *
 */
public class SessionUtil {

  /**
   * 清空Session中的所有变量
   */
  public static void invalidate() {
    SessionMap session = (SessionMap) ActionContext.getContext().getSession();
    session.invalidate();
  }
}
