package com.weldabex.cloudcheck.cloudcheckmobilesdk;

/**
 * Notified once a comment passed to rateConnection has been sent.
 */
public interface CommentListener {

    /**
     * Called when the comment has been successfully submitted.
     */
    void onSubmitted();

}
