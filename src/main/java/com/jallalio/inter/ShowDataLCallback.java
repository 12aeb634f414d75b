package com.jallalio.inter;

import com.jallalio.classes.DataNow;

public interface ShowDataLCallback
{
	 /**
	  * Delivers a sync result with its message type, the sensor's MAC and the current DataNow values.
	  */
	 void returnSyncNow(int type, String mac,DataNow dataNow);
}
