/*
 * Unchecked exception that carries the server's result code with its message; RxHelper raises it
 * when a wrapped reply reports failure.
 */
package com.brirador.core.http.observer;

/**
 * 服务器返回的业务错误（返回码不是成功码）
 */
public class ApiException extends RuntimeException {

    private final String errorCode;

    public ApiException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
