// Stand-in for the Cosmic platform's unchecked exception: its message carries the code, message and arguments.
package kd.bos.exception;

import java.util.Arrays;

public class KDException extends RuntimeException {
    public KDException(ErrorCode errorCode, Object... args) {
        super(errorCode.getCode() + ": " + errorCode.getMessage() + " " + Arrays.toString(args));
    }
}
