/*
 * Describes RecentPlayEpisodeEntity to ObjectBox: its names, entity id, Java class, properties, id
 * property, id getter and cursor factory. The static fields hold all of this data, and each getter
 * returns one of them, so every instance reports the same values. __INSTANCE is the object that
 * ObjectBoxModel.buildModel registers. Each Property pairs its slot in __ALL_PROPERTIES with the
 * property id declared for the same name in ObjectBoxModel.
 */
package com.fm.db.entity;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.Date;

public final class RecentPlayEpisodeEntity_ implements EntityInfo<RecentPlayEpisodeEntity> {

    /**
     * This is the same string as __ENTITY_NAME and as the name passed to modelBuilder.entity in
     * ObjectBoxModel.
     */
    public static final String __DB_NAME = "RecentPlayEpisodeEntity";

    /**
     * This is the same number as the first argument of entity3.id and of modelBuilder.lastEntityId in
     * ObjectBoxModel.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "RecentPlayEpisodeEntity";

    public static final Class<RecentPlayEpisodeEntity> __ENTITY_CLASS = RecentPlayEpisodeEntity.class;

    /**
     * Cursors are built through the nested factory of RecentPlayEpisodeEntityCursor.
     */
    public static final CursorFactory<RecentPlayEpisodeEntity> __CURSOR_FACTORY = new RecentPlayEpisodeEntityCursor.RecentPlayEpisodeEntityCursorFactory();

    @Internal
    static final EpisodeIdGetter __ID_GETTER = new EpisodeIdGetter();

    /**
     * Declared before the properties, which are built with it.
     */
    public static final RecentPlayEpisodeEntity_ __INSTANCE = new RecentPlayEpisodeEntity_();

    /**
     * The first argument is the index in __ALL_PROPERTIES and the second is the id passed to
     * property(...).id in ObjectBoxModel. true marks the id property, which __ID_PROPERTY also
     * names.
     */
    public final static Property<RecentPlayEpisodeEntity> episode_id = new Property<>(__INSTANCE, 0, 1, long.class, "episode_id", true, "episode_id");

    public final static Property<RecentPlayEpisodeEntity> duration = new Property<>(__INSTANCE, 1, 2, String.class, "duration");

    /**
     * int.class here matches type code 5, which ObjectBoxModel gives podcast_id, just as
     * long.class on episode_id matches code 6.
     */
    public final static Property<RecentPlayEpisodeEntity> podcast_id = new Property<>(__INSTANCE, 2, 3, int.class, "podcast_id");

    public final static Property<RecentPlayEpisodeEntity> updated_at = new Property<>(__INSTANCE, 3, 4, String.class, "updated_at");

    public final static Property<RecentPlayEpisodeEntity> episode_name = new Property<>(__INSTANCE, 4, 5, String.class, "episode_name");

    public final static Property<RecentPlayEpisodeEntity> logo = new Property<>(__INSTANCE, 5, 6, String.class, "logo");

    public final static Property<RecentPlayEpisodeEntity> lastPlayDate = new Property<>(__INSTANCE, 6, 7, Date.class, "lastPlayDate");

    /**
     * Properties are listed in the order of their index arguments 0 to 6, so each property's array
     * position equals its index.
     */
    public final static Property<RecentPlayEpisodeEntity>[] __ALL_PROPERTIES = new Property[]{
            episode_id,
            duration,
            podcast_id,
            updated_at,
            episode_name,
            logo,
            lastPlayDate
    };

    /**
     * getIdProperty returns this. ObjectBoxModel gives episode_id flag 129, which each entity
     * there sets only on its id property.
     */
    public final static Property<RecentPlayEpisodeEntity> __ID_PROPERTY = episode_id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<RecentPlayEpisodeEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<RecentPlayEpisodeEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<RecentPlayEpisodeEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<RecentPlayEpisodeEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<RecentPlayEpisodeEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class EpisodeIdGetter implements IdGetter<RecentPlayEpisodeEntity> {

        @Override
        public long getId(RecentPlayEpisodeEntity object) {
            return object.episode_id;
        }
    }

}
