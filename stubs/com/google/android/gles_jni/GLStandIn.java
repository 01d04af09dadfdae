package com.google.android.gles_jni;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 2.0, which the JVM host lacks: shaders compile, programs
 * link, names are handed out and draw calls are counted; nothing is rasterised.
 */
public class GLStandIn implements InvocationHandler {

    public static final AtomicInteger draws = new AtomicInteger();
    private final AtomicInteger names = new AtomicInteger();

    /** Returns a GL that is both libGDX's GL20 and Android's GL10. */
    public static GL20 create() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(),
                new Class<?>[] {GL20.class, GL10.class}, new GLStandIn());
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glDrawElements") || name.equals("glDrawArrays")) {
            draws.incrementAndGet();
        } else if (name.startsWith("glCreate") || name.startsWith("glGen") && method.getReturnType() == int.class) {
            return names.incrementAndGet();
        } else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
            int pname = (Integer) args[1];
            if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
                ((IntBuffer) args[2]).put(0, GL20.GL_TRUE);
            }
        } else if (name.equals("glGetString")) {
            return "OpenGL ES 2.0";
        } else if (name.equals("toString")) {
            return "GLStandIn";
        }
        Class<?> type = method.getReturnType();
        return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0
                : type == float.class ? (Object) 0f : type == long.class ? (Object) 0L : null;
    }
}
