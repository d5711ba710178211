/*
 * Holds string constants naming modules; the private constructor stops any instance from being
 * made.
 */
package obvatia.bl;

public final class ABSModules {
    public static final String PWBBASIS = "PWBBASIS", BAGTAGS = "BAGTAGS", WASHROOM = "WASHROOM",
            EXTROUTEOPTIMIZING = "EXTROUTEOPTIMIZING", SORTINGSYSTEM = "SORTINGSYSTEM", AUSCUSTOM = "AUSCUSTOM";
    private ABSModules() {}
}
