// Stand-in for retrofit's callback type in the form the app calls it: answer or failure of a b_2 call.
package d;

public interface d_2<T> {
    void a(b_2<T> call, l<T> response);

    void a(b_2<T> call, Throwable t);
}
