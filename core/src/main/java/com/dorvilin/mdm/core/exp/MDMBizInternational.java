/*
 * Catalogue of AES-related MDM errors, each pairing a code string with a display description that
 * MDMBizException passes to its parent.
 */
package com.dorvilin.mdm.core.exp;

public enum  MDMBizInternational {


    AES密钥检查失败("JSL-mdm-aes_check_error","AES密钥检查失败"),
    AES密钥加密失败("JSL-mdm-aes_encrypt_error","AES密钥加密失败"),
    AES密钥解密失败("JSL-mdm-aes_decrypt_error","AES密钥解密失败"),
    ;

    /**
     * Code string; each one shown begins with the JSL-mdm- prefix.
     */
    private String jsl;
    private String description;

    MDMBizInternational(String jsl, String description) {
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    public String getDescription() {
        return description;
    }
}
