/*
 * Writes RecentPlayEpisodeEntity objects to an ObjectBox store through a cursor made by the nested
 * factory. put sends the four string fields in one collect call, then the date and podcast id in a
 * closing call, keyed by property ids read from RecentPlayEpisodeEntity_. It stores the returned
 * id in the entity's public episode_id field.
 */
package com.fm.db.entity;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.Date;

public final class RecentPlayEpisodeEntityCursor extends Cursor<RecentPlayEpisodeEntity> {
    private static final RecentPlayEpisodeEntity_.EpisodeIdGetter ID_GETTER = RecentPlayEpisodeEntity_.__ID_GETTER;

    private static final int __ID_duration = RecentPlayEpisodeEntity_.duration.id;
    private static final int __ID_podcast_id = RecentPlayEpisodeEntity_.podcast_id.id;
    private static final int __ID_updated_at = RecentPlayEpisodeEntity_.updated_at.id;
    private static final int __ID_episode_name = RecentPlayEpisodeEntity_.episode_name.id;
    private static final int __ID_logo = RecentPlayEpisodeEntity_.logo.id;
    private static final int __ID_lastPlayDate = RecentPlayEpisodeEntity_.lastPlayDate.id;

    public RecentPlayEpisodeEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, RecentPlayEpisodeEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(RecentPlayEpisodeEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(RecentPlayEpisodeEntity entity) {
        String duration = entity.getDuration();
        int __id1 = duration != null ? __ID_duration : 0;
        String updated_at = entity.getUpdated_at();
        int __id2 = updated_at != null ? __ID_updated_at : 0;
        String episode_name = entity.getEpisode_name();
        int __id3 = episode_name != null ? __ID_episode_name : 0;
        String logo = entity.getLogo();
        int __id4 = logo != null ? __ID_logo : 0;
        // Flag 1 starts the put; unlike the station cursors, the strings go in as they are, and a
        // null one is skipped because its id is 0.
        collect400000(cursor, 0, 1, __id1, duration, __id2, updated_at, __id3, episode_name, __id4, logo);
        Date lastPlayDate = entity.getLastPlayDate();
        int __id6 = lastPlayDate != null ? __ID_lastPlayDate : 0;
        // Flag 2 completes the record keyed by episode_id, with 0 meaning a new record.
        // lastPlayDate goes in as epoch milliseconds or is skipped when null, and podcast_id is
        // always written with its own id.
        long insertId = collect004000(cursor, entity.episode_id, 2, __id6, __id6 != 0 ? lastPlayDate.getTime() : 0L, __ID_podcast_id, entity.getPodcast_id(), 0, 0L, 0, 0L);
        // The id is assigned directly to the field rather than through a setter, so a later put
        // updates the same record.
        entity.episode_id = insertId;
        return insertId;
    }

    @Internal
    static final class RecentPlayEpisodeEntityCursorFactory implements CursorFactory<RecentPlayEpisodeEntity> {
        @Override
        public Cursor<RecentPlayEpisodeEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new RecentPlayEpisodeEntityCursor(tx, cursor, boxStore);
        }
    }
}
