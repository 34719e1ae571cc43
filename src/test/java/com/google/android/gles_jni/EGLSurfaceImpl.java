// Test stand-in for Android's native EGL surface handle (EGL10.EGL_NO_SURFACE is made from it):
// Robolectric has no EGL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLSurface;

public class EGLSurfaceImpl extends EGLSurface {

	final long handle;

	public EGLSurfaceImpl(long handle) {
		this.handle = handle;
	}
}
