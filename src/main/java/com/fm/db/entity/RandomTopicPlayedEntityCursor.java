/*
 * Writes RandomTopicPlayedEntity objects into an ObjectBox store through a cursor created by the
 * nested factory. put reads each field from the entity and marks null ones with property id 0 so
 * they are skipped. It sends the values in two native collect calls keyed by ids taken from
 * RandomTopicPlayedEntity_. The second call completes the record and yields the id written back to
 * the entity. Unlike the other station cursors here, this type has no date field.
 */
package com.fm.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class RandomTopicPlayedEntityCursor extends Cursor<RandomTopicPlayedEntity> {
    private static final RandomTopicPlayedEntity_.RandomTopicPlayedEntityIdGetter ID_GETTER = RandomTopicPlayedEntity_.__ID_GETTER;
    private static final int __ID_name = RandomTopicPlayedEntity_.name.id;
    private static final int __ID_mt = RandomTopicPlayedEntity_.mt.id;
    private static final int __ID_br = RandomTopicPlayedEntity_.br.id;
    private static final int __ID_genreList = RandomTopicPlayedEntity_.genreList.id;
    private static final int __ID_urlLogo = RandomTopicPlayedEntity_.urlLogo.id;
    private static final int __ID_ct = RandomTopicPlayedEntity_.ct.id;
    private static final int __ID_lc = RandomTopicPlayedEntity_.lc.id;
    private static final int __ID_idStation = RandomTopicPlayedEntity_.idStation.id;
    private static final int __ID_idRadio = RandomTopicPlayedEntity_.idRadio.id;
    private static final int __ID_platform = RandomTopicPlayedEntity_.platform.id;
    /**
     * Turns a non-null genre list into its stored string form; it is held per cursor and reused on
     * each put.
     */
    private final StringArrayConverter genreListConverter = new StringArrayConverter();

    public RandomTopicPlayedEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RandomTopicPlayedEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RandomTopicPlayedEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RandomTopicPlayedEntity entity) {
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String mt = entity.getMt();
        int __id2 = mt != null ? __ID_mt : 0;
        List<String> genreList = entity.getGenreList();
        int __id3 = genreList != null ? __ID_genreList : 0;
        String urlLogo = entity.getUrlLogo();
        int __id4 = urlLogo != null ? __ID_urlLogo : 0;
        // First part of the put (flag 1, no key yet) carries name, mt, the converted genre list
        // and urlLogo, each dropped when its id is 0.
        collect400000(cursor,
                0, 1,
                __id1, name, __id2, mt, __id3, __id3 != 0 ? genreListConverter.convertToDatabaseValue(genreList) : null,
                __id4, __id4 != 0 ? urlLogo : null);
        String ct = entity.getCt();
        int __id5 = ct != null ? __ID_ct : 0;
        String idStation = entity.getIdStation();
        int __id6 = idStation != null ? __ID_idStation : 0;
        String platform = entity.getPlatform();
        int __id8 = platform != null ? __ID_platform : 0;
        // Completing part (flag 2) is keyed by the current eId, so 0 inserts and a stored id
        // updates. idRadio, br and lc are primitives and are always written; the trailing zero ids
        // mark unused slots.
        long insertId = collect313311(cursor,
                entity.getEId(), 2,
                __id5, ct, __id6, idStation, __id8, platform, 0, null, __ID_idRadio, entity.getIdRadio(), __ID_br, entity.getBr(), __ID_lc, entity.getLc(), 0, 0,
                0, 0, 0, 0, 0, 0F, 0, 0D);
        // Writing the id back keeps the object tied to its record for later puts and removes.
        entity.setEId(insertId);
        return insertId;
    }

    @Internal
    static final class RandomTopicPlayedEntityCursorFactory implements CursorFactory<RandomTopicPlayedEntity> {
        @Override
        public Cursor<RandomTopicPlayedEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RandomTopicPlayedEntityCursor(tx, cursor, boxStore);
        }
    }
}
