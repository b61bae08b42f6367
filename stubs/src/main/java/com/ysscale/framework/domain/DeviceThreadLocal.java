// Replacement of the maker's com.ysscale library (not available here): a device's cached information.
package com.ysscale.framework.domain;

import com.ysscale.framework.model.pay.AgentPayInfo;
import com.ysscale.framework.model.pay.BalancePayInfo;
import com.ysscale.framework.model.pay.MarketPayInfo;
import com.ysscale.framework.model.pay.MerchantPayInfo;
import com.ysscale.framework.model.pay.StorePayInfo;

import lombok.Data;

@Data
public class DeviceThreadLocal {

    private Long storeId;

    private MerchantPayInfo merchantPayInfo;

    private StorePayInfo storePayInfo;

    private BalancePayInfo balancePayInfo;

    private AgentPayInfo agentPayInfo;

    private MarketPayInfo marketPayInfo;
}
