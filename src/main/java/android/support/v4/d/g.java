package android.support.v4.d;

/**
 * An item of makeababy2.AdManager's instances, which hold them and give them back.
 */
public class g {
}
