/*
 * Constants for PaopaoService's action name and a flag for whether billing is on.
 */
package com.talralia.ppm.dangle;

public class Constants {
	/** 是否开启计费 */
	public static final boolean IS_PAY = true;
	/** PaopaoService的action名 */
	public static final String SERVICE_NAME = "com.talralia.ppm.dangle.service.PaopaoService";
}
