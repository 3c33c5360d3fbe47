// Stand-in for the dialog library's button closure (shrunk name c.c.a.a.k.a): run when a button is clicked.
package c.c.a.a.k;

public interface a_2 {

    void a();
}
