// Replacement of the maker's com.ysscale library (not available here): send / receive / answer times of a callback.
package com.ysscale.framework.domain;

import com.dorvilin.common.model.simple.JSONModel;

import lombok.Data;

@Data
public class MDMCallBackTime extends JSONModel {

    private Long sstime;

    private Long rrtime;

    private Long rstime;
}
