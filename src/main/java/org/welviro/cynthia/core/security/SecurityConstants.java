/*
 * Holds the integer codes that authentication managers and providers return: zero means success
 * and each positive value names one reason for refusal, while authorization results use 1, 0 and
 * -1.
 */
package org.welviro.cynthia.core.security;

public interface SecurityConstants {

    // --------------------- authentication result constants -----------------------
    public static final int AUTHENTICATION_SUCCESS = 0;
    /**
     * Returned by both managers when the provider list is empty or no provider supports the
     * token's class.
     */
    public static final int AUTHENTICATION_FAIL_UNKNOWN = 1;
    public static final int AUTHENTICATION_FAIL_PRINCIPAL = 2;
    public static final int AUTHENTICATION_FAIL_CREDENTIAL = 3;
    public static final int AUTHENTICATION_FAIL_USERTYPE_NOT_ALLOW_LOGIN = 4; //用户类型不允许登录
    public static final int AUTHENTICATION_FAIL_SUSPEND = 5;
    public static final int AUTHENTICATION_FAIL_ALLOW_ADMIN_ROLE_ONLY = 6;//非管理员登录，管理员只允许管理角色登录
    public static final int AUTHENTICATION_FAIL_ALLOW_GENERAL_USER_ROLE_ONLY = 7;//管理员登录，非管理员只允许普通用户登录

    // ---------------------- authorization result constants ------------------------
    public static final int AUTHORIZATION_GRANTED = 1;
    public static final int AUTHORIZATION_ABSTAIN = 0;
    public static final int AUTHORIZATION_DENIED = -1;

}
