package com.bravivik.ganesha.host;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * GLES20 under Robolectric (no GPU): names OpenGL ES 2.0, hands out shader and program ids, reports
 * shaders compiled, programs linked and framebuffers complete; every other call does nothing.
 */
@Implements(GLES20.class)
public class GLES20Shadow {
	private static int ids;

	@Implementation
	protected static String glGetString(int name) {
		return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
	}

	@Implementation
	protected static int glCreateShader(int type) {
		return ++ids;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++ids;
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}
}
