package logic;

/**
 * Marks a holder that runs custom logic for a view or a sheet. It declares no members of its own.
 */
public interface CustomLogicListener {
}
