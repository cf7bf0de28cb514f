package com.fm.db.entity;

import java.util.Date;

public final class RecentPlayTestDataKt {

    /**
     * The station values are the same as the collect fixture except idRadio, which is 1735957.
     * date is stored as given, so a null argument leaves lastPlayDate null.
     */
    @org.jetbrains.annotations.NotNull()
    public static final RecentPlayEntity createTestRecentPlayEntity(@org.jetbrains.annotations.Nullable()
                                                                    Date date) {
        RecentPlayEntity mmp = new RecentPlayEntity();
        mmp.setName("COOLfahrenheit 93 - (7)");
        mmp.setMt("audio/aacp");
        mmp.setBr(64);
        mmp.setUrlLogo("http://i.radionomy.com/document/radios/a/a265/a2654f5f-669e-4b9e-ac13-962971886ad2.jpg");
        mmp.setCt("4JA-* - D!H@5\"*2");
        mmp.setLc(11374);
        mmp.setIdRadio(1735957L);
        mmp.setPlatform("shoutcast");
        mmp.setLastPlayDate(date);
        return mmp;
    }
}
