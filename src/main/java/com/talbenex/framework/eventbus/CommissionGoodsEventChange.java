/*
 * Event type with no fields; its class alone carries meaning to subscribers.
 */
package com.talbenex.framework.eventbus;

public class CommissionGoodsEventChange {
}
