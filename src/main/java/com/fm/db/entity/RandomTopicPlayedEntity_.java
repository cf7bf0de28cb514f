/*
 * Registers RandomTopicPlayedEntity with ObjectBox: store type name and id, the eleven Property
 * descriptors, the id property, an id getter and the cursor factory, all exposed through the
 * EntityInfo methods. Everything is static and built once at class load in declaration order.
 * __INSTANCE must exist before the static block builds the properties that reference it, and the
 * property array must follow that block. The cursor reads each property's id from here when it is
 * loaded.
 */
package com.fm.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class RandomTopicPlayedEntity_ implements EntityInfo<RandomTopicPlayedEntity> {
    public static final Property<RandomTopicPlayedEntity> eId;
    public static final Property<RandomTopicPlayedEntity> name;
    public static final Property<RandomTopicPlayedEntity> mt;
    public static final Property<RandomTopicPlayedEntity> br;
    public static final Property<RandomTopicPlayedEntity> genreList;
    public static final Property<RandomTopicPlayedEntity> urlLogo;
    public static final Property<RandomTopicPlayedEntity> ct;
    public static final Property<RandomTopicPlayedEntity> lc;
    public static final Property<RandomTopicPlayedEntity> idStation;
    public static final Property<RandomTopicPlayedEntity> idRadio;
    public static final Property<RandomTopicPlayedEntity> platform;

    public static final String __DB_NAME = "RandomTopicPlayedEntity";
    public static final String __ENTITY_NAME = __DB_NAME;
    /**
     * Store type id 3; the recent-play and collected-station types use 1 and 2, and this number
     * has to match the store model.
     */
    public static final int __ENTITY_ID = 3;


    public static final Class<RandomTopicPlayedEntity> __ENTITY_CLASS = RandomTopicPlayedEntity.class;

    public static final CursorFactory<RandomTopicPlayedEntity> __CURSOR_FACTORY = new RandomTopicPlayedEntityCursor.RandomTopicPlayedEntityCursorFactory();
    @Internal
    static final RandomTopicPlayedEntityIdGetter __ID_GETTER = new RandomTopicPlayedEntityIdGetter();

    /**
     * Declared before the properties, which are built with it.
     */
    public static final RandomTopicPlayedEntity_ __INSTANCE = new RandomTopicPlayedEntity_();

    static {
        // Arguments are owning info, ordinal, model id, Java type, field name, id flag and stored
        // name; the eId field is stored under the name id.
        eId = new Property<>(__INSTANCE, 0, 1, long.class, "eId", true, "id");
        // Model ids here run 4 to 13 for ordinals 1 to 10, so ordinal and id differ for every
        // non-id property, and code that addresses fields must use .id.
        name = new Property<>(__INSTANCE, 1, 4, String.class, "name");
        mt = new Property<>(__INSTANCE, 2, 5, String.class, "mt");
        br = new Property<>(__INSTANCE, 3, 6, int.class, "br");
        // Persisted as a String via StringArrayConverter while the entity field is a List; stored
        // as genre_list.
        genreList = new Property<>(__INSTANCE, 4, 7, String.class, "genreList", false, "genre_list", StringArrayConverter.class, List.class);
        urlLogo = new Property<>(__INSTANCE, 5, 8, String.class, "urlLogo", false, "url_logo");
        ct = new Property<>(__INSTANCE, 6, 9, String.class, "ct");
        lc = new Property<>(__INSTANCE, 7, 10, int.class, "lc");
        idStation = new Property<>(__INSTANCE, 8, 11, String.class, "idStation");
        idRadio = new Property<>(__INSTANCE, 9, 12, long.class, "idRadio");
        platform = new Property<>(__INSTANCE, 10, 13, String.class, "platform");
    }

    /**
     * Built after the static block so every element is already set, in ordinal order.
     */
    public static final Property<RandomTopicPlayedEntity>[] __ALL_PROPERTIES = new Property[] {eId, name, mt, br, genreList, urlLogo, ct, lc, idStation, idRadio, platform};

    public static final Property<RandomTopicPlayedEntity> __ID_PROPERTY = eId;

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<RandomTopicPlayedEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RandomTopicPlayedEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RandomTopicPlayedEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RandomTopicPlayedEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RandomTopicPlayedEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RandomTopicPlayedEntityIdGetter implements IdGetter<RandomTopicPlayedEntity> {
        @Override
        public long getId(RandomTopicPlayedEntity object) {
            // eId is the store id, and 0 marks an object not yet put.
            return object.getEId();
        }
    }
}
