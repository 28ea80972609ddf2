// Device stand-in (compiled with the tests and the start only): see the class comment below.
package com.dralazo.colormania.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Device stand-in: Robolectric has no EGL, so the backend's check for OpenGL ES 2.0 answers yes
 * here instead of asking the driver. DeviceGpu takes the GPU's place.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
