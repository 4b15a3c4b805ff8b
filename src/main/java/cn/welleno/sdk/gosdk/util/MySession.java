/*
 * Process-wide key/value store held by one eagerly created instance; every caller of getSession
 * shares the same HashMap, with no synchronization. After gc, getSession returns null and calls on
 * a kept reference throw NullPointerException, because the map is also null.
 */
package cn.welleno.sdk.gosdk.util;

import java.util.HashMap;
import java.util.Map;

public class MySession {
    private static MySession session = new MySession();
    private       Map<Object, Object> objectMaps;

    private MySession() {
        if (objectMaps == null) {
            objectMaps = new HashMap<>();
        }
    }

    public static MySession getSession() {
        return session;
    }

    public void put(Object key, Object obj) {
        objectMaps.put(key, obj);
    }
    public Object get(Object key) {
        return objectMaps.get(key);
    }
    public void remove(Object key) {
        objectMaps.remove(key);
    }

    public void cleanSession() {
        objectMaps.clear();
    }

    public void gc() {
        cleanSession();
        session = null;
        objectMaps = null;
    }

}
