package com.daltedex.billing.analytics;

/**
 * 事件接口类
 */
public interface AnalyticsEvent {
}
