/*
 * Describes the CollectStationEntity type to ObjectBox: its name and numeric id in the store, its
 * twelve properties, which one is the id, how to read an object's id and how to create a cursor
 * for it. Queries and the cursor also use the static Property objects to refer to fields by id.
 * All state is static and built once at class load, in declaration order. The single __INSTANCE
 * therefore exists before the properties that point to it, and the property array is filled after
 * them.
 */
package com.fm.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;
import java.util.List;

public final class CollectStationEntity_ implements EntityInfo<CollectStationEntity> {
    public static final Property<CollectStationEntity> eId;
    public static final Property<CollectStationEntity> name;
    public static final Property<CollectStationEntity> mt;
    public static final Property<CollectStationEntity> br;
    public static final Property<CollectStationEntity> genreList;
    public static final Property<CollectStationEntity> urlLogo;
    public static final Property<CollectStationEntity> ct;
    public static final Property<CollectStationEntity> lc;
    public static final Property<CollectStationEntity> idStation;
    public static final Property<CollectStationEntity> idRadio;
    public static final Property<CollectStationEntity> platform;
    public static final Property<CollectStationEntity> collectDate;

    /**
     * Stored type name; the entity name is the same string.
     */
    public static final String __DB_NAME = "CollectStationEntity";
    public static final String __ENTITY_NAME = __DB_NAME;
    /**
     * Numeric type id within the store model; RecentPlayEntity uses 1 and RandomTopicPlayedEntity
     * uses 3, so each type keeps its own number.
     */
    public static final int __ENTITY_ID = 2;


    public static final Class<CollectStationEntity> __ENTITY_CLASS = CollectStationEntity.class;

    public static final CursorFactory<CollectStationEntity> __CURSOR_FACTORY = new CollectStationEntityCursor.CollectStationEntityCursorFactory();
    @Internal
    static final CollectStationEntityIdGetter __ID_GETTER = new CollectStationEntityIdGetter();

    /**
     * Declared before the properties, which are built with it.
     */
    public static final CollectStationEntity_ __INSTANCE = new CollectStationEntity_();

    static {
        // Arguments are owning info, ordinal position, model property id, Java type, field name,
        // whether it is the id, and stored name; the id column is stored as "id" while the field
        // is eId.
        eId = new Property<>(__INSTANCE, 0, 1, long.class, "eId", true, "id");
        name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
        mt = new Property<>(__INSTANCE, 2, 3, String.class, "mt");
        br = new Property<>(__INSTANCE, 3, 4, int.class, "br");
        // The field is a List but is persisted as a String through StringArrayConverter, under the
        // stored name genre_list.
        genreList = new Property<>(__INSTANCE, 4, 5, String.class, "genreList", false, "genre_list", StringArrayConverter.class, List.class);
        urlLogo = new Property<>(__INSTANCE, 5, 6, String.class, "urlLogo", false, "url_logo");
        ct = new Property<>(__INSTANCE, 6, 7, String.class, "ct");
        lc = new Property<>(__INSTANCE, 7, 8, int.class, "lc");
        idStation = new Property<>(__INSTANCE, 8, 9, String.class, "idStation");
        // Model ids need not follow ordinals: idRadio has ordinal 9 but id 12, while platform and
        // collectDate take 10 and 11. The cursor reads .id, so these numbers must match the store
        // model.
        idRadio = new Property<>(__INSTANCE, 9, 12, long.class, "idRadio");
        platform = new Property<>(__INSTANCE, 10, 10, String.class, "platform");
        collectDate =new Property<>(__INSTANCE, 11, 11, Date.class, "collectDate");
    }

    /**
     * Placed after the static block so it captures the built properties; declared earlier, it
     * would hold nulls.
     */
    public static final Property<CollectStationEntity>[] __ALL_PROPERTIES = new Property[] {eId, name, mt, br, genreList, urlLogo, ct, lc, idStation, idRadio, platform, collectDate};

    public static final Property<CollectStationEntity> __ID_PROPERTY = eId;

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<CollectStationEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<CollectStationEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<CollectStationEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CollectStationEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CollectStationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class CollectStationEntityIdGetter implements IdGetter<CollectStationEntity> {
        @Override
        public long getId(CollectStationEntity object) {
            // The entity's eId field serves as its store id, and 0 means it has not yet been
            // stored.
            return object.getEId();
        }
    }
}
