/*
 * Business exception preset with the AES key check failure code and description.
 */
package com.dorvilin.mdm.core.exp;

public class AESMDMBizException extends MDMBizException{

    public AESMDMBizException() {
        super(MDMBizInternational.AES密钥检查失败);
    }
}
