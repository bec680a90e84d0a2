/*
 * Mutable result holder with a flag, a message and an untyped data payload; all three start null
 * and are set one by one, so any part left unset stays null.
 */
package pams.function.uniteauth.bean;

/**
 * 接口返回结果
 */
public class Rt {

    private String flag;

    private String message;

    private Object data;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
