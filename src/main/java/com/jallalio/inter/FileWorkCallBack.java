package com.jallalio.inter;

public interface FileWorkCallBack
{
	 /**
	  * Passes the battery value when file work completes; workForEnd reports the end separately.
	  */
	 void workForCommple(int battery );
	 void workForEnd();
}
