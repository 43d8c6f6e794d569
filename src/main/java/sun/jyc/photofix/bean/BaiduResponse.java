/*
 * Field names follow the reply's snake_case keys, and only getters expose them; nothing in this
 * class sets them.
 */
package sun.jyc.photofix.bean;

/**
 * A reply of Baidu's image-process API: the image, or an error code and message.
 */
public class BaiduResponse {
    private int error_code;
    private String error_msg;
    private String image;

    public int getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getImage() {
        return image;
    }
}
