/*
 * Stores a ready-made script snippet in the current Struts request under "jsmessage", either
 * showing the "_error_tips_div" element or raising an alert. A second call in the same request
 * replaces the first.
 */
package org.welviro.cynthia.util;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

@Deprecated
public class MessageUtil {

    public static void showErrorMsg() {
        HttpServletRequest request = ServletActionContext.getRequest();
        Object jsmessage = "<script type=\"text/javascript\">document.getElementById(\"_error_tips_div\").style.display=\"\";</script>";
        request.setAttribute("jsmessage", jsmessage);
    }

    public static void alertJS(String message) {
        HttpServletRequest request = ServletActionContext.getRequest();
        // The message goes through StringUtil.escapeJs before it is placed inside the quoted alert
        // argument.
        Object jsmessage = "<script type=\"text/javascript\">alert(\"" + StringUtil.escapeJs(message) + "\");</script>";
        request.setAttribute("jsmessage", jsmessage);
    }
}
