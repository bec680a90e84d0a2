/*
 * Checked exception, so callers must catch or declare it; the code travels alongside the message.
 */
package pams.function.uniteauth.bean;

/**
 * 统一认证业务异常，code 即返回给调用方的 flag
 */
public class UniteAuthException extends Exception {

    private String code;

    public UniteAuthException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
