/*
 * Stand-in for the colour dialog library's listener (yuku.ambilwarna): told the colour picked
 * with OK.
 */
package yuku.ambilwarna.a;

public interface a_2 {
	void a(int color);
}
