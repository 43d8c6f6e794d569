package billing;

/**
 * The edit screen's billing state; it holds nothing yet.
 */
public final class BillingManager {
}
