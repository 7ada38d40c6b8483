// Stand-in for the billing library: a product listing with its price text; the stand-in never makes one.
package b.b.a.a.a;

public class h {
    public String o;
}
