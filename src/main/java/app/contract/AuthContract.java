package app.contract;

/**
 * Domain selection and the licence check.
 */
public interface AuthContract {
}
