/*
 * Sorts requests by their path relative to the application: whether the path is exempt from
 * authentication or names a static file. It also builds the login redirect and page links. Both
 * checks take the path from getPath, so they see the same string.
 */
package org.welviro.cynthia.util.web;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.welviro.cynthia.init.SysPropertyUtil;

/**
 * 请求相关的工具类
 *
 */
public abstract class RequestUtil {

  /**
   * 登录页面的地址，相对于应用的上下文路径
   */
  public static final String LOGIN_PAGE_URI = "/login!showLogin.action";

  /**
   * Matched only against the end of the lower-cased path, so /x/LOGO.PNG counts and /a.js/data
   * does not.
   */
  private static final String[] STATIC_RESOURCE_SUFFIXES = {".js", ".css", ".html", ".png", ".gif", ".jpg", ".jpeg", ".ico"};

  /**
   * 请求路径，不含上下文路径、路径参数(如;jsessionid=)与查询串
   */
  private static String getPath(HttpServletRequest request) {
    // Path parameters are removed before the context path is cut off, e.g. /app/a.js;jsessionid=X
    // with context /app gives /a.js.
    return request.getRequestURI().replaceAll(";[^/]*", "").substring(request.getContextPath().length());
  }

  /**
   * 是否为无需认证的地址(系统属性auth.ignoreURIs.N)
   */
  public static boolean isAuthencationIgnored(HttpServletRequest request) {
    // The whole relative path is tested with the collection's contains, with no prefix or pattern
    // match.
    return SysPropertyUtil.getAuthenticationIgnoreUri().contains(getPath(request));
  }

  public static boolean isStaticResource(HttpServletRequest request) {
    String path = getPath(request).toLowerCase();
    for (String suffix : STATIC_RESOURCE_SUFFIXES) {
      if (path.endsWith(suffix)) {
        return true;
      }
    }
    return false;
  }

  public static void sendRedirect2LoginPage(HttpServletRequest request, HttpServletResponse response) throws IOException {
    // encodeRedirectURL may add the session id when the client keeps no session cookie.
    response.sendRedirect(response.encodeRedirectURL(request.getContextPath() + LOGIN_PAGE_URI));
  }

  /**
   * 当前请求的地址，参数page换为给定的页码，其他参数保留
   */
  public static String genPaginationLink(HttpServletRequest request, HttpServletResponse response, int page) {
    // page is written first, so the link has page=N even when the request carried no page
    // parameter.
    StringBuilder sb = new StringBuilder(request.getRequestURI()).append("?page=").append(page);
    try {
      // Each other parameter is re-added once per value, with name and value UTF-8 URL-encoded:
      // with q=a b and page=3, page 4 gives ...?page=4&q=a+b.
      for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
        if ("page".equals(entry.getKey())) {
          continue;
        }
        for (String value : entry.getValue()) {
          sb.append("&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
        }
      }
    } catch (UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException(e);
    }
    // encodeURL may add the session id, as the redirect above does.
    return response.encodeURL(sb.toString());
  }
}
