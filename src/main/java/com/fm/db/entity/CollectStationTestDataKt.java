/*
 * Builds one CollectStationEntity with fixed sample values for a shoutcast station. These are the
 * same values RecentPlayTestDataKt uses, except idRadio, which is 1735956 here and 1735957 there.
 */
package com.fm.db.entity;

public final class CollectStationTestDataKt {

    @org.jetbrains.annotations.NotNull()
    public static final CollectStationEntity createTestCollectStationEntity() {
        CollectStationEntity entity = new CollectStationEntity();
        entity.setName("COOLfahrenheit 93 - (7)");
        entity.setMt("audio/aacp");
        entity.setBr(64);
        entity.setUrlLogo("http://i.radionomy.com/document/radios/a/a265/a2654f5f-669e-4b9e-ac13-962971886ad2.jpg");
        entity.setCt("4JA-* - D!H@5\"*2");
        entity.setLc(11374);
        entity.setIdRadio(1735956L);
        entity.setPlatform("shoutcast");
        return entity;
    }
}
