/*
 * Maps JSON text to annotated model objects and back by reflection. Reading runs from the public
 * parse methods into readObject, which builds the model and passes each present key to convert.
 * convert recurses through lists, arrays, maps and nested models and ends in scalar for single
 * values. Writing runs from the toJson variants into write, which walks the same field list and
 * hands each value to writeValue; writeValue calls write again for nested models. The only state
 * shared between calls is the per-class field cache.
 */
package unnamed;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.model.PageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes models through their {@link JsonFiledAnnotation} fields (superclass fields
 * included; a key declared again in a subclass is taken from the subclass). A field's JSON key is
 * a/name, the value class b/type (the element class for lists and maps), and it is written by
 * {@link #toJson} when c/serialize/upload/required is set. After a model is read, its public
 * no-argument init() runs, if it has one.
 */
public final class JsonParser {

    /**
     * Filled lazily by fields(); two threads building the same class at once compute the same list
     * twice, and the last put wins.
     */
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<Class<?>, List<Field>>();

    private JsonParser() {
    }

    /** The model read from a JSON object text, or null when the text does not parse. */
    public static <T> T parse(Class<T> cls, String json) {
        // nextValue lets a top-level array, string or number be rejected with null. Any exception,
        // such as malformed text or a model without a no-argument constructor, is logged and also
        // gives null.
        try {
            Object value = new JSONTokener(json).nextValue();
            if (!(value instanceof JSONObject)) {
                return null;
            }
            return readObject(cls, (JSONObject) value, null);
        } catch (Exception e) {
            Logger.warn(JsonParser.class, "parse " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    public static <T> T parseObject(Class<T> cls, String json) {
        return parse(cls, json);
    }

    public static <T> T fromJson(Class<T> cls, String json) {
        return parse(cls, json);
    }

    /** The models of a JSON array text, or null when the text does not parse. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(Class<T> cls, String json) {
        try {
            // ArrayList.class is concrete, so readList instantiates it directly instead of
            // choosing a default.
            return (List<T>) readList(new JSONArray(json), cls, ArrayList.class);
        } catch (Exception e) {
            Logger.warn(JsonParser.class, "parseList " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    /** A page whose resultList holds models of cls, or null when the text does not parse. */
    @SuppressWarnings("unchecked")
    public static <T> PageList<T> parsePageList(Class<T> cls, String json) {
        try {
            // cls is passed only as the element class of PageList's own collection fields; the
            // models read inside it get null.
            return readObject(PageList.class, new JSONObject(json), cls);
        } catch (Exception e) {
            Logger.warn(JsonParser.class, "parsePageList " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    /**
     * The fields marked for serialisation: a JSONObject for one model, a JSONArray for a
     * collection or array of models.
     */
    public static Object toJson(Class<?> cls, Object obj) {
        return write(obj, new Filter(null, null));
    }

    /** Only the listed keys, on the model and on the models nested in it. */
    public static JSONObject toJsonWithFields(Class<?> cls, Object obj, String[] keys) {
        return (JSONObject) write(obj, new Filter(keys, keys));
    }

    /** The root keys on the model, the nested keys on every model nested in it. */
    public static JSONObject toJsonSelective(Class<?> cls, Object obj, String[] rootKeys, String[] nestedKeys) {
        return (JSONObject) write(obj, new Filter(rootKeys, nestedKeys));
    }

    // Reading

    @SuppressWarnings("unchecked")
    private static <T> T readObject(Class<T> cls, JSONObject json, Class<?> elementClass) throws Exception {
        // setAccessible lets private constructors be used. A class without a no-argument
        // constructor throws here, and the public caller turns that into null.
        Constructor<T> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        T obj = constructor.newInstance();
        for (Field field : fields(cls)) {
            JsonFiledAnnotation annotation = field.getAnnotation(JsonFiledAnnotation.class);
            String key = key(annotation);
            // A missing key and an explicit JSON null both leave the field at its constructor
            // default.
            if (!json.has(key) || json.isNull(key)) {
                continue;
            }
            Class<?> declared = declaredType(annotation);
            // A generic list (PageList.resultList) takes its element class from the parse call.
            if (elementClass != null && Collection.class.isAssignableFrom(field.getType())
                    && (declared == null || Collection.class.isAssignableFrom(declared))) {
                declared = elementClass;
            }
            // The annotated class, or the element class chosen above, steers how the raw JSON
            // value is converted.
            Object value = convert(json.get(key), field.getType(), field.getGenericType(), declared);
            // A primitive field whose value converts to null keeps its default instead of making
            // set throw. For example, {"age":"abc"} into int age leaves age at 0.
            if (value != null || !field.getType().isPrimitive()) {
                field.set(obj, value);
            }
        }
        // Runs only after every field is set, so init() sees the complete model.
        callInit(obj);
        return obj;
    }

    private static Object convert(Object value, Class<?> type, Type genericType, Class<?> declared) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        // A value that is not a JSONArray goes through toArray first. The element class is the
        // annotated class unless that is itself a collection type, otherwise the field's generic
        // argument, so List<Long> gives Long.
        if (Collection.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : toArray(value);
            Class<?> element = declared != null && !Collection.class.isAssignableFrom(declared)
                    ? declared : typeArgument(genericType, 0);
            return readList(array, element, type);
        }
        // Each item is converted to the component type with no generic information, so nested
        // generic element types are not recovered.
        if (type.isArray() && value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            Object result = java.lang.reflect.Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                java.lang.reflect.Array.set(result, i, convert(array.get(i), type.getComponentType(), null, null));
            }
            return result;
        }
        // The annotation type does two jobs here: a Map class picks the map implementation in
        // newMap, and any other class is used as the value class.
        if (Map.class.isAssignableFrom(type)) {
            JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
            Map<Object, Object> map = newMap(type, declared);
            Class<?> keyClass = typeArgument(genericType, 0);
            Class<?> valueClass = declared != null && !Map.class.isAssignableFrom(declared)
                    ? declared : typeArgument(genericType, 1);
            Iterator<?> keys = object.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                // Keys pass through scalar, so with Map<Integer,String> the key "7" is stored as
                // the Integer 7. With no key argument, keys stay strings.
                map.put(scalar(k, keyClass == null ? String.class : keyClass),
                        convert(object.get(k), valueClass == null ? Object.class : valueClass, null, null));
            }
            return map;
        }
        // An Object field keeps the raw JSON value, which may be a JSONObject or JSONArray.
        if (isScalar(type) || type == Object.class) {
            return type == Object.class ? value : scalar(value, type);
        }
        // a nested model
        JSONObject object = value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
        // An annotated subclass of the field type is instantiated in its place, so a base-type
        // field can be filled with a subclass model.
        Class<?> modelClass = declared != null && type.isAssignableFrom(declared) ? declared : type;
        return readObject(modelClass, object, null);
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> readList(JSONArray array, Class<?> element, Class<?> listType) throws Exception {
        Collection<Object> list;
        // An interface or abstract type gets a HashSet for a Set and an ArrayList otherwise. A
        // concrete type needs an accessible no-argument constructor for newInstance.
        if (listType.isInterface() || Modifier.isAbstract(listType.getModifiers())) {
            list = Set.class.isAssignableFrom(listType) ? new HashSet<Object>() : new ArrayList<Object>();
        } else {
            list = (Collection<Object>) listType.newInstance();
        }
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            // With no element class, JSON null becomes Java null and every other item stays a raw
            // JSON value.
            list.add(element == null ? (item == JSONObject.NULL ? null : item) : convert(item, element, null, null));
        }
        return list;
    }

    // A list sent as the text of a JSON array, or a single value.
    private static JSONArray toArray(Object value) {
        // A string "[1,2]" becomes a two-item array, "abc" becomes ["abc"], and the number 5
        // becomes [5].
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                // not an array: one value
            }
        }
        JSONArray array = new JSONArray();
        array.put(value);
        return array;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> newMap(Class<?> type, Class<?> declared) throws Exception {
        // The map class is chosen in this order: a concrete field type, then a concrete annotated
        // Map class, then TreeMap for a SortedMap field, and HashMap for everything else.
        Class<?> mapClass = !type.isInterface() && !Modifier.isAbstract(type.getModifiers()) ? type
                : declared != null && Map.class.isAssignableFrom(declared) && !declared.isInterface() ? declared
                : java.util.SortedMap.class.isAssignableFrom(type) ? TreeMap.class : HashMap.class;
        return (Map<Object, Object>) mapClass.newInstance();
    }

    private static Class<?> typeArgument(Type genericType, int index) {
        if (genericType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) genericType).getActualTypeArguments();
            // Only plain class arguments count, so List<List<String>> or a wildcard gives null.
            if (index < args.length && args[index] instanceof Class) {
                return (Class<?>) args[index];
            }
        }
        return null;
    }

    private static boolean isScalar(Class<?> type) {
        // Any Number subclass counts, including BigDecimal, BigInteger and Number itself.
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    /** value converted to the scalar class type; null when it cannot be. */
    private static Object scalar(Object value, Class<?> type) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return value.toString();
        }
        // From a number, any non-zero value is true (2 is true, 0.0 is false). From text, only
        // "true" in any case or "1" is true, so "yes" is false.
        if (type == boolean.class || type == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            String s = value.toString().trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        if (type == char.class || type == Character.class) {
            String s = value.toString();
            // The first character of the text is used; empty text gives null.
            return s.length() > 0 ? s.charAt(0) : null;
        }
        Number number;
        if (value instanceof Number) {
            number = (Number) value;
        } else if (value instanceof Boolean) {
            number = ((Boolean) value) ? 1 : 0;
        } else {
            String s = value.toString().trim();
            if (s.length() == 0) {
                // Empty text gives zero of the asked primitive type (an int field gets 0) but null
                // for a boxed type.
                return type.isPrimitive() ? scalar(0, type) : null;
            }
            try {
                // Text with '.', 'e' or 'E' is read as a Double, anything else as a Long. Text
                // that does not parse, such as "abc" or a number too large for a long, gives null.
                number = s.indexOf('.') >= 0 || s.indexOf('e') >= 0 || s.indexOf('E') >= 0
                        ? (Number) Double.valueOf(s) : (Number) Long.valueOf(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        // Narrowing follows Java casts: "3.9" as int gives 3, and 3000000000 as int gives
        // -1294967296.
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == byte.class || type == Byte.class) {
            return number.byteValue();
        } else if (type == BigDecimal.class) {
            // Going through the number's text keeps a Double 0.1 as the decimal 0.1, not its
            // binary expansion.
            return new BigDecimal(number.toString());
        } else if (type == BigInteger.class) {
            // Any fraction is dropped, so 3.7 becomes 3.
            return new BigDecimal(number.toString()).toBigInteger();
        }
        // This is reached for Number itself and other Number types, which get the Long or Double
        // as read.
        return number;
    }

    private static void callInit(Object obj) {
        try {
            // getMethod finds public methods only, inherited ones included. A model without init()
            // is skipped silently, and an exception thrown inside init() is logged while the model
            // is still returned.
            Method init = obj.getClass().getMethod("init");
            if (init.getReturnType() == void.class && !Modifier.isStatic(init.getModifiers())) {
                init.invoke(obj);
            }
        } catch (NoSuchMethodException e) {
            // no init() on this model
        } catch (Exception e) {
            Logger.warn(JsonParser.class, "init of " + obj.getClass().getSimpleName() + " failed: " + e);
        }
    }

    // Writing

    /** Which keys are written: all marked ones when keys is null; nested models use the nested list. */
    private static final class Filter {
        /**
         * null means the annotation decides. A non-null set replaces the annotation check, so any
         * listed field is written even when it is not marked for serialisation.
         */
        final Set<String> keys;
        final String[] nested;

        Filter(String[] keys, String[] nested) {
            this.keys = keys == null ? null : new HashSet<String>(Arrays.asList(keys));
            this.nested = nested;
        }

        Filter nested() {
            // Below the root, the nested list applies at every depth. For example, roots {"a","b"}
            // with nested {"id"} write a and b on the model and only id on each model inside it. A
            // null nested list falls back to the annotation flags below the root.
            return keys == null ? this : new Filter(nested, nested);
        }

        boolean accepts(String key, JsonFiledAnnotation annotation) {
            return keys == null ? isSerialized(annotation) : keys.contains(key);
        }
    }

    /**
     * A top-level collection or array becomes a JSONArray whose models are filtered like the root.
     */
    private static Object write(Object obj, Filter filter) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Collection || obj.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (obj instanceof Collection) {
                for (Object item : (Collection<?>) obj) {
                    array.put(writeValue(item, null, filter));
                }
            } else {
                int length = java.lang.reflect.Array.getLength(obj);
                for (int i = 0; i < length; i++) {
                    array.put(writeValue(java.lang.reflect.Array.get(obj, i), null, filter));
                }
            }
            return array;
        }
        JSONObject json = new JSONObject();
        for (Field field : fields(obj.getClass())) {
            try {
                JsonFiledAnnotation annotation = field.getAnnotation(JsonFiledAnnotation.class);
                String key = key(annotation);
                if (!filter.accepts(key, annotation)) {
                    continue;
                }
                Object value = field.get(obj);
                // Null fields are left out entirely instead of being written as JSON null.
                if (value != null) {
                    json.put(key, writeValue(value, declaredType(annotation), filter.nested()));
                }
            } catch (Exception e) {
                Logger.warn(JsonParser.class, "toJson " + obj.getClass().getSimpleName() + "."
                        + field.getName() + " failed: " + e);
            }
        }
        return json;
    }

    // A scalar goes out as its annotated class (long with type String is sent as text).
    private static Object writeValue(Object value, Class<?> declared, Filter filter) {
        if (value == null) {
            // Null items inside lists and maps are kept as JSON null slots.
            return JSONObject.NULL;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            // Only a scalar annotated class is passed down to the items; a model class is dropped,
            // because models are written from their own fields.
            Class<?> element = declared != null && isScalar(declared) ? declared : null;
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    array.put(writeValue(item, element, filter));
                }
            } else {
                int length = java.lang.reflect.Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    array.put(writeValue(java.lang.reflect.Array.get(value, i), element, filter));
                }
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            Class<?> element = declared != null && isScalar(declared) ? declared : null;
            try {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), writeValue(entry.getValue(), element, filter));
                }
            } catch (JSONException e) {
                Logger.warn(JsonParser.class, "toJson map failed: " + e);
            }
            return object;
        }
        if (isScalar(value.getClass())) {
            // For example, a long field annotated with String is written as "123", and an Integer
            // annotated with Long is written as a Long. If the conversion gives null, the original
            // value is written.
            if (declared != null && isScalar(declared) && declared != value.getClass()) {
                Object converted = scalar(value, declared);
                return converted == null ? value : converted;
            }
            return value;
        }
        // A value with no annotated fields, such as a Date or an enum, is written as its toString
        // text.
        if (fields(value.getClass()).isEmpty()) {
            return value.toString();
        }
        return write(value, filter);
    }

    // Annotations

    private static List<Field> fields(Class<?> cls) {
        List<Field> list = FIELDS.get(cls);
        if (list == null) {
            list = new ArrayList<Field>();
            Set<String> seen = new HashSet<String>();
            // The walk goes from the subclass upward, so a key declared again in a subclass keeps
            // the subclass field. Duplicates are detected by JSON key, not by field name, and
            // static fields are skipped.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonFiledAnnotation annotation = field.getAnnotation(JsonFiledAnnotation.class);
                    if (annotation != null && !Modifier.isStatic(field.getModifiers()) && seen.add(key(annotation))) {
                        // setAccessible is set once here, so get and set work on private fields in
                        // both read and write.
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
            }
            FIELDS.put(cls, list);
        }
        return list;
    }

    private static String key(JsonFiledAnnotation annotation) {
        return annotation.name();
    }

    private static Class<?> declaredType(JsonFiledAnnotation annotation) {
        Class<?> type = annotation.type();
        // void.class is the annotation's marker for no declared type.
        return type == void.class ? null : type;
    }

    private static boolean isSerialized(JsonFiledAnnotation annotation) {
        // Any one of the three flags is enough for the field to be written by default.
        return annotation.serialize() || annotation.upload() || annotation.required();
    }
}
