/*
 * Turns an MDMBizInternational entry into a ProfessionalException by passing on its code and
 * description.
 */
package com.dorvilin.mdm.core.exp;

import com.dorvilin.common.exception.ProfessionalException;

public class MDMBizException extends ProfessionalException {

    /**
     * international must be non-null, since both of its getters are read at once.
     */
    public MDMBizException(MDMBizInternational international){
        super(international.getJsl(),international.getDescription());
    }
}
