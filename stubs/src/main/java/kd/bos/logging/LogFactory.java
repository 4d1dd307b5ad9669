// Stand-in for the Cosmic platform's log factory: hands on to java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {
    public static Log getLog(Class<?> type) {
        Logger logger = Logger.getLogger(type.getName());
        return t -> logger.log(Level.SEVERE, t.toString(), t);
    }
}
