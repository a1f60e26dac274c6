// Stand-in for Realm Java (io.realm.Realm): an in-memory object store, one per configuration name,
// shared by every instance of that name and cleared by init(). Managed objects are the stored Java
// objects, so a setter inside a transaction shows at once in every live result.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<String, Map<Class<?>, List<Object>>> STORES = new HashMap<>();
    final Map<Class<?>, List<Object>> store;
    private boolean closed;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * This wipes every store, so anything written before a later init() call is gone. Realm Java's
     * init only sets the library up and leaves stored data in place.
     */
    public static void init(Context context) {
        synchronized (STORES) {
            STORES.clear();
        }
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<Class<?>, List<Object>> store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new HashMap<>();
                STORES.put(configuration.getRealmFileName(), store);
            }
            return new Realm(store);
        }
    }

    /**
     * The block runs with no rollback, so if it throws, whatever it already wrote stays. Realm
     * Java cancels the transaction and discards those writes.
     */
    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /**
     * This does nothing, and no write checks for an open transaction, so createObject and
     * createAllFromJson succeed outside one here, where Realm Java throws IllegalStateException.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        E object = newObject(clazz);
        synchronized (store) {
            rows(clazz).add(object);
        }
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Adds one object per element of a top-level JSON array; keys the class lacks are skipped. */
    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        try {
            createAllFromJson(clazz, new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (JSONException | IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    /** Adds one object per element of the array; keys the class lacks are skipped. */
    public <E extends RealmModel> void createAllFromJson(Class<E> clazz, JSONArray array) {
        try {
            List<Object> objects = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                objects.add(fromJson(clazz, array.getJSONObject(i)));
            }
            synchronized (store) {
                rows(clazz).addAll(objects);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Ends this instance alone: the store keeps its data; this instance and its results no longer read or write. */
    public void close() {
        closed = true;
    }

    List<Object> rows(Class<?> clazz) {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        List<Object> rows = store.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            store.put(clazz, rows);
        }
        return rows;
    }

    private static <E> E newObject(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }

    private static Object fromJson(Class<?> clazz, JSONObject json) throws JSONException, ReflectiveOperationException {
        Object object = newObject(clazz);
        for (Field field : clazz.getFields()) {
            if (!json.has(field.getName())) {
                continue;
            }
            Class<?> type = field.getType();
            if (type == String.class) {
                field.set(object, json.getString(field.getName()));
            } else if (type == int.class) {
                field.setInt(object, json.getInt(field.getName()));
            } else if (type == long.class) {
                field.setLong(object, json.getLong(field.getName()));
            } else if (type == boolean.class) {
                field.setBoolean(object, json.getBoolean(field.getName()));
            } else if (RealmList.class.isAssignableFrom(type)) {
                Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray items = json.getJSONArray(field.getName());
                RealmList<Object> list = new RealmList<>();
                for (int i = 0; i < items.length(); i++) {
                    list.add(fromJson(itemType, items.getJSONObject(i)));
                }
                field.set(object, list);
            }
        }
        return object;
    }
}
