/*
 * Defines one string constant, SP_NAME, for other code to reference.
 */
package com.evrelia.common;

public class CommonConfig {
    public static final String SP_NAME = "sp_common";
}
