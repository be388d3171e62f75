// Stand-in for the platform class EntityManager: keeps persisted entities in memory, as copies, by class and by the value
// of their @Id field; a class must be registered first. Not the product's code.
package com.pb.spectrum.api.persistence;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.SerializationUtils;

public class EntityManager {
    private final Map<Class<?>, Map<Object, Serializable>> store = new ConcurrentHashMap<>();

    public void registerEntity(Class<?> entityClass) {
        store.putIfAbsent(entityClass, new ConcurrentHashMap<>());
    }

    public void persist(Object entity) {
        Field id = Arrays.stream(entity.getClass().getDeclaredFields()).filter(f -> f.isAnnotationPresent(Id.class))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("No @Id field in " + entity.getClass()));
        try {
            id.setAccessible(true);
            entities(entity.getClass()).put(id.get(entity), SerializationUtils.clone((Serializable) entity));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object find(Class<?> entityClass, Object id) {
        Serializable entity = entities(entityClass).get(id);
        return entity == null ? null : SerializationUtils.clone(entity);
    }

    private Map<Object, Serializable> entities(Class<?> entityClass) {
        Map<Object, Serializable> entities = store.get(entityClass);
        if (entities == null) {
            throw new IllegalArgumentException("Entity class not registered: " + entityClass.getName());
        }
        return entities;
    }
}
