package com.jallalio.utils;

/**
 * Fling directions a screen can react to. Only the listener is used: DataActivity implements it
 * (and turns its periods by its own touch handling).
 */
public class GestureHelper {

	/**
	 * Each fling direction has its own callback, so an implementer must supply all four.
	 */
	public interface OnFlingListener {

		void OnFlingLeft();

		void OnFlingRight();

		void onFlingUp();

		void onFlingDown();
	}
}
