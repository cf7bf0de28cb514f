package com.fm.bean;

/**
 * Reply of fm/share_radio: result is the station's share link.
 */
public class ShareBean extends BaseNetBean {
    /**
     * May be null; isSucessful does not check it.
     */
    private String result;

    public String getResult() {
        return result;
    }
}
