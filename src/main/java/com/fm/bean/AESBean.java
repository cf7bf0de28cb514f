/*
 * Response bean holding a string result; success also requires that result is non-null.
 */
package com.fm.bean;

public class AESBean extends BaseNetBean {

    private String result;

    public boolean isSucessfull() {
        return super.isSucessful() && result != null;
    }

    public String getResult() {
        return result;
    }


}
