package loader;

import java.io.IOException;

/**
 * The last error of a load that is being retried: the error, how many times the load failed in a
 * row, and how many failures are tolerated before the error is raised.
 */
public final class LoadErrorInfo {
    public final IOException exception;
    public final int errorCount;
    public final int maxRetryCount;

    public LoadErrorInfo(IOException exception, int errorCount, int maxRetryCount) {
        this.exception = exception;
        this.errorCount = errorCount;
        this.maxRetryCount = maxRetryCount;
    }
}
