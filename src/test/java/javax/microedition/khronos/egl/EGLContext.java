package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test-side stand-in for the platform's EGLContext, whose EGL needs natives that the JVM does not have
 * (Robolectric leaves javax.* alone). getEGL() gives an EGL10 that reports one config and succeeds at
 * everything else, returning nothing.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				if (method.getName().equals("eglChooseConfig")) {
					if (args[2] != null && ((EGLConfig[]) args[2]).length > 0) ((EGLConfig[]) args[2])[0] = new EGLConfig() {};
					((int[]) args[4])[0] = 1;
				}
				if (method.getName().equals("eglGetError")) return EGL10.EGL_SUCCESS;
				if (method.getReturnType() == boolean.class) return true;
				if (method.getReturnType() == int.class) return 0;
				return null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
