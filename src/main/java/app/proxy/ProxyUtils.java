/*
 * Builds reflection proxies that forward each call on an interface to a plain target object, and
 * checks string feature flags against the build type. A target passed to wrapAsHandler becomes a
 * DelegatingHandler, and newProxy wraps that handler in a proxy. Every proxied call then finds its
 * method again in the target's class loader through resolveDeclaredMethod before invoking it.
 */
package app.proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {

    /**
     * A null handler yields null rather than a proxy; type must be an interface visible to this
     * class's loader.
     */
    public static Object newProxy(final Class type, final InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(ProxyUtils.class.getClassLoader(), new Class[]{type}, invocationHandler));
    }

    /**
     * A flag listed with a ":dev" suffix counts only on debug builds: with flags {"sync:dev"},
     * feature "sync" is on for eng and userdebug builds and off for user builds.
     */
    public static boolean hasFeatureFlag(final Collection flags, final String feature) {
        return flags.contains(feature) || (isDebugBuild() && flags.contains(feature + ":dev"));
    }

    /**
     * A null target yields a null handler, which newProxy in turn turns into a null proxy.
     */
    public static InvocationHandler wrapAsHandler(final Object target) {
        if (target == null) {
            return null;
        }
        return new DelegatingHandler(target);
    }

    private static boolean isDebugBuild() {
        final String type = Build.TYPE;
        return "eng".equals(type) || "userdebug".equals(type);
    }

    private static class DelegatingHandler implements InvocationHandler {

        private final Object target;

        public DelegatingHandler(final Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
            // Looking the method up in the target's own loader lets the target come from a
            // different loader than the proxied interface.
            final Class<?> delegateClass = target.getClass();
            final ClassLoader delegateClassLoader = delegateClass.getClassLoader();
            Method realMethod;

            try {
                realMethod = resolveDeclaredMethod(method, delegateClassLoader);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }

            try {
                return realMethod.invoke(target, args);
            } catch (InvocationTargetException targetException) {
                // Rethrows the exception the target itself threw rather than the reflection
                // wrapper.
                throw targetException.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    /**
     * Finds only methods declared on the class itself, not inherited ones, and forName initializes
     * that class. The parameter types are reused from the incoming Method, so they must be the
     * same Class objects in both loaders.
     */
    public static Method resolveDeclaredMethod(final Method method, final ClassLoader realClassLoader) throws ClassNotFoundException, NoSuchMethodException {
        final Class<?> delegateClass = Class.forName(method.getDeclaringClass().getName(), true, realClassLoader);
        final Class[] paramTypes = method.getParameterTypes();
        return delegateClass.getDeclaredMethod(method.getName(), paramTypes);
    }
}
