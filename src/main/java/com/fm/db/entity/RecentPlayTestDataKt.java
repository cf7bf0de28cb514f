/*
 * Builds one RecentPlayEntity with fixed sample values for a shoutcast station and stamps it with
 * the given play date.
 */
package com.fm.db.entity;

import java.util.Date;

public final class RecentPlayTestDataKt {

    @org.jetbrains.annotations.NotNull()
    public static final RecentPlayEntity createTestRecentPlayEntity(@org.jetbrains.annotations.Nullable()
                                                                    Date date) {
        RecentPlayEntity entity = new RecentPlayEntity();
        entity.setName("COOLfahrenheit 93 - (7)");
        entity.setMt("audio/aacp");
        entity.setBr(64);
        entity.setUrlLogo("http://i.radionomy.com/document/radios/a/a265/a2654f5f-669e-4b9e-ac13-962971886ad2.jpg");
        entity.setCt("4JA-* - D!H@5\"*2");
        entity.setLc(11374);
        entity.setIdRadio(1735957L);
        entity.setPlatform("shoutcast");
        // date may be null, as the parameter allows, and it is stored as given.
        entity.setLastPlayDate(date);
        return entity;
    }
}
