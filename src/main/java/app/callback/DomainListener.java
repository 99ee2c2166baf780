package app.callback;

/**
 * Told the outcome of the licence check.
 */
public interface DomainListener {
}
