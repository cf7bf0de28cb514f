package com.fm.bean;

/**
 * Reply of fm/radio_playaddress: result.address is the station's stream, m3u or pls URL.
 */
public class PlayAdressBean extends BaseNetBean {
    private ResultBean result;

    /**
     * True only with a result, so getResult() is then non-null; its address may still be null.
     */
    public boolean isSucessfull() {
        return isSucessful() && result != null;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
