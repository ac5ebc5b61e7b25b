/*
 * Seeds each new HTTP session with the default locale, the configured inactivity timeout and its
 * creation timestamp. It removes the two attributes again when the session ends.
 */
package org.welviro.cynthia.init.web;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.welviro.cynthia.init.SysSettingUtil;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.LocaleUtil;

public class SessionListener implements HttpSessionListener {

    public void sessionCreated(HttpSessionEvent se) {
        se.getSession().setAttribute("WW_TRANS_I18N_LOCALE", LocaleUtil.getDefaultLocale());
        // The servlet API reads this value in seconds; a negative value keeps the session from
        // ever timing out.
        se.getSession().setMaxInactiveInterval(SysSettingUtil.getSessionTimeout());//设置会话超时
        se.getSession().setAttribute("WW_TRANS_SESSION_CREATETIME", DatetimeUtil.getCurrentTimestamp());//会话创建时间
    }

    public void sessionDestroyed(HttpSessionEvent se) {
        se.getSession().removeAttribute("WW_TRANS_I18N_LOCALE");
        se.getSession().removeAttribute("WW_TRANS_SESSION_CREATETIME");//会话创建时间
    }
}
