package mobi.renrodor.billing;

/**
 * The purchases a query found.
 */
public class Inventory {
}
