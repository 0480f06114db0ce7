package extractor;

/**
 * Chooses the container readers a single-file source tries. The player hands single files to the
 * platform decoder, which probes the container itself, so this factory carries no settings.
 */
public final class DefaultExtractorsFactory {
}
