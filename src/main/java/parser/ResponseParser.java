package parser;

import com.dormevo.product.bean.ApiResponse;

/**
 * Turns a reply that failed its task's check into a response: the reply text itself becomes the
 * status, so it is never "1", and no data is attached.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static ApiResponse parse(String reply) {
        ApiResponse response = new ApiResponse();
        response.setStatus(reply);
        return response;
    }
}
