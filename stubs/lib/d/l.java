// Stand-in for retrofit's response type in the form the app calls it: wraps retrofit2.Response.
package d;

import retrofit2.Response;

public class l<T> {
    private final Response<T> response;

    public l(Response<T> response) {
        this.response = response;
    }

    public boolean a() {
        return response.isSuccessful();
    }

    public T b() {
        return response.body();
    }
}
