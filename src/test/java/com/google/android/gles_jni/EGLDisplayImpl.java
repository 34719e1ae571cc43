// Test stand-in for Android's native EGL display handle (EGL10.EGL_NO_DISPLAY is made from it):
// Robolectric has no EGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLDisplay;

public class EGLDisplayImpl extends EGLDisplay {

	final long handle;

	public EGLDisplayImpl(long handle) {
		this.handle = handle;
	}
}
