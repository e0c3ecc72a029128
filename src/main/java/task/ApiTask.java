package task;

import com.dormevo.product.bean.ApiResponse;

import java.io.IOException;

/**
 * One server request, run by the presenter's request loop: call() sends it and returns the reply
 * text; a reply that passes isValidResponse goes to parseSuccess, any other to parseFailure.
 */
public interface ApiTask {

    /**
     * Sends the request. An IOException makes the loop try again until its attempts run out.
     */
    String call() throws IOException;

    ApiResponse parseSuccess(String reply);

    ApiResponse parseFailure(String reply);

    boolean isValidResponse(Object reply);
}
