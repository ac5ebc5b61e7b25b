/*
 * Hashes a password with the "SHA" MessageDigest and returns the digest as Base64 text.
 */
package org.welviro.cynthia.util;

import java.security.MessageDigest;

import org.apache.log4j.Logger;

public abstract class SecurityUtil {

    private static final Logger LOG = Logger.getLogger(SecurityUtil.class);

    public static String hashPassword(String pwd) {
        String encodedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA");
            // getBytes uses the platform default charset, so the hash of a non-ASCII password
            // depends on that charset.
            byte[] passwordDigest = md.digest(pwd.getBytes());
            encodedPassword = Base64.encode(passwordDigest);
        } catch (Exception e) {
            LOG.error("hash password fail.", e);
        }
        return encodedPassword;
    }
}
