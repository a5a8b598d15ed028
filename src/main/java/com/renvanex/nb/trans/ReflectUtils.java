/*
 * Calls methods by name through reflection. invokeMethod resolves a Method with findMethod and
 * invokes it on the receiver. findMethod first asks for an exact signature built from the
 * arguments' runtime classes, then falls back to a scan that tests each candidate's parameters for
 * assignability. Both paths map wrapper arguments to primitives through their static TYPE field,
 * and both look at public methods before the class's own declared ones, making non-public ones
 * accessible. getField and hasMethod are standalone helpers for reading a declared field and
 * testing for a method name.
 */
package com.renvanex.nb.trans;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeMethod(Class cls, Object obj, String name, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // findMethod yields null when nothing matches, and invoking on null then throws
        // NullPointerException instead of a reflection exception.
        Method m = findMethod(cls, name, args);
        return m.invoke(obj, args);
    }

    public static Object invokeStatic(Class cls, String name, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        // The class itself is passed as the receiver; Method.invoke ignores the receiver when the
        // resolved method is static.
        return invokeMethod(cls, cls, name, args);
    }

    public static Object getField(Object obj, String name) throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField searches only the runtime class, so a field inherited from a superclass
        // throws NoSuchFieldException; setAccessible lets private fields be read.
        Field spf = obj.getClass().getDeclaredField(name);
        spf.setAccessible(true);
        Object v = spf.get(obj);
        return v;
    }

    public static Object invokeMethod(Object obj, String name, Object[] args)
            throws IllegalAccessException, InvocationTargetException {
        return invokeMethod(obj.getClass(), obj, name, args);
    }

    //是否有方法
    public static boolean hasMethod(Class cls, String method) {
        // Matches on name alone, ignoring parameters: first public methods including inherited
        // ones, then every method declared on cls itself.
        Method[] ms = cls.getMethods();
        if (ms != null) {
            for (Method m : ms) {
                if (m.getName().equals(method)) {
                    return true;
                }
            }
        }
        ms = cls.getDeclaredMethods();
        if (ms != null) {
            for (Method m : ms) {
                if (m.getName().equals(method)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean matchesMethod(Method m, String method, Object[] args) {
        if (!m.getName().equals(method)) {
            return false;
        }
        return paramsMatch(m.getParameterTypes(), args);
    }

    /**
     * Requires equal counts, then checks each argument in order, so empty arrays match. Arguments
     * may not be null, since getClass is called on each one. Example: an Integer argument has TYPE
     * int.class, so it matches an int parameter, but Integer.class is not assignable from
     * int.class, so it does not match an Integer parameter here.
     */
    private static boolean paramsMatch(Class[] types, Object[] args) {
        if (types.length == args.length) {
            boolean matched = true;
            for (int i = 0; i < args.length; i++) {
                Class cls = args[i].getClass();
                Class mcls = types[i];
                try {
                    //检查是不是基本类型
                    Field f = cls.getField("TYPE");
                    Class tcls = (Class) f.get(null);
                    matched = mcls.isAssignableFrom(tcls);
                } catch (IllegalAccessException | NoSuchFieldException | IllegalArgumentException e) {
                    // Classes without a public TYPE field are compared by their own runtime class,
                    // so subclass arguments match supertype parameters.
                    matched = mcls.isAssignableFrom(cls);
                }
                if (!matched) {
                    break;
                }
            }
            return matched;
        } else {
            return false;
        }
    }

    /**
     * Applies the same wrapper-to-primitive mapping to build the exact signature that
     * getMethodExact looks up; classes without TYPE keep their runtime class.
     */
    private static Class[] typesOf(Object[] values) {
        Class[] types = new Class[values.length];
        for (int i = 0; i < values.length; i++) {
            types[i] = values[i].getClass();
            try {
                Field f = types[i].getField("TYPE");
                types[i] = (Class) f.get(null);
            } catch (IllegalAccessException | NoSuchFieldException | IllegalArgumentException e) {
            }
        }
        return types;
    }

    /**
     * An IllegalArgumentException during lookup is swallowed and leaves the result null, while a
     * missing exact signature sends the search to the loose scan.
     */
    private static Method findMethod(Class cls, String method, Object[] args) {

        Method mimpl = null;

        try {
            // try to use reflection directly
            mimpl = getMethodExact(cls, method, args);
            if (mimpl == null) {
                mimpl = findMethodLoose(cls, method, args);
            }
        } catch (IllegalArgumentException e) {
        } catch (NoSuchMethodException e) {
            mimpl = findMethodLoose(cls, method, args);
        }
        return mimpl;
    }

    private static Method getMethodExact(Class cls, String method, Object[] args)
            throws NoSuchMethodException {

        Class[] types = typesOf(args);
        Method m = null;
        try {
            // getMethod covers public methods including inherited ones. The fallback finds any
            // visibility but only on cls itself, and its NoSuchMethodException propagates to
            // findMethod.
            m = cls.getMethod(method, types);
        } catch (NoSuchMethodException e) {
            m = cls.getDeclaredMethod(method, types);
            m.setAccessible(true);
        }
        return m;
    }


    /**
     * Returns the first candidate accepted by matchesMethod in the order reflection lists them,
     * which the JDK leaves unspecified, so with two compatible overloads either may be chosen.
     */
    private static Method findMethodLoose(Class cls, String method, Object[] args) {
        Method[] ms = cls.getMethods();
        if (ms != null) {
            for (Method m : ms) {
                if (m != null) {
                    if (matchesMethod(m, method, args)) {
                        return m;
                    }
                }
            }
        }
        ms = cls.getDeclaredMethods();
        if (ms != null) {
            for (Method m : ms) {
                if (m != null) {
                    if (matchesMethod(m, method, args)) {
                        // Only declared methods need this, because they may be non-public; those
                        // from getMethods are already public.
                        m.setAccessible(true);
                        return m;
                    }
                }
            }
        }
        return null;
    }
}
