/*
 * Pairs an error code with a message; a ServiceResponse carrying one counts as failed.
 */
package auth.callbacks;

public class ErrorInfo {

    private int code;

    private String message;

    /**
     * Package-only constructor; code stays 0 and message null until set.
     */
    ErrorInfo(){}

    public ErrorInfo(int code,String message){
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


}
