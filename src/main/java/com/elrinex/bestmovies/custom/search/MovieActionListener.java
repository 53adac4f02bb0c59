/*
 * Callbacks that BaseActivity2.setupSearch forwards from the search view: text edits, submits and
 * closing.
 */
package com.elrinex.bestmovies.custom.search;

public interface MovieActionListener {

    void onTextChanged(String value);

    void onSubmit(String value);

    void onClose();
}
