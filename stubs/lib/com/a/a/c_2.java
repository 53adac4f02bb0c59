// Stand-in for the runtime permission helper library: the result callback.
package com.a.a;

public interface c_2 {
    void a();

    void a(String permission);
}
