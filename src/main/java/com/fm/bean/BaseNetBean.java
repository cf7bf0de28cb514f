package com.fm.bean;

import java.io.Serializable;

/**
 * The common envelope of the server's replies: result_code 2000 means success, err_msg tells why
 * not otherwise.
 */
public class BaseNetBean implements Serializable {
    /**
     * Stays 0 when the reply lacks the field, which counts as a failure.
     */
    protected int result_code;
    protected String err_msg;

    public boolean isSucessful() {
        return result_code == 2000;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
