/*
 * Maps SQLite query rows onto objects by reflection. The class's fields are collected once per
 * query into a map keyed by lowercase name, each column name is lowercased and looked up in that
 * map, and the column value is read with the getter that matches the field's type. A list form
 * reads every remaining row of a cursor the caller owns. A single-row form runs the SQL itself and
 * closes its cursor.
 */
package com.brirador.wygljava.agent.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 查询结果转实体：按列名（不区分大小写）给同名公共字段赋值，没有对应字段的列忽略
 */
public class ConvertHelper {

    /**
     * Rows are read from the cursor's current position onward. The cursor is left open for the
     * caller to close.
     */
    public static <T> List<T> cursor2VOList(Cursor cursor, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Map<String, Field> fields = getFields(clazz);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor2VO(cursor, clazz, fields));
            }
        } catch (Exception e) {
            // Reflection and conversion errors are rethrown unchecked, and rows already read are
            // discarded.
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * 执行查询并转换第一行，没有数据时返回null
     */
    public static Object sql2VO(SQLiteDatabase db, String sql, Class clazz) throws Exception {
        // The SQL is run with no bind arguments, so any values must already be part of the string.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.moveToNext() ? cursor2VO(cursor, clazz, getFields(clazz)) : null;
        } finally {
            cursor.close();
        }
    }

    private static Map<String, Field> getFields(Class<?> clazz) {
        Map<String, Field> map = new HashMap<String, Field>();
        // The walk goes from the class up through its superclasses, stopping before Object.
        // Because the first name found wins, a subclass field hides a parent field that has the
        // same name in any letter case.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = f.getName().toLowerCase(Locale.ROOT);
                // Static fields are skipped. Fields of any access level are included and made
                // accessible.
                if (!Modifier.isStatic(f.getModifiers()) && !map.containsKey(key)) {
                    f.setAccessible(true);
                    map.put(key, f);
                }
            }
        }
        return map;
    }

    private static <T> T cursor2VO(Cursor cursor, Class<T> clazz, Map<String, Field> fields) throws Exception {
        // The class needs an accessible no-argument constructor, or this throws.
        T entity = clazz.newInstance();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            // Columns with no matching field are skipped, so a query may select more columns than
            // the class has fields.
            Field f = fields.get(cursor.getColumnName(i).toLowerCase(Locale.ROOT));
            if (f == null) {
                continue;
            }
            Class<?> type = f.getType();
            // A NULL column sets object fields to null but leaves primitive fields at their
            // default values.
            if (cursor.isNull(i)) {
                if (!type.isPrimitive()) {
                    f.set(entity, null);
                }
            } else if (type == String.class) {
                f.set(entity, cursor.getString(i));
            } else if (type == int.class || type == Integer.class) {
                f.set(entity, cursor.getInt(i));
            } else if (type == long.class || type == Long.class) {
                f.set(entity, cursor.getLong(i));
            } else if (type == short.class || type == Short.class) {
                f.set(entity, cursor.getShort(i));
            } else if (type == double.class || type == Double.class) {
                f.set(entity, cursor.getDouble(i));
            } else if (type == float.class || type == Float.class) {
                f.set(entity, cursor.getFloat(i));
            } else if (type == boolean.class || type == Boolean.class) {
                // An integer column becomes true for any non-zero value. Fields of any type not
                // listed here, such as Date, keep their default.
                f.set(entity, cursor.getInt(i) != 0);
            }
        }
        return entity;
    }
}
