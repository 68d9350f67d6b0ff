package http;

/**
 * One HTTP answer: status code, body text and the headers as a JSON object text.
 */
public class HttpResponse {

    private final int code;
    private final String body;
    private final String headers;

    public HttpResponse(int code, String body, String headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public int getCode() {
        return code;
    }

    public int getStatusCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public String getHeaders() {
        return headers;
    }
}
