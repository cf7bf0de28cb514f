package com.daltedex.business.config;

/**
 * Stand-in for the business SDK's configuration of the server locator, which can't be had. The
 * locator's address comes from the one API host setting (see ServerLocator).
 */
public class ServerLocatorAssist {
}
