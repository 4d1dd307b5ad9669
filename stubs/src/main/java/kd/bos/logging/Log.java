// Stand-in for the Cosmic platform's log.
package kd.bos.logging;

public interface Log {
    void error(Throwable t);
}
