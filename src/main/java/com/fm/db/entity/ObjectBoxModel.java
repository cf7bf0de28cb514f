/*
 * Describes a database schema of four entity types and hands it to ObjectBox. buildModelBytes uses
 * ModelBuilder to put each entity's name, id pair, flags and property list into a byte array.
 * buildModel wraps those bytes in a BoxStoreBuilder and registers the EntityInfo instance for each
 * entity. The numbers here agree with the generated EntityInfo classes: RecentPlayEpisodeEntity_
 * repeats entity id 5 and each property id, and its property indexes follow the order in which
 * properties are added below.
 */
package com.fm.db.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class ObjectBoxModel {

    /**
     * Returns the builder without building it, so the caller can still set options before creating
     * the store. The four entity() calls cover the same four names declared in buildModelBytes.
     */
    public static BoxStoreBuilder buildModel() {
        BoxStoreBuilder modelBuilder = new BoxStoreBuilder(buildModelBytes());
        modelBuilder.entity(CollectStationEntity_.__INSTANCE);
        modelBuilder.entity(RecentPlayEntity_.__INSTANCE);
        modelBuilder.entity(RandomTopicPlayedEntity_.__INSTANCE);
        modelBuilder.entity(RecentPlayEpisodeEntity_.__INSTANCE);
        return modelBuilder;
    }

    // 生成四个实体的数据库模型描述
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This repeats entity3.id(5, ...) and RecentPlayEpisodeEntity_.__ENTITY_ID.
        modelBuilder.lastEntityId(5, 7054792269345326530L);
        // This repeats the indexId pair on entity2's idStation property.
        modelBuilder.lastIndexId(3, 6993118487227124150L);
        // Both values are zero because no entity here declares a relation.
        modelBuilder.lastRelationId(0, 0L);
        // The entity ids used are 2, 1, 3 and 5, so they need not follow declaration order or be
        // contiguous.
        ModelBuilder.EntityBuilder entity = modelBuilder.entity("CollectStationEntity");
        // The lastPropertyId pair repeats idRadio's (12, ...), which is the highest property id of this
        // entity.
        entity.id(2, 3475534832095855916L).lastPropertyId(12, 6449987512527835524L);
        entity.flags(1);
        // The type code after each name matches the Java type in RecentPlayEpisodeEntity_: 6 for
        // its long episode_id, 5 for its int podcast_id, 9 for String and 10 for Date. In each
        // entity, flag 129 appears only on the id property.
        entity.property("id", 6).secondaryName("eId").id(1, 7510198412955490459L).flags(129);
        entity.property("name", 9).id(2, 7691981872896660834L);
        entity.property("mt", 9).id(3, 1625428512171200674L);
        // Flag 4 is set on every int and long field other than the id properties, and never on
        // String or Date fields.
        entity.property("br", 5).id(4, 6222740296816327862L).flags(4);
        entity.property("genre_list", 9).secondaryName("genreList").id(5, 55309247701574952L);
        entity.property("url_logo", 9).secondaryName("urlLogo").id(6, 2283624817007681734L);
        entity.property("ct", 9).id(7, 1302287929550842680L);
        entity.property("lc", 5).id(8, 2085983835166833257L).flags(4);
        // idStation is the one indexed property in each of the first three entities: it gets flag
        // 8 plus an indexId, numbered 2 here, 1 in RecentPlayEntity and 3 in
        // RandomTopicPlayedEntity.
        entity.property("idStation", 9).id(9, 4313827295643481939L).flags(8).indexId(2, 1612255505930224076L);
        // idRadio is listed before platform and collectDate yet has id 12, so property ids do not
        // follow listing order; RecentPlayEntity does the same.
        entity.property("idRadio", 6).id(12, 6449987512527835524L).flags(4);
        entity.property("platform", 9).id(10, 1570244328153367713L);
        entity.property("collectDate", 10).id(11, 8006339556667762328L);
        entity.entityDone();
        ModelBuilder.EntityBuilder entity1 = modelBuilder.entity("RecentPlayEntity");
        entity1.id(1, 46478244029760160L).lastPropertyId(12, 4745136801066335948L);
        entity1.flags(1);
        entity1.property("id", 6).secondaryName("eId").id(1, 244809470533013876L).flags(129);
        entity1.property("name", 9).id(2, 1217317516327170657L);
        entity1.property("mt", 9).id(3, 7311932109452966239L);
        entity1.property("br", 5).id(4, 2144002512098794910L).flags(4);
        entity1.property("genre_list", 9).secondaryName("genreList").id(5, 3550445647703014435L);
        entity1.property("url_logo", 9).secondaryName("urlLogo").id(6, 8118101891773827067L);
        entity1.property("ct", 9).id(7, 106421950664630539L);
        entity1.property("lc", 5).id(8, 1129835839484529283L).flags(4);
        entity1.property("idStation", 9).id(9, 3231392221340698623L).flags(8).indexId(1, 741590910210792046L);
        entity1.property("idRadio", 6).id(12, 4745136801066335948L).flags(4);
        entity1.property("platform", 9).id(10, 8902595206785778775L);
        // RecentPlayEntity has the same layout as CollectStationEntity apart from this Date field
        // and its own id pairs.
        entity1.property("lastPlayDate", 10).id(11, 483670756220914727L);
        entity1.entityDone();
        ModelBuilder.EntityBuilder entity2 = modelBuilder.entity("RandomTopicPlayedEntity");
        // Here the lastPropertyId pair repeats platform's (13, ...). Property ids 2 and 3 are not used in this
        // entity.
        entity2.id(3, 6088686137151409031L).lastPropertyId(13, 7090405712310138259L);
        entity2.flags(1);
        entity2.property("id", 6).secondaryName("eId").id(1, 6868651482772574606L).flags(129);
        entity2.property("name", 9).id(4, 8681717826915246720L);
        entity2.property("mt", 9).id(5, 1120049561712695233L);
        entity2.property("br", 5).id(6, 8602056213364357271L).flags(4);
        entity2.property("genre_list", 9).secondaryName("genreList").id(7, 2078950768925124057L);
        entity2.property("url_logo", 9).secondaryName("urlLogo").id(8, 8541637401608806533L);
        entity2.property("ct", 9).id(9, 8792553573955318L);
        entity2.property("lc", 5).id(10, 1144346599855548754L).flags(4);
        entity2.property("idStation", 9).id(11, 958543359669548916L).flags(8).indexId(3, 6993118487227124150L);
        entity2.property("idRadio", 6).id(12, 8351502350399405301L).flags(4);
        entity2.property("platform", 9).id(13, 7090405712310138259L);
        entity2.entityDone();
        // Unlike the other three entities, this one has no idStation index, and its id property is
        // episode_id with no eId secondary name.
        ModelBuilder.EntityBuilder entity3 = modelBuilder.entity("RecentPlayEpisodeEntity");
        // The lastPropertyId pair repeats lastPlayDate's (7, ...), and the first pair repeats modelBuilder.lastEntityId.
        entity3.id(5, 7054792269345326530L).lastPropertyId(7, 3338964290183441219L);
        entity3.flags(1);
        entity3.property("episode_id", 6).id(1, 8536319003370846192L).flags(129);
        entity3.property("duration", 9).id(2, 4506676594733662670L);
        entity3.property("podcast_id", 5).id(3, 6552761190086033627L).flags(4);
        entity3.property("updated_at", 9).id(4, 666739841384964242L);
        entity3.property("episode_name", 9).id(5, 2580305737442147054L);
        entity3.property("logo", 9).id(6, 2889990615162372353L);
        entity3.property("lastPlayDate", 10).id(7, 3338964290183441219L);
        entity3.entityDone();
        // build() turns the collected entities and last-id values into the byte array that
        // buildModel passes to BoxStoreBuilder.
        return modelBuilder.build();
    }
}
