package com.fm.db.entity;

public final class CollectStationTestDataKt {

    /**
     * Each call builds a new entity with fixed values. idRadio is 1735956, one below the
     * RecentPlayEntity fixture, and neither id nor collect date is set.
     */
    @org.jetbrains.annotations.NotNull()
    public static final CollectStationEntity createTestCollectStationEntity() {
        CollectStationEntity mmp = new CollectStationEntity();
        mmp.setName("COOLfahrenheit 93 - (7)");
        mmp.setMt("audio/aacp");
        mmp.setBr(64);
        mmp.setUrlLogo("http://i.radionomy.com/document/radios/a/a265/a2654f5f-669e-4b9e-ac13-962971886ad2.jpg");
        mmp.setCt("4JA-* - D!H@5\"*2");
        mmp.setLc(11374);
        mmp.setIdRadio(1735956L);
        mmp.setPlatform("shoutcast");
        return mmp;
    }
}
