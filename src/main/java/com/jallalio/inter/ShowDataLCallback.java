package com.jallalio.inter;

import com.jallalio.classes.DataNow;

public interface ShowDataLCallback
{
	 /**
	  * Delivers a sync result with a status int, a text and the current DataNow values.
	  */
	 void returnSyncNow(int offown, String str,DataNow dataNow);
}
