package com.pelrorex.paradigmsdk;

import java.util.ArrayList;

/**
 * Receives the answer of {@link ParadigmAPI#requestRecoms} on the main thread.
 */
public interface CallbackMethod
{
    /**
     * @param items recommended items in the order the service gave them; empty when the request
     *              failed
     */
    void recommendationCompletionHandler(ArrayList<ParadigmRecomItem> items);
}
