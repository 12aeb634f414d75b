package com.jallalio.inter;

public interface FileWorkCallBack
{
	 /**
	  * Passes the progress of the file work as it goes; workForEnd reports the end separately.
	  */
	 void workForCommple(int progress );
	 void workForEnd();
}
