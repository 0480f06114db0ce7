package bottomsheet;

/**
 * Listener a sheet's round-rect layout tells of grid rule changes; the layout reaches the dialog's
 * behavior through it. It declares no members of its own.
 */
public interface ResponsiveListener {
}
