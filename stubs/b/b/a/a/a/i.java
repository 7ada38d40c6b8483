// Stand-in for the billing library: the details of a completed purchase.
package b.b.a.a.a;

public class i {
}
