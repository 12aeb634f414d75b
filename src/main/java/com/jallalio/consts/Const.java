package com.jallalio.consts;

public class Const {

	/**
	 * Version of the plant data bundled in assets/hmplant.
	 */
	public static final int PLANT_DATA_VERSION = 3;
}
