/*
 * Supplies ObjectBox with the metadata for RecentPlayEntity: store type name and id, twelve
 * Property descriptors, the id property, an id getter and a cursor factory, returned by the
 * EntityInfo methods. All fields are static and set once at class load in declaration order. That
 * is why __INSTANCE comes before the static block and __ALL_PROPERTIES after it.
 * RecentPlayEntityCursor reads the property ids from here to address each field when writing.
 */
package com.fm.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;
import java.util.List;

public final class RecentPlayEntity_ implements EntityInfo<RecentPlayEntity> {
    public static final Property<RecentPlayEntity> eId;
    public static final Property<RecentPlayEntity> name;
    public static final Property<RecentPlayEntity> mt;
    public static final Property<RecentPlayEntity> br;
    public static final Property<RecentPlayEntity> genreList;
    public static final Property<RecentPlayEntity> urlLogo;
    public static final Property<RecentPlayEntity> ct;
    public static final Property<RecentPlayEntity> lc;
    public static final Property<RecentPlayEntity> idStation;
    public static final Property<RecentPlayEntity> idRadio;
    public static final Property<RecentPlayEntity> platform;
    public static final Property<RecentPlayEntity> lastPlayDate;

    public static final String __DB_NAME = "RecentPlayEntity";
    public static final String __ENTITY_NAME = __DB_NAME;
    /**
     * Type id 1 in the store model; the other entity types here use 2 and 3, and this value must
     * stay as the model records it.
     */
    public static final int __ENTITY_ID = 1;

    public static final Class<RecentPlayEntity> __ENTITY_CLASS = RecentPlayEntity.class;

    public static final CursorFactory<RecentPlayEntity> __CURSOR_FACTORY = new RecentPlayEntityCursor.RecentPlayEntityCursorFactory();
    @Internal
    static final RecentPlayEntityIdGetter __ID_GETTER = new RecentPlayEntityIdGetter();

    /**
     * Declared before the properties, which are built with it.
     */
    public static final RecentPlayEntity_ __INSTANCE = new RecentPlayEntity_();

    static {
        // Arguments are owning info, ordinal, model id, type, field name, id flag and stored name;
        // eId is stored as id.
        eId = new Property<>(__INSTANCE, 0, 1, long.class, "eId", true, "id");
        name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
        mt = new Property<>(__INSTANCE, 2, 3, String.class, "mt");
        br = new Property<>(__INSTANCE, 3, 4, int.class, "br");
        // A List field persisted as a String through StringArrayConverter, stored as genre_list.
        genreList = new Property<>(__INSTANCE, 4, 5, String.class, "genreList", false, "genre_list", StringArrayConverter.class, List.class);
        urlLogo = new Property<>(__INSTANCE, 5, 6, String.class, "urlLogo", false, "url_logo");
        ct = new Property<>(__INSTANCE, 6, 7, String.class, "ct");
        lc = new Property<>(__INSTANCE, 7, 8, int.class, "lc");
        idStation = new Property<>(__INSTANCE, 8, 9, String.class, "idStation");
        // idRadio keeps model id 12 though its ordinal is 9, while platform and lastPlayDate take
        // 10 and 11, so ordinal and id must not be confused.
        idRadio = new Property<>(__INSTANCE, 9, 12, long.class, "idRadio");
        platform = new Property<>(__INSTANCE, 10, 10, String.class, "platform");
        lastPlayDate = new Property<>(__INSTANCE, 11, 11, Date.class, "lastPlayDate");
    }

    /**
     * Listed after the static block so no element is null, in ordinal order.
     */
    public static final Property<RecentPlayEntity>[] __ALL_PROPERTIES = new Property[] {eId, name, mt, br, genreList, urlLogo, ct, lc, idStation, idRadio, platform, lastPlayDate};

    public static final Property<RecentPlayEntity> __ID_PROPERTY = eId;

    @Override
    public String getEntityName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<RecentPlayEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RecentPlayEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RecentPlayEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RecentPlayEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RecentPlayEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class RecentPlayEntityIdGetter implements IdGetter<RecentPlayEntity> {
        @Override
        public long getId(RecentPlayEntity object) {
            // eId doubles as the store id; it is 0 until the first put assigns one.
            return object.getEId();
        }
    }
}
