/*
 * Stand-in for the Alibaba SDK's trade result. The stand-in trade never pays, so none is made.
 */
package com.alibaba.sdk.android.trade.model;

public class TradeResult {
}
