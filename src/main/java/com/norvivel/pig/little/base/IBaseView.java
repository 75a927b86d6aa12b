package com.norvivel.pig.little.base;

/** View of a presenter: told when a request fails. */
public interface IBaseView {
    /**
     * A failure reaches the view only as a message string, with no error code.
     */
    void onError(String msg);
}
