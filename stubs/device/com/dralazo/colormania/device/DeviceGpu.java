// Device stand-in (compiled with the tests and the start only): see the class comment below.
package com.dralazo.colormania.device;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * Device stand-in for the GPU: implements libGDX's GL20 and Android's GL10 and accepts every
 * call, drawing nothing. Shaders compile and link, ids are handed out, and queries answer a plain
 * OpenGL ES 2.0, so textures, fonts, sprite batches and stages run as on a phone.
 */
final class DeviceGpu implements InvocationHandler {

	private int nextId;

	static Object create() {
		return Proxy.newProxyInstance(DeviceGpu.class.getClassLoader(),
				new Class<?>[] {GL20.class, javax.microedition.khronos.opengles.GL10.class}, new DeviceGpu());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		switch (name) {
		case "glGetShaderiv":
		case "glGetProgramiv":
			int pname = (Integer) args[1];
			// No attributes or uniforms are listed; everything else (compile and link status) is a yes.
			write(args[2], 0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
			return null;
		case "glGetIntegerv":
			// Every glGetIntegerv query gets 4096, whereas a driver answers each parameter, such
			// as size limits, with its own value.
			write(args[1], args.length > 2 ? (Integer) args[2] : 0, 4096);
			return null;
		case "glGetString":
			// Any name, extensions included, gets this one string, unlike a driver, which answers
			// each name separately.
			return "OpenGL ES 2.0";
		case "glGetShaderInfoLog":
		case "glGetProgramInfoLog":
			return "";
		default:
		}
		if (name.startsWith("glGen") && args != null && args.length >= 2) {
			// glGenTextures(n, buffer) and its kind: n new ids.
			for (int i = 0; i < (Integer) args[0]; i++) {
				write(args[1], i, ++nextId);
			}
			return null;
		}
		if ((name.startsWith("glGen") || name.startsWith("glCreate")) && type == int.class) {
			return ++nextId;
		}
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == long.class) {
			return 0L;
		}
		return null;
	}

	private static void write(Object target, int offset, int value) {
		if (target instanceof IntBuffer) {
			IntBuffer buffer = (IntBuffer) target;
			buffer.put(buffer.position() + offset, value);
		} else if (target instanceof int[]) {
			((int[]) target)[offset] = value;
		}
	}
}
