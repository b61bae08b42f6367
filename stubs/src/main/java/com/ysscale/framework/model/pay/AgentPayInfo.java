// Replacement of the maker's com.ysscale library (not available here): payment information.
package com.ysscale.framework.model.pay;

public class AgentPayInfo {
}
