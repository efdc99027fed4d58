package com.nortevia.xecurekeypad;

import android.content.Context;

/**
 * Implemented by the library's caller and handed to XKKeypadTopLayout.setXKKeypadCustomInterface.
 */
public interface XKKeypadCustomInterface {

	void onFinishSessionTime(Context aContext); //보안 세션 시간 만료
}
