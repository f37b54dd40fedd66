// Stand-in for an outside interface that StatusDetailActivity implements (not served by any
// registry here); nothing calls a member of it.
package e.a.a.a;

public interface a_2 {
}
