// Stand-in for an obfuscated dialog library class: c_2, the dialog that lists subtitle search results.
package com.b.a.a.a;

import android.app.Dialog;
import android.content.Context;

public class c_2 extends Dialog {

    public c_2(Context context) {
        super(context);
    }
}
