package decoder;

/**
 * What an audio renderer hands its listener when its decoder is enabled or disabled.
 */
public final class DecoderStats {
}
