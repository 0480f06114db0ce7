/*
 * Each createRequest call returns a DataSource that a load reads from.
 */
package loading;

import media.upstream.DataSource;

/**
 * Makes the data sources that loads read from.
 */
public interface DataSourceFactory {
    DataSource createRequest();
}
