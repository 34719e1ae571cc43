// Test stand-in for Android's native EGL (javax.microedition.khronos.egl.EGLContext.getEGL() makes
// one): Robolectric has no EGL, and the real class fails with an UnsatisfiedLinkError. This one is
// an EGL with one display and one config but no surfaces or contexts: every create call returns
// EGL_NO_* and records the error, so libGDX's GL 2.0 check passes and the activity starts while
// nothing is ever drawn. Loaded from the test class path, it wins over android-all's class because
// javax.* is loaded outside Robolectric's sandbox, by the test class path's loader.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {

	private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
	private static final EGLConfig CONFIG = new EGLConfig() {
	};

	private int error = EGL_SUCCESS;

	private boolean fail(int code) {
		error = code;
		return false;
	}

	@Override
	public int eglGetError() {
		int e = error;
		error = EGL_SUCCESS;
		return e;
	}

	@Override
	public EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	@Override
	public boolean eglInitialize(EGLDisplay display, int[] version) {
		if (version != null && version.length >= 2) {
			version[0] = 1;
			version[1] = 4;
		}
		return true;
	}

	@Override
	public boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Override
	public String eglQueryString(EGLDisplay display, int name) {
		return name == EGL_VERSION ? "1.4" : "";
	}

	@Override
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
		if (configs != null && size > 0) {
			configs[0] = CONFIG;
		}
		if (count != null) {
			count[0] = 1;
		}
		return true;
	}

	@Override
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size,
			int[] count) {
		return eglGetConfigs(display, configs, size, count);
	}

	@Override
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
			int[] value) {
		return fail(EGL_BAD_ATTRIBUTE);
	}

	@Override
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share,
			int[] attribs) {
		fail(EGL_BAD_ALLOC);
		return EGL_NO_CONTEXT;
	}

	@Override
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
			int[] attribs) {
		fail(EGL_BAD_NATIVE_WINDOW);
		return EGL_NO_SURFACE;
	}

	@Override
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
		fail(EGL_BAD_ALLOC);
		return EGL_NO_SURFACE;
	}

	@Override
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap,
			int[] attribs) {
		fail(EGL_BAD_NATIVE_PIXMAP);
		return EGL_NO_SURFACE;
	}

	@Override
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Override
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	/** Only releasing (no surfaces and no context) can succeed. */
	@Override
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context) {
		if (draw == EGL_NO_SURFACE && read == EGL_NO_SURFACE && context == EGL_NO_CONTEXT) {
			return true;
		}
		return fail(EGL_BAD_MATCH);
	}

	@Override
	public EGLContext eglGetCurrentContext() {
		return EGL_NO_CONTEXT;
	}

	@Override
	public EGLDisplay eglGetCurrentDisplay() {
		return EGL_NO_DISPLAY;
	}

	@Override
	public EGLSurface eglGetCurrentSurface(int readdraw) {
		return EGL_NO_SURFACE;
	}

	@Override
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute,
			int[] value) {
		return fail(EGL_BAD_CONTEXT);
	}

	@Override
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute,
			int[] value) {
		return fail(EGL_BAD_SURFACE);
	}

	@Override
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		return fail(EGL_BAD_SURFACE);
	}

	@Override
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
		return fail(EGL_BAD_SURFACE);
	}

	@Override
	public boolean eglReleaseThread() {
		return true;
	}

	@Override
	public boolean eglWaitGL() {
		return true;
	}

	@Override
	public boolean eglWaitNative(int engine, Object bindTarget) {
		return true;
	}
}
