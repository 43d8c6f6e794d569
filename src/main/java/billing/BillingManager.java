package billing;

/**
 * The edit screen creates one; it calls none of its members.
 */
public final class BillingManager {
}
