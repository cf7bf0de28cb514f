package com.daltedex.business.func.apptracer;

/**
 * Stand-in for the business SDK's page type of its page-time tracer, which can't be had.
 */
public enum PageType {
    others
}
