package com.daltedex.tark.privacy;

/**
 * Stand-in for the maker's privacy SDK's per-region URL, which can't be had: the host hands in its
 * privacy policy and user agreement addresses through it.
 */
public interface IRegionURL {
    String getCN();

    String getUS();

    String getEEA();

    String getOther();
}
