/*
 * Estimates how many bytes an object graph occupies by walking fields and array elements through
 * reflection. The reference, object-header and array-header sizes come from the constructor or a
 * preset factory. sizeOf follows every reference and rounds each object's header and body up to 8
 * bytes. shallowSizeOf also follows references but adds raw, unrounded sizes. Each walk counts an
 * object once by identity, in its own list, so one instance should not run two walks at once.
 */
package app.net;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ObjectSizeCalculator {

    /**
     * Identity keys of objects already counted by the current sizeOf walk; the list is cleared
     * only when the next sizeOf starts.
     */
    private List visited = new ArrayList();
    // objects the shallowSizeOf call under way has counted
    private List shallowVisited = new ArrayList();
    private final byte referenceSize;
    private final byte objectHeaderSize;
    private final byte arrayHeaderSize;

    /**
     * Fixed byte widths by static argument type: the overload is picked at compile time and the
     * value is ignored. sizeOfPrimitiveField returns the same widths.
     */
    public static int sizeOfPrimitive(boolean i) {
        return 1;
    }

    public static int sizeOfPrimitive(byte i) {
        return 1;
    }

    public static int sizeOfPrimitive(short i) {
        return 2;
    }

    public static int sizeOfPrimitive(char i) {
        return 2;
    }

    public static int sizeOfPrimitive(int i) {
        return 4;
    }

    public static int sizeOfPrimitive(float i) {
        return 4;
    }

    public static int sizeOfPrimitive(long i) {
        return 8;
    }

    public static int sizeOfPrimitive(double i) {
        return 8;
    }

    public ObjectSizeCalculator(byte argReferenceSize, byte argObjectHeaderSize, byte argArrayHeaderSize) {
        referenceSize = argReferenceSize;
        objectHeaderSize = argObjectHeaderSize;
        arrayHeaderSize = argArrayHeaderSize;
    }

    public static ObjectSizeCalculator jvm32() {
        return new ObjectSizeCalculator((byte) 4, (byte) 8, (byte) 8);
    }

    public static ObjectSizeCalculator jvm32CompressedArrays() {
        return new ObjectSizeCalculator((byte) 4, (byte) 8, (byte) 4);
    }

    public static ObjectSizeCalculator jvm64() {
        return new ObjectSizeCalculator((byte) 8, (byte) 16, (byte) 8);
    }

    public static ObjectSizeCalculator unsupported() {
        return null;
    }

    public int sizeOf(Object arg) {
        visited.clear();
        return sizeOfRecursive(arg);
    }

    /**
     * Returns 0 for null or an already counted object, so shared or cyclic references count once.
     * An object with one int and one null reference under jvm64: header 16, body 4 + 8 = 12
     * rounded to 16, total 32.
     */
    private int sizeOfRecursive(Object o) {
        if (null == o) {
            return 0;
        }
        IdentityKey key = new IdentityKey(o);
        if (visited.contains(key)) {
            return 0;
        }
        visited.add(key);

        int size = 0;
        int instances = 0;
        // Walks the class and each superclass up to Object, adding the fields each level declares;
        // a plain Object instance adds only its header.
        for (Class<?> clazz = o.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            int elementsSize;
            // Arrays return from inside the loop. int[3] under jvm32: body 8 + 3 * 4 = 20 rounded
            // to 24, plus header 8, gives 32.
            if (clazz.isArray()) {
                size += arrayHeaderSize;

                Class<?> componentType = clazz.getComponentType();
                if (componentType.isPrimitive()) {
                    elementsSize = arrayLength(o) * primitiveTypeSize(componentType);
                    return sizeOfInstance(objectHeaderSize, size + elementsSize, 0);
                } else {
                    Object[] array = (Object[]) o;
                    size += referenceSize * array.length;
                    for (Object anArray : array) {
                        instances += sizeOfRecursive(anArray);
                    }
                    return sizeOfInstance(objectHeaderSize, size, instances);
                }
            }

            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers()) || clazz != field.getDeclaringClass()) {
                    continue;
                }
                Class<?> fieldType = field.getType();
                if (fieldType.isPrimitive()) {
                    size += primitiveTypeSize(fieldType);
                } else {
                    size += referenceSize;
                    try {
                        field.setAccessible(true);
                        Object entryValue = field.get(o);
                        instances += sizeOfRecursive(entryValue);
                    } catch (Exception e) {
                        instances += throwFieldInaccessible(o, field);
                    }
                }
            }
        }
        return sizeOfInstance(objectHeaderSize, size, instances);
    }

    public static int sizeOfPrimitiveField(boolean i) {
        return 1;
    }

    public static int sizeOfPrimitiveField(byte i) {
        return 1;
    }

    public static int sizeOfPrimitiveField(short i) {
        return 2;
    }

    public static int sizeOfPrimitiveField(char i) {
        return 2;
    }

    public static int sizeOfPrimitiveField(int i) {
        return 4;
    }

    public static int sizeOfPrimitiveField(float i) {
        return 4;
    }

    public static int sizeOfPrimitiveField(long i) {
        return 8;
    }

    public static int sizeOfPrimitiveField(double i) {
        return 8;
    }

    // Counts every reference as 4 bytes, whatever the configured reference size, and each object once
    public int shallowSizeOf(Object arg) {
        if (null == arg || shallowVisited.contains(new IdentityKey(arg))) {
            return 0;
        }
        // Only the call that finds the list empty clears it at the end, so nested calls share one
        // list. Under jvm64, an object with one int field gives 16 + 4 = 20, with no rounding.
        boolean outermost = shallowVisited.isEmpty();
        shallowVisited.add(new IdentityKey(arg));
        int i = 1;
        i *= objectHeaderSize;
        Class<?> clazz = arg.getClass();
        // Arrays add arrayHeaderSize on top of objectHeaderSize, so both headers count.
        if (clazz.isArray()) {
            i += arrayHeaderSize;

            Class<?> componentType = clazz.getComponentType();
            if (componentType.isPrimitive()) {
                i += arrayLength(arg) * primitiveTypeSize(componentType);
            } else {
                Object[] array = (Object[]) arg;
                i += 4 * array.length;
                for (Object element : array) {
                    i += shallowSizeOf(element);
                }
            }
        } else {
            // Only fields declared by the runtime class itself are counted; inherited fields are
            // not read.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                Class<?> fieldType = field.getType();
                if (fieldType.isPrimitive()) {
                    i += primitiveTypeSize(fieldType);
                } else {
                    i += 4;
                    try {
                        field.setAccessible(true);
                        Object entryValue = field.get(arg);
                        i += shallowSizeOf(entryValue);
                    } catch (Exception e) {
                        // Cleared before throwing so the next call starts empty and counts as
                        // outermost.
                        shallowVisited.clear();
                        i += throwFieldInaccessibleShallow(arg, field);
                    }
                }
            }
        }
        if (outermost) {
            shallowVisited.clear();
        }
        return i;
    }

    private static int throwFieldInaccessible(Object arg, Field field) {
        throw new UnsupportedOperationException("field type Constructor not accessible: " + arg.getClass() + " field:" + field);
    }

    private static int throwFieldInaccessibleShallow(Object arg, Field field) {
        throw new UnsupportedOperationException("field type Constructor not accessible: " + arg.getClass() + " field:" + field);
    }

    /**
     * Rounds up to a multiple of 8: 12 gives 16, and 16 stays 16.
     */
    private static int alignTo8(int size) {
        return ((size + 7) / 8) * 8;
    }

    private static int sizeOfInstance(int objectHeader, int size, int instances) {
        return alignTo8(objectHeader) + alignTo8(size) + instances;
    }

    /**
     * Any type not matched, such as long or double, counts as 8 bytes.
     */
    private static int primitiveTypeSize(Class<?> type) {
        int a = 8;
        if (type == boolean.class || type == byte.class) {
            a = 1;
        } else if (type == char.class || type == short.class) {
            a = 2;
        } else if (type == int.class || type == float.class) {
            a = 4;
        }
        return a;
    }

    /**
     * Called only for arrays with a primitive component, so double[] is the one type left for the
     * last branch.
     */
    private static int arrayLength(Object o) {
        Class<?> c = o.getClass();
        if (c == boolean[].class) {
            return ((boolean[]) o).length;
        } else if (c == byte[].class) {
            return ((byte[]) o).length;
        } else if (c == char[].class) {
            return ((char[]) o).length;
        } else if (c == short[].class) {
            return ((short[]) o).length;
        } else if (c == int[].class) {
            return ((int[]) o).length;
        } else if (c == float[].class) {
            return ((float[]) o).length;
        } else if (c == long[].class) {
            return ((long[]) o).length;
        } else {
            return ((double[]) o).length;
        }
    }

    /**
     * Equality is by reference, so two distinct but equal objects are both counted.
     * ArrayList.contains relies only on equals, not on hashCode.
     */
    private static class IdentityKey {

        final Object wrapped;

        public IdentityKey(Object wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean equals(Object arg) {
            return (arg instanceof IdentityKey) && (((IdentityKey) arg).wrapped == wrapped);
        }

        @Override
        public int hashCode() {
            return wrapped.hashCode();
        }
    }
}
