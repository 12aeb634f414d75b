/*
 * Holds one eagerly created shared instance, returned by getInstance.
 */
package com.jallalio.utils;

public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
