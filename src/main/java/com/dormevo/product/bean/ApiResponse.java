/*
 * Generic holder that pairs a status string with a payload of any type T. A no-argument
 * constructor and setters let it be filled field by field. toString prints both fields, using the
 * payload's own toString.
 */
package com.dormevo.product.bean;

@SuppressWarnings("unused")
public class ApiResponse<T> {
    private String status;
    private T data;

    public ApiResponse() {
    }

    public ApiResponse(String status, T data) {
        this.status = status;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "ApiResponse{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
