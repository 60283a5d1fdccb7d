/*
 * Carries a response string or an ErrorInfo back to a ResponseCallback, with an optional short
 * code and message.
 */
package auth.callbacks;

public class ServiceResponse {

    private ErrorInfo errorInfo;

    private String response;

    private short responseCode;

    private String responseMessage;

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public short getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(short responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public ServiceResponse(String response){
        setResponse(response);
    }

    public ServiceResponse(ErrorInfo errorInfo){
        setErrorInfo(errorInfo);
    }

    public ServiceResponse(){};

    /**
     * Only errorInfo is checked, so a response holding an error value in responseCode still counts
     * as successful, and so does one built with a null ErrorInfo.
     */
    public boolean isSuccessful(){
        return getErrorInfo() == null;
    }
}
