package com.daltedex.business.daemon;

/**
 * Stand-in for the business SDK's background-polling hook, which can't be had. The host hands it
 * in through IBConfig.getBBasePolling().
 */
public interface IBBasePolling {
    void pollingAction();

    void pollingActionByDay(boolean open);
}
