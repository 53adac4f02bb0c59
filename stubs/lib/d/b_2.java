// Stand-in for retrofit's call type in the form the app calls it: enqueues a retrofit2.Call and answers on the main thread.
package d;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class b_2<T> {
    private final Call<T> call;

    public b_2(Call<T> call) {
        this.call = call;
    }

    public void a(final d_2<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, final Response<T> response) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, new l<T>(response));
                    }
                });
            }

            @Override
            public void onFailure(Call<T> c, final Throwable t) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(b_2.this, t);
                    }
                });
            }
        });
    }
}
