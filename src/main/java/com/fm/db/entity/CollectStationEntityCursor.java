/*
 * Writes CollectStationEntity objects into an ObjectBox store. The box gets a cursor from the
 * nested factory, and put streams each field to the native layer in two collect calls, keyed by
 * the property ids read from CollectStationEntity_. The first call carries name, mt, the converted
 * genre list and urlLogo. The second carries the remaining fields, completes the record and
 * returns its id, which is written back into the entity.
 */
package com.fm.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.List;

public final class CollectStationEntityCursor extends Cursor<CollectStationEntity> {
    private static final CollectStationEntity_.CollectStationEntityIdGetter ID_GETTER = CollectStationEntity_.__ID_GETTER;
    private static final int __ID_name = CollectStationEntity_.name.id;
    private static final int __ID_mt = CollectStationEntity_.mt.id;
    private static final int __ID_br = CollectStationEntity_.br.id;
    private static final int __ID_genreList = CollectStationEntity_.genreList.id;
    private static final int __ID_urlLogo = CollectStationEntity_.urlLogo.id;
    private static final int __ID_ct = CollectStationEntity_.ct.id;
    private static final int __ID_lc = CollectStationEntity_.lc.id;
    private static final int __ID_idStation = CollectStationEntity_.idStation.id;
    private static final int __ID_idRadio = CollectStationEntity_.idRadio.id;
    private static final int __ID_platform = CollectStationEntity_.platform.id;
    private static final int __ID_collectDate = CollectStationEntity_.collectDate.id;
    /**
     * One converter per cursor turns the genre list into the single string the property is stored
     * as; it is invoked only when the list is non-null.
     */
    private final StringArrayConverter genreListConverter = new StringArrayConverter();

    public CollectStationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CollectStationEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CollectStationEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CollectStationEntity entity) {
        String name = entity.getName();
        // A null value maps to property id 0, which tells the collect call to skip that slot, so
        // the property is left unset rather than written as empty.
        int __id1 = name != null ? __ID_name : 0;
        String mt = entity.getMt();
        int __id2 = mt != null ? __ID_mt : 0;
        List<String> genreList = entity.getGenreList();
        int __id3 = genreList != null ? __ID_genreList : 0;
        String urlLogo = entity.getUrlLogo();
        int __id4 = urlLogo != null ? __ID_urlLogo : 0;
        // Flag 1 opens a multi-part put; the leading 0 is the key, which only the completing call
        // supplies.
        collect400000(cursor,0, 1, __id1, name, __id2, mt, __id3, __id3 != 0 ? genreListConverter.convertToDatabaseValue(genreList) : null, __id4, __id4 != 0 ? urlLogo : null);
        String ct = entity.getCt();
        int __id5 = ct != null ? __ID_ct : 0;
        String idStation = entity.getIdStation();
        int __id6 = idStation != null ? __ID_idStation : 0;
        String platform = entity.getPlatform();
        int __id8 = platform != null ? __ID_platform : 0;
        Date collectDate = entity.getCollectDate();
        int __id9 = collectDate != null ? __ID_collectDate : 0;
        // Flag 2 completes the record under the entity's current id, and with id 0 the store
        // assigns a new one. The date goes in as epoch milliseconds. idRadio, br and lc are
        // primitives and so are always written, while unused slots get id 0.
        long insertId = collect313311(cursor, entity.getEId(), 2, __id5, ct, __id6, idStation, __id8, platform, 0, null, __ID_idRadio, entity.getIdRadio(), __id9, __id9 != 0 ? collectDate.getTime() : 0L, __ID_br, entity.getBr(), __ID_lc, entity.getLc(), 0, 0, 0, 0, 0, 0F, 0, 0D);
        // Storing the returned id back means a later put of the same object updates that record
        // instead of inserting another.
        entity.setEId(insertId);
        return insertId;
    }

    @Internal
    static final class CollectStationEntityCursorFactory implements CursorFactory<CollectStationEntity> {
        @Override
        public Cursor<CollectStationEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Gives the box a cursor bound to the given transaction and native cursor handle.
            return new CollectStationEntityCursor(tx, cursor, boxStore);
        }
    }
}
