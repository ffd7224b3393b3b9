package cn.weltera.http;

/**
 * Reply of the recommendation service. code is -1 when the request failed, with the exception
 * kept; otherwise json holds the reply text as received.
 */
public class ParadigmResult {
    private int code;
    private Exception exception;
    private String json;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
