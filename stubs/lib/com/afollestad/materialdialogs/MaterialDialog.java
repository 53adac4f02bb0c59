// Stand-in for material-dialogs: MaterialDialog, an AlertDialog with title, content, input, progress, list and buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class MaterialDialog extends AlertDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    MaterialDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private final MaterialDialog dialog;
        private final LinearLayout box;
        private final EditText input;
        private CharSequence positiveText;
        private InputCallback callback;

        public Builder(Context context) {
            this.context = context;
            dialog = new MaterialDialog(context);
            box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            input = new EditText(context);
        }

        public Builder a(int titleRes) {
            return a(context.getText(titleRes));
        }

        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder b(CharSequence content) {
            dialog.setMessage(content);
            return this;
        }

        public Builder b(int inputType) {
            input.setInputType(inputType);
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            input.setHint(hint);
            input.setText(prefill);
            this.callback = callback;
            box.addView(input);
            return this;
        }

        public Builder adapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(context));
            list.setAdapter(adapter);
            box.addView(list);
            return this;
        }

        public Builder progress(boolean indeterminate, int max) {
            box.addView(new ProgressBar(context));
            return this;
        }

        public Builder c(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder d(CharSequence negativeText) {
            dialog.setButton(BUTTON_NEGATIVE, negativeText, (OnClickListener) null);
            return this;
        }

        public MaterialDialog b() {
            dialog.setView(box);
            if (positiveText != null || callback != null)
                dialog.setButton(BUTTON_POSITIVE, positiveText != null ? positiveText : "OK", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null)
                            callback.onInput(dialog, input.getText());
                    }
                });
            return dialog;
        }

        public MaterialDialog c() {
            b().show();
            return dialog;
        }
    }
}
