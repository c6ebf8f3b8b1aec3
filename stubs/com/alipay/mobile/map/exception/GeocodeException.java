// Stand-in for the mPaaS map reverse-geocode failure.
package com.alipay.mobile.map.exception;

public class GeocodeException extends Exception {
    public GeocodeException() {
    }

    public GeocodeException(String message) {
        super(message);
    }

    public GeocodeException(Throwable cause) {
        super(cause);
    }
}
