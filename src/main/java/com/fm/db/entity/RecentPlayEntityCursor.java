/*
 * Writes RecentPlayEntity objects to an ObjectBox store. The nested factory creates the cursor,
 * and put sends the entity's fields to the native layer in two collect calls, keyed by property
 * ids from RecentPlayEntity_. Null references are passed with id 0 so their properties stay unset.
 * The final call returns the record id, which is stored back into the entity, and lastPlayDate is
 * kept as epoch milliseconds.
 */
package com.fm.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;
import java.util.List;

public final class RecentPlayEntityCursor extends Cursor<RecentPlayEntity> {
    private static final RecentPlayEntity_.RecentPlayEntityIdGetter ID_GETTER = RecentPlayEntity_.__ID_GETTER;
    private static final int __ID_name = RecentPlayEntity_.name.id;
    private static final int __ID_mt = RecentPlayEntity_.mt.id;
    private static final int __ID_br = RecentPlayEntity_.br.id;
    private static final int __ID_genreList = RecentPlayEntity_.genreList.id;
    private static final int __ID_urlLogo = RecentPlayEntity_.urlLogo.id;
    private static final int __ID_ct = RecentPlayEntity_.ct.id;
    private static final int __ID_lc = RecentPlayEntity_.lc.id;
    private static final int __ID_idStation = RecentPlayEntity_.idStation.id;
    private static final int __ID_idRadio = RecentPlayEntity_.idRadio.id;
    private static final int __ID_platform = RecentPlayEntity_.platform.id;
    private static final int __ID_lastPlayDate = RecentPlayEntity_.lastPlayDate.id;
    /**
     * Converts a non-null genre list to the string it is persisted as; one instance per cursor.
     */
    private final StringArrayConverter genreListConverter = new StringArrayConverter();

    public RecentPlayEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecentPlayEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RecentPlayEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RecentPlayEntity entity) {
        String name = entity.getName();
        int __id1 = name != null ? __ID_name : 0;
        String mt = entity.getMt();
        int __id2 = mt != null ? __ID_mt : 0;
        List<String> genreList = entity.getGenreList();
        int __id3 = genreList != null ? __ID_genreList : 0;
        String urlLogo = entity.getUrlLogo();
        int __id4 = urlLogo != null ? __ID_urlLogo : 0;
        // Opens the put with flag 1 and no key; carries name, mt, the genre list string and
        // urlLogo.
        collect400000(cursor, 0, 1, __id1, name, __id2, mt, __id3, __id3 != 0 ? genreListConverter.convertToDatabaseValue(genreList) : null, __id4, __id4 != 0 ? urlLogo : null);
        String ct = entity.getCt();
        int __id5 = ct != null ? __ID_ct : 0;
        String idStation = entity.getIdStation();
        int __id6 = idStation != null ? __ID_idStation : 0;
        String platform = entity.getPlatform();
        int __id8 = platform != null ? __ID_platform : 0;
        Date lastPlayDate = entity.getLastPlayDate();
        // For example, a null lastPlayDate gives id 0 and the value 0L, so the date property is
        // skipped rather than stored as the epoch.
        int __id9 = lastPlayDate != null ? __ID_lastPlayDate : 0;
        // Flag 2 finishes the record under the entity's eId, and an id of 0 makes the store assign
        // a fresh one. idRadio, br and lc are always written, and zero ids fill the unused slots.
        long insertId = collect313311(cursor, entity.getEId(), 2, __id5, ct, __id6, idStation, __id8, platform, 0, null, __ID_idRadio, entity.getIdRadio(), __id9, __id9 != 0 ? lastPlayDate.getTime() : 0L, __ID_br, entity.getBr(), __ID_lc, entity.getLc(), 0, 0, 0, 0, 0, 0F, 0, 0D);
        // Keeps the object bound to its stored record so the next put updates it.
        entity.setEId(insertId);
        return insertId;
    }

    @Internal
    static final class RecentPlayEntityCursorFactory implements CursorFactory<RecentPlayEntity> {
        @Override
        public Cursor<RecentPlayEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RecentPlayEntityCursor(tx, cursor, boxStore);
        }
    }
}
